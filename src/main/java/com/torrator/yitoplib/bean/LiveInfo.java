/*
 * Carries a live id and its cover picture and makes them Parcelable. writeToParcel writes liveId
 * then liveMainPic, the Parcel constructor reads them in that order, and CREATOR rebuilds single
 * instances and arrays.
 */
package com.torrator.yitoplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveInfo implements Parcelable {

    private String liveId;
    //直播封面图
    private String liveMainPic;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveMainPic() {
        return liveMainPic;
    }

    public void setLiveMainPic(String liveMainPic) {
        this.liveMainPic = liveMainPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.liveId);
        dest.writeString(this.liveMainPic);
    }

    public LiveInfo() {
    }

    protected LiveInfo(Parcel in) {
        this.liveId = in.readString();
        this.liveMainPic = in.readString();
    }

    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel source) {
            return new LiveInfo(source);
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };
}
