// Part of the stand-in backend: the host app's backend calls.
package standin;

import com.alibaba.fastjson.JSONObject;

class HostEndpoints {

    static void register(Backend b) {
        // the live a room is showing ("0" when none is on)
        b.on("yzb/getLiveByRoomId", p -> {
            JSONObject live = b.find("lives", "liveRoomId", p.get("roomId"));
            boolean on = live != null && "1".equals(live.getString("nowBo"));
            return Backend.obj("getLiveByRoomId", Backend.obj("liveId", on ? live.getString("liveId") : "0"));
        });
    }
}
