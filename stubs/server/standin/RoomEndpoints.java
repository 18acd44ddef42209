// Part of the stand-in backend: the live room.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class RoomEndpoints {

    static void register(Backend b) {
        // what the room shows: every element
        b.on("Api/LiveUser/baseInfo", p -> Backend.obj("baseInfo",
                Backend.obj("canSeeYiyi", "1", "canShowFen", "1", "canLiwu", "1", "canZhiDing", "1", "canShop", "1")));
        // the lives to swipe through: those on now, and the one asked for
        b.on("Api/LiveUser/getAllLiveList", p -> {
            JSONArray list = new JSONArray();
            int key = 0;
            for (Object o : b.db.getJSONArray("lives")) {
                JSONObject live = (JSONObject) o;
                boolean asked = live.getString("liveId").equals(p.get("liveId"));
                if (asked) key = list.size();
                if (asked || "1".equals(live.getString("nowBo"))) list.add(Backend.pick(live, "liveId", "liveMainPic"));
            }
            return Backend.obj("getAllLiveList", Backend.obj("liveList", list, "liveKey", key));
        });
        // a viewer enters: the live, its anchor and the viewer; repeats are harmless
        b.on("Api/LiveUser/liveInto", p -> {
            JSONObject user = b.user(p);
            JSONObject live = b.live(p.get("liveId"));
            JSONObject man = b.find("anchors", "liveManId", live.getString("liveManId"));
            if (b.viewer(live, user) == null) {
                b.db.getJSONArray("viewers").add(Backend.obj("liveId", live.getString("liveId"), "userId", user.getString("userId")));
                live.put("liveLookCount", String.valueOf(live.getIntValue("liveLookCount") + 1));
            }
            if (p.get("userName") != null && !p.get("userName").isEmpty()) user.put("userName", p.get("userName"));
            if (p.get("userImg") != null && !p.get("userImg").isEmpty()) user.put("userImg", p.get("userImg"));
            JSONObject one = Backend.pick(live, "liveId", "liveManId", "wyyChroomId", "wyyChroomName", "liveRoomId", "liveRtmpUrl",
                    "dataTime", "gongGao", "nowBo", "liveTitle", "liveMainPic", "liveType");
            one.putAll(Backend.pick(man, "liveManName", "liveManImg", "liveAllInCount", "accId"));
            one.put("hasFollow", b.follows(user.getString("shopUserId"), man.getString("liveManId")) ? "1" : "0");
            return Backend.obj("liveInto", Backend.obj("liveManOne", one, "daMuMoney", "10",
                    "userSelf", Backend.pick(user, "userId", "shopUserId", "userImg", "userName", "userFenZhi", "userSex", "yiyiMoney", "imAccId")));
        });
        // a viewer leaves
        b.on("Api/LiveUser/getOutLive", p -> {
            JSONObject live = b.live(p.get("liveId"));
            b.db.getJSONArray("viewers").removeIf(v -> ((JSONObject) v).getString("liveId").equals(live.getString("liveId"))
                    && ((JSONObject) v).getString("userId").equals(p.get("userId")));
            return null;
        });
    }
}
