/*
 * Holds one live listing entry as eight strings and implements Parcelable so it can be passed
 * between Android components. writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in that same order. CREATOR is the static hook the platform uses to
 * rebuild instances and typed arrays from a Parcel.
 */
package com.torrator.yitoplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemLiveBean implements Parcelable {

    private String liveId;//直播ID
    private String liveManId;//主播ID
    private String liveTitle;//直播标题
    private String liveMainPic;//直播封面图
    /**
     * Kept as text, so showing or comparing it as a number is left to the caller, including
     * handling null.
     */
    private String liveLookCount;//直播观看数量
    private String liveManName;//主播名字
    private String isTui;//app下方推荐展示   0：不推荐    1：推荐
    private String liveTypeName;//商家店铺名称

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveManId() {
        return liveManId;
    }

    public void setLiveManId(String liveManId) {
        this.liveManId = liveManId;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getLiveMainPic() {
        return liveMainPic;
    }

    public void setLiveMainPic(String liveMainPic) {
        this.liveMainPic = liveMainPic;
    }

    public String getLiveLookCount() {
        return liveLookCount;
    }

    public void setLiveLookCount(String liveLookCount) {
        this.liveLookCount = liveLookCount;
    }

    public String getLiveManName() {
        return liveManName;
    }

    public void setLiveManName(String liveManName) {
        this.liveManName = liveManName;
    }

    public String getIsTui() {
        return isTui;
    }

    public void setIsTui(String isTui) {
        this.isTui = isTui;
    }

    public String getLiveTypeName() {
        return liveTypeName;
    }

    public void setLiveTypeName(String liveTypeName) {
        this.liveTypeName = liveTypeName;
    }

    @Override
    public int describeContents() {
        // Only strings are written, with no file descriptors, so 0 is returned for the content
        // flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.liveId);
        dest.writeString(this.liveManId);
        dest.writeString(this.liveTitle);
        dest.writeString(this.liveMainPic);
        dest.writeString(this.liveLookCount);
        dest.writeString(this.liveManName);
        dest.writeString(this.isTui);
        dest.writeString(this.liveTypeName);
    }

    public ItemLiveBean() {
    }

    /**
     * Used by CREATOR.createFromParcel; reads the eight fields in the order writeToParcel wrote
     * them.
     */
    protected ItemLiveBean(Parcel in) {
        this.liveId = in.readString();
        this.liveManId = in.readString();
        this.liveTitle = in.readString();
        this.liveMainPic = in.readString();
        this.liveLookCount = in.readString();
        this.liveManName = in.readString();
        this.isTui = in.readString();
        this.liveTypeName = in.readString();
    }

    /**
     * Parcelable requires a public static field with this name; without it, reading an
     * ItemLiveBean from a Parcel fails at runtime.
     */
    public static final Parcelable.Creator<ItemLiveBean> CREATOR = new Parcelable.Creator<ItemLiveBean>() {
        @Override
        public ItemLiveBean createFromParcel(Parcel source) {
            return new ItemLiveBean(source);
        }

        @Override
        public ItemLiveBean[] newArray(int size) {
            return new ItemLiveBean[size];
        }
    };
}
