/*
 * Extends the TypeTitleBean fields with a list of further TypeTitleBean entries, so one entry can
 * carry a nested second level.
 */
package com.torrator.yitoplib.bean;

import java.util.List;

public class AllTypeBean extends TypeTitleBean {
    private List<TypeTitleBean> secondTypeList;

    public List<TypeTitleBean> getSecondTypeList() {
        return secondTypeList;
    }

    public void setSecondTypeList(List<TypeTitleBean> secondTypeList) {
        this.secondTypeList = secondTypeList;
    }
}
