/*
 * Models a top-level station category, with its id and name and a list of second-level categories.
 * Only the nested SecondZhanTypeListBean is Parcelable, so single sub-categories can be put in
 * Android Intents or Bundles while the outer type cannot. Its values come in through the setters,
 * and the getters return them unchanged with no defaults.
 */
package com.torrator.yitoplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MonitorType {


    /**
     * zhanTypeId : 9527
     * zhanTypeName : 全球川藏川渝
     * secondZhanTypeList : [{"zhanTypeId":"1","zhanTypeName":"直播频道"},{"zhanTypeId":"2","zhanTypeName":"影视频道"},{"zhanTypeId":"3","zhanTypeName":"综艺频道"}]
     */

    private String zhanTypeId;
    private String zhanTypeName;
    /**
     * The setter keeps the caller's ArrayList object itself, so a later change to that list is
     * visible through this bean.
     */
    private ArrayList<SecondZhanTypeListBean> secondZhanTypeList;

    public String getZhanTypeId() {
        return zhanTypeId;
    }

    public void setZhanTypeId(String zhanTypeId) {
        this.zhanTypeId = zhanTypeId;
    }

    public String getZhanTypeName() {
        return zhanTypeName;
    }

    public void setZhanTypeName(String zhanTypeName) {
        this.zhanTypeName = zhanTypeName;
    }

    public ArrayList<SecondZhanTypeListBean> getSecondZhanTypeList() {
        return secondZhanTypeList;
    }

    public void setSecondZhanTypeList(ArrayList<SecondZhanTypeListBean> secondZhanTypeList) {
        this.secondZhanTypeList = secondZhanTypeList;
    }

    /**
     * A second-level category, with its id and name, that Android can flatten into a Parcel and
     * rebuild from one.
     */
    public static class SecondZhanTypeListBean implements Parcelable {

        /**
         * zhanTypeId : 1
         * zhanTypeName : 直播频道
         */


        private String zhanTypeId;
        private String zhanTypeName;

        public String getZhanTypeId() {
            return zhanTypeId;
        }

        public void setZhanTypeId(String zhanTypeId) {
            this.zhanTypeId = zhanTypeId;
        }

        public String getZhanTypeName() {
            return zhanTypeName;
        }

        public void setZhanTypeName(String zhanTypeName) {
            this.zhanTypeName = zhanTypeName;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The id is written first and the name second, and the Parcel constructor must read
            // them back in that order, or the two values are swapped.
            dest.writeString(this.zhanTypeId);
            dest.writeString(this.zhanTypeName);
        }

        public SecondZhanTypeListBean() {
        }

        protected SecondZhanTypeListBean(Parcel in) {
            this.zhanTypeId = in.readString();
            this.zhanTypeName = in.readString();
        }

        /**
         * Android's Parcelable contract looks up this public static field by name to rebuild
         * instances and typed arrays.
         */
        public static final Parcelable.Creator<SecondZhanTypeListBean> CREATOR = new Parcelable.Creator<SecondZhanTypeListBean>() {
            @Override
            public SecondZhanTypeListBean createFromParcel(Parcel source) {
                return new SecondZhanTypeListBean(source);
            }

            @Override
            public SecondZhanTypeListBean[] newArray(int size) {
                // The array holds only nulls, and the framework fills it in.
                return new SecondZhanTypeListBean[size];
            }
        };
    }
}
