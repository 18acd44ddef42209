/*
 * Holder of one category's id, name and picture strings; id and name have setters, and the picture
 * is read-only.
 */
package com.torrator.yitoplib.bean;

/**
 * A live category (liveTypeList of getTopLiveType / getThreeLiveType).
 */
public class TypeTitleBean {
    private String liveTypeId;
    private String liveTypeName;
    private String liveTypePic;

    public String getLiveTypeId() {
        return liveTypeId;
    }

    public void setLiveTypeId(String liveTypeId) {
        this.liveTypeId = liveTypeId;
    }

    public String getLiveTypeName() {
        return liveTypeName;
    }

    public void setLiveTypeName(String liveTypeName) {
        this.liveTypeName = liveTypeName;
    }

    public String getLiveTypePic() {
        return liveTypePic;
    }
}
