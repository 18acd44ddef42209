package cn.mivetia.yyny.common.network.model;

// The room-to-live lookup (Api.YZB_ROOM_LIVE_ID, params roomId and yytoken) and its answer.
public class YZBGetRoomLiveId {

    /** {"datas":{"getLiveByRoomId":{"liveId":"0"|"<liveId>"}}}; "0": the anchor is not live. */
    public static class Resp {
        /**
         * Any level missing from the JSON stays null after parsing.
         */
        public Datas datas;
    }

    public static class Datas {
        public LiveByRoomId getLiveByRoomId;
    }

    public static class LiveByRoomId {
        public String liveId;
    }
}
