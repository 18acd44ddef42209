/*
 * Bundles the data for playing one live session: a LiveManOneBean with the live and room fields, a
 * daMuMoney string and a UserSelfBean with user fields. The outer class and both nested classes
 * are Parcelable. The outer writeToParcel writes each nested bean with writeParcelable, which
 * calls that bean's own writeToParcel, and the Parcel constructor reads them back with
 * readParcelable in the same order. clone makes a shallow copy, so a clone shares its nested beans
 * with the original.
 */
package com.torrator.yitoplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nim.uikit.common.util.string.StringUtil;

public class LivePlayInfo implements Parcelable, Cloneable {

    /**
     * May be null; writeParcelable and readParcelable carry a null reference through the Parcel as
     * null.
     */
    private LiveManOneBean liveManOne;
    private String daMuMoney;
    private UserSelfBean userSelf;

    /**
     * Object.clone copies only this object's three references, so a clone and its original point
     * at the same LiveManOneBean and UserSelfBean and a setter called on either nested bean shows
     * through both; replacing a field with setLiveManOne affects only one copy. Implementing
     * Cloneable is what keeps super.clone from throwing CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public LiveManOneBean getLiveManOne() {
        return liveManOne;
    }

    public void setLiveManOne(LiveManOneBean liveManOne) {
        this.liveManOne = liveManOne;
    }

    public String getDaMuMoney() {
        return daMuMoney;
    }

    public void setDaMuMoney(String daMuMoney) {
        this.daMuMoney = daMuMoney;
    }

    public UserSelfBean getUserSelf() {
        return userSelf;
    }

    public void setUserSelf(UserSelfBean userSelf) {
        this.userSelf = userSelf;
    }

    /**
     * Static nested class, so it can be created and parcelled without an outer LivePlayInfo, which
     * its CREATOR needs. Its eight string fields are parcelled in the order userId, shopUserId,
     * userImg, userName, userFenZhi, userSex, yiyiMoney, imAccId.
     */
    public static class UserSelfBean implements Parcelable {

        private String userId;
        private String shopUserId;
        private String userImg;
        private String userName;
        private String userFenZhi;
        private String userSex;
        private String yiyiMoney;
        /**
         * imAccId is written last and read last; any new field must take the same position in
         * writeToParcel and in the Parcel constructor.
         */
        private String imAccId;

        public String getImAccId() {
            return imAccId;
        }

        public void setImAccId(String imAccId) {
            this.imAccId = imAccId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getShopUserId() {
            return shopUserId;
        }

        public void setShopUserId(String shopUserId) {
            this.shopUserId = shopUserId;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserFenZhi() {
            return userFenZhi;
        }

        public void setUserFenZhi(String userFenZhi) {
            this.userFenZhi = userFenZhi;
        }

        public String getUserSex() {
            return userSex;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public String getYiyiMoney() {
            return yiyiMoney;
        }

        public void setYiyiMoney(String yiyiMoney) {
            this.yiyiMoney = yiyiMoney;
        }

        public UserSelfBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.userId);
            dest.writeString(this.shopUserId);
            dest.writeString(this.userImg);
            dest.writeString(this.userName);
            dest.writeString(this.userFenZhi);
            dest.writeString(this.userSex);
            dest.writeString(this.yiyiMoney);
            dest.writeString(this.imAccId);
        }

        /**
         * Reads the eight strings back in writeToParcel's order; a mismatch would not throw, so if
         * userImg and shopUserId were swapped here the image value would land in shopUserId.
         */
        protected UserSelfBean(Parcel in) {
            this.userId = in.readString();
            this.shopUserId = in.readString();
            this.userImg = in.readString();
            this.userName = in.readString();
            this.userFenZhi = in.readString();
            this.userSex = in.readString();
            this.yiyiMoney = in.readString();
            this.imAccId = in.readString();
        }

        /**
         * Required static Creator that Parcel uses, through readParcelable with this class's
         * loader, to rebuild a UserSelfBean.
         */
        public static final Creator<UserSelfBean> CREATOR = new Creator<UserSelfBean>() {
            @Override
            public UserSelfBean createFromParcel(Parcel source) {
                return new UserSelfBean(source);
            }

            @Override
            public UserSelfBean[] newArray(int size) {
                return new UserSelfBean[size];
            }
        };
    }

    public LivePlayInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.liveManOne, flags);
        dest.writeString(this.daMuMoney);
        dest.writeParcelable(this.userSelf, flags);
    }

    /**
     * Reads in the same three-step order as writeToParcel; reading daMuMoney first would consume
     * the class name written for liveManOne as if it were the money string and throw off every
     * later read.
     */
    protected LivePlayInfo(Parcel in) {
        // The class loader passed here lets the Parcel resolve the nested bean class named in the
        // stream, so it must be one that can see LiveManOneBean.
        this.liveManOne = in.readParcelable(LiveManOneBean.class.getClassLoader());
        this.daMuMoney = in.readString();
        this.userSelf = in.readParcelable(UserSelfBean.class.getClassLoader());
    }

    /**
     * Static Creator the platform calls to rebuild a LivePlayInfo from a Parcel or to allocate a
     * typed array.
     */
    public static final Parcelable.Creator<LivePlayInfo> CREATOR = new Parcelable.Creator<LivePlayInfo>() {
        @Override
        public LivePlayInfo createFromParcel(Parcel source) {
            return new LivePlayInfo(source);
        }

        @Override
        public LivePlayInfo[] newArray(int size) {
            return new LivePlayInfo[size];
        }
    };

    /**
     * Static nested Parcelable with seventeen string fields, parcelled from liveId through
     * liveType in their declaration order. getHasFollow is the only accessor that alters a value
     * on the way out.
     */
    public static class LiveManOneBean implements Parcelable {

        private String liveId;
        private String liveManId;
        private String liveManName;
        private String liveManImg;
        private String liveAllInCount;
        private String wyyChroomId;
        private String wyyChroomName;
        private String liveRoomId;
        private String liveRtmpUrl;
        /**
         * Stored exactly as set; only the getter substitutes a default, so the raw value, null or
         * empty included, is what gets parcelled.
         */
        private String hasFollow;
        private String dataTime;
        private String gongGao;
        private String nowBo;
        private String liveTitle;
        //直播封面图
        private String liveMainPic;
        private String accId;
        //直播类型   1：视频/音频     2：视频
        private String liveType;

        public String getLiveType() {
            return liveType;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
        }

        public String getAccId() {
            return accId;
        }

        public void setAccId(String accId) {
            this.accId = accId;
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

        public String getNowBo() {
            return nowBo;
        }

        public void setNowBo(String nowBo) {
            this.nowBo = nowBo;
        }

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

        public String getLiveAllInCount() {
            return liveAllInCount;
        }

        public void setLiveAllInCount(String liveAllInCount) {
            this.liveAllInCount = liveAllInCount;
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

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public void setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId;
        }

        public String getLiveRtmpUrl() {
            return liveRtmpUrl;
        }

        public void setLiveRtmpUrl(String liveRtmpUrl) {
            this.liveRtmpUrl = liveRtmpUrl;
        }

        public String getHasFollow() {
            // When StringUtil.isEmpty reports the stored value empty, "0" is returned instead; a
            // stored "" comes back as "0", while a stored "1" comes back unchanged.
            if (StringUtil.isEmpty(hasFollow))
                return "0";
            return hasFollow;
        }

        public void setHasFollow(String hasFollow) {
            this.hasFollow = hasFollow;
        }

        public String getDataTime() {
            return dataTime;
        }

        public void setDataTime(String dataTime) {
            this.dataTime = dataTime;
        }

        public String getGongGao() {
            return gongGao;
        }

        public void setGongGao(String gongGao) {
            this.gongGao = gongGao;
        }

        public LiveManOneBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.liveId);
            dest.writeString(this.liveManId);
            dest.writeString(this.liveManName);
            dest.writeString(this.liveManImg);
            dest.writeString(this.liveAllInCount);
            dest.writeString(this.wyyChroomId);
            dest.writeString(this.wyyChroomName);
            dest.writeString(this.liveRoomId);
            dest.writeString(this.liveRtmpUrl);
            dest.writeString(this.hasFollow);
            dest.writeString(this.dataTime);
            dest.writeString(this.gongGao);
            dest.writeString(this.nowBo);
            dest.writeString(this.liveTitle);
            dest.writeString(this.liveMainPic);
            dest.writeString(this.accId);
            dest.writeString(this.liveType);
        }

        /**
         * Reads the seventeen strings in writeToParcel's order, with accId and liveType last on
         * both sides; any field added must take the same position in both methods.
         */
        protected LiveManOneBean(Parcel in) {
            this.liveId = in.readString();
            this.liveManId = in.readString();
            this.liveManName = in.readString();
            this.liveManImg = in.readString();
            this.liveAllInCount = in.readString();
            this.wyyChroomId = in.readString();
            this.wyyChroomName = in.readString();
            this.liveRoomId = in.readString();
            this.liveRtmpUrl = in.readString();
            this.hasFollow = in.readString();
            this.dataTime = in.readString();
            this.gongGao = in.readString();
            this.nowBo = in.readString();
            this.liveTitle = in.readString();
            this.liveMainPic = in.readString();
            this.accId = in.readString();
            this.liveType = in.readString();
        }

        /**
         * Static Creator used by the outer Parcel constructor's readParcelable call to rebuild the
         * LiveManOneBean.
         */
        public static final Creator<LiveManOneBean> CREATOR = new Creator<LiveManOneBean>() {
            @Override
            public LiveManOneBean createFromParcel(Parcel source) {
                return new LiveManOneBean(source);
            }

            @Override
            public LiveManOneBean[] newArray(int size) {
                return new LiveManOneBean[size];
            }
        };
    }
}
