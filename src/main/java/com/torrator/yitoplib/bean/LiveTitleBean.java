/*
 * Plain holder for a title, subTitle and an icon typed as Object.
 */
package com.torrator.yitoplib.bean;

public class LiveTitleBean {//获取直播更多中的功能bean
    public String title;
    public String subTitle;
    public Object icon;
}
