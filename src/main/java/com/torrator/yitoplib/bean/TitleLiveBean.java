/*
 * Groups one live-stream category, with its id, name, title and picture, together with the
 * ItemLiveBean entries shown under it.
 */
package com.torrator.yitoplib.bean;

import java.util.ArrayList;

public class TitleLiveBean {

    private String liveTypeId;
    private String liveTypeName;
    private String liveTypeTitle;
    private String liveTypePic;
    /**
     * A concrete ArrayList rather than a List, and the setter keeps the caller's object, so
     * changes to that list show through the bean.
     */
    private ArrayList<ItemLiveBean> liveList;

    /**
     * Returns null if no list was ever set, so callers iterating it must guard against that.
     */
    public ArrayList<ItemLiveBean> getLiveList() {
        return liveList;
    }

    public void setLiveList(ArrayList<ItemLiveBean> liveList) {
        this.liveList = liveList;
    }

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

    public String getLiveTypeTitle() {
        return liveTypeTitle;
    }

    public void setLiveTypeTitle(String liveTypeTitle) {
        this.liveTypeTitle = liveTypeTitle;
    }

    public String getLiveTypePic() {
        return liveTypePic;
    }

    public void setLiveTypePic(String liveTypePic) {
        this.liveTypePic = liveTypePic;
    }

}
