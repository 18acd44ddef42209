/*
 * Carries the details of one gift: its id, name, picture, price and type. The bean is Parcelable,
 * so it can pass between Android components: writeToParcel flattens all five strings, and the
 * Parcel constructor, reached through CREATOR, reads them back.
 */
package com.torrator.yitoplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SentGiftBean implements Parcelable {
    private String liveGiftId;
    private String liveGiftName;
    private String liveGiftPic;
    private String liveGiftMoney;

    public String getLiveGiftId() {
        return liveGiftId;
    }

    public void setLiveGiftId(String liveGiftId) {
        this.liveGiftId = liveGiftId;
    }

    public String getLiveGiftName() {
        return liveGiftName;
    }

    public void setLiveGiftName(String liveGiftName) {
        this.liveGiftName = liveGiftName;
    }

    /**
     * Declared among the methods but still part of the parcel, written last and read last.
     */
    private String liveGiftType;
    public String getLiveGiftPic() {
        return liveGiftPic;
    }

    public void setLiveGiftPic(String liveGiftPic) {
        this.liveGiftPic = liveGiftPic;
    }

    public String getLiveGiftMoney() {
        return liveGiftMoney;
    }

    public void setLiveGiftMoney(String liveGiftMoney) {
        this.liveGiftMoney = liveGiftMoney;
    }


    public String getLiveGiftType() {
        return liveGiftType;
    }

    public void setLiveGiftType(String liveGiftType) {
        this.liveGiftType = liveGiftType;
    }

    @Override
    public String toString() {
        // Prints only the id and the name, so the picture, money and type do not appear in log
        // output.
        return "SentGiftBean{" +
                "liveGiftId='" + liveGiftId + '\'' +
                ", liveGiftName='" + liveGiftName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is id, name, pic, money, type, and the constructor below must match it;
        // adding a field means appending it in both places at the same position.
        dest.writeString(this.liveGiftId);
        dest.writeString(this.liveGiftName);
        dest.writeString(this.liveGiftPic);
        dest.writeString(this.liveGiftMoney);
        dest.writeString(this.liveGiftType);
    }

    public SentGiftBean() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them, and any null written comes
     * back as null.
     */
    protected SentGiftBean(Parcel in) {
        this.liveGiftId = in.readString();
        this.liveGiftName = in.readString();
        this.liveGiftPic = in.readString();
        this.liveGiftMoney = in.readString();
        this.liveGiftType = in.readString();
    }

    /**
     * Android finds this public static field by name when it unparcels a SentGiftBean, for example
     * from an Intent extra.
     */
    public static final Parcelable.Creator<SentGiftBean> CREATOR = new Parcelable.Creator<SentGiftBean>() {
        @Override
        public SentGiftBean createFromParcel(Parcel source) {
            return new SentGiftBean(source);
        }

        @Override
        public SentGiftBean[] newArray(int size) {
            return new SentGiftBean[size];
        }
    };
}
