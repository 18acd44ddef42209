/*
 * Describes one question category, with its id, its display name and an image reference, all kept
 * as strings.
 */
package com.torrator.yitoplib.bean;

public class QuestionTypeBean {
    /**
     * queTypeId : 1
     * queTypeName : 疑难杂症
     * queTypeImg :
     */
    private String queTypeId;
    private String queTypeName;
    /**
     * The sample shows an empty image value, so callers may receive "" or null, and no default is
     * applied.
     */
    private String queTypeImg;

    public String getQueTypeId() {
        return queTypeId;
    }

    public void setQueTypeId(String queTypeId) {
        this.queTypeId = queTypeId;
    }

    public String getQueTypeName() {
        return queTypeName;
    }

    public void setQueTypeName(String queTypeName) {
        this.queTypeName = queTypeName;
    }

    public String getQueTypeImg() {
        return queTypeImg;
    }

    public void setQueTypeImg(String queTypeImg) {
        this.queTypeImg = queTypeImg;
    }
}
