/*
 * Groups the payload classes sent through EventBus, where subscribers choose a payload by its
 * class. Login, Updata and LivePause carry no data and act only as signals.
 */
package com.torrator.yitoplib.commin;

import com.torrator.yitoplib.bean.LiveInfo;

public class Event {
    /**
     * 重新登录
     */
    public static class Login {
        public Login() {

        }
    }

    public static class Updata {

    }

    public static class LivePause {}

    /**
     * 更新主播信息
     */
    public static class UpdataLive {
        /**
         * The constructor sets liveInfo, liveId and index together.
         */
        public LiveInfo liveInfo;
        public String liveId;
        public int index;

        public UpdataLive(LiveInfo liveInfo, String liveId, int index) {
            this.liveInfo = liveInfo;
            this.liveId = liveId;
            this.index = index;
        }
    }

    public static class TabType {
        public int type;

        public TabType(int type) {
            this.type = type;
        }
    }

    /**
     * Built by ConnectionResultEvent. code is the staff request result, and serviceId is set only
     * when code is 200.
     */
    public static class Service {
        public int code;
        public String serviceId;

        public Service(int code) {
            this.code = code;
        }
    }

    /**
     * 个人信息
     */
    public static class UserInfo {
        /**
         * The constructor sets only type, so bg, name, avatar and introduction stay null until the
         * sender assigns them.
         */
        public String bg;
        public String name;
        public String avatar;
        public String introduction;
        public int type;

        public UserInfo(int type) {
            this.type = type;
        }
    }
}
