package com.torrator.yitoplib.bean;

/**
 * A banner (getBanner.advList): its picture and the page a tap opens (none when empty).
 */
public class BannerBean {
    /**
     * Field names match the response keys, since parsing maps them by name.
     */
    private String advImg;
    private String advLink;

    public String getAdvImg() {
        return advImg;
    }

    public String getAdvLink() {
        return advLink;
    }
}
