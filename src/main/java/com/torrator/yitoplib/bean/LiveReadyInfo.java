/*
 * Carries ten string fields for one live, among them a livePushUrl and the wyyChroom id and name,
 * and implements Parcelable so the object can move between Android components. writeToParcel and
 * the Parcel constructor walk the fields in the same declaration order, liveId first and
 * liveManLevel last. CREATOR is the static entry the platform uses to rebuild instances and
 * arrays. No value is checked or converted; each accessor returns or stores the field as is.
 */
package com.torrator.yitoplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveReadyInfo implements Parcelable {

    private String liveId;
    private String livePushUrl;
    private String liveManId;
    private String liveManName;
    private String liveManImg;
    private String wyyChroomId;
    private String wyyChroomName;
    /**
     * Kept as a string; any arithmetic on it needs the caller to parse it and handle null or
     * non-numeric text.
     */
    private String liveAllInCount;
    //主播性别
    private String liveManSex;
    //主播级别
    private String liveManLevel;

    public String getLiveManSex() {
        return liveManSex;
    }

    public void setLiveManSex(String liveManSex) {
        this.liveManSex = liveManSex;
    }

    public String getLiveManLevel() {
        return liveManLevel;
    }

    public void setLiveManLevel(String liveManLevel) {
        this.liveManLevel = liveManLevel;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLivePushUrl() {
        return livePushUrl;
    }

    public void setLivePushUrl(String livePushUrl) {
        this.livePushUrl = livePushUrl;
    }

    public String getLiveManId() {
        return liveManId;
    }

    public void setLiveManId(String liveManId) {
        this.liveManId = liveManId;
    }

    public String getLiveManName() {
        return liveManName;
    }

    public void setLiveManName(String liveManName) {
        this.liveManName = liveManName;
    }

    public String getLiveManImg() {
        return liveManImg;
    }

    public void setLiveManImg(String liveManImg) {
        this.liveManImg = liveManImg;
    }

    public String getWyyChroomId() {
        return wyyChroomId;
    }

    public void setWyyChroomId(String wyyChroomId) {
        this.wyyChroomId = wyyChroomId;
    }

    public String getWyyChroomName() {
        return wyyChroomName;
    }

    public void setWyyChroomName(String wyyChroomName) {
        this.wyyChroomName = wyyChroomName;
    }

    public String getLiveAllInCount() {
        return liveAllInCount;
    }

    public void setLiveAllInCount(String liveAllInCount) {
        this.liveAllInCount = liveAllInCount;
    }

    public LiveReadyInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.liveId);
        dest.writeString(this.livePushUrl);
        dest.writeString(this.liveManId);
        dest.writeString(this.liveManName);
        dest.writeString(this.liveManImg);
        dest.writeString(this.wyyChroomId);
        dest.writeString(this.wyyChroomName);
        dest.writeString(this.liveAllInCount);
        dest.writeString(this.liveManSex);
        dest.writeString(this.liveManLevel);
    }

    /**
     * Reads the ten strings back in writeToParcel's order, with liveManSex and liveManLevel last
     * on both sides.
     */
    protected LiveReadyInfo(Parcel in) {
        this.liveId = in.readString();
        this.livePushUrl = in.readString();
        this.liveManId = in.readString();
        this.liveManName = in.readString();
        this.liveManImg = in.readString();
        this.wyyChroomId = in.readString();
        this.wyyChroomName = in.readString();
        this.liveAllInCount = in.readString();
        this.liveManSex = in.readString();
        this.liveManLevel = in.readString();
    }

    /**
     * Static Creator required by Parcelable; createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<LiveReadyInfo> CREATOR = new Creator<LiveReadyInfo>() {
        @Override
        public LiveReadyInfo createFromParcel(Parcel source) {
            return new LiveReadyInfo(source);
        }

        @Override
        public LiveReadyInfo[] newArray(int size) {
            return new LiveReadyInfo[size];
        }
    };
}
