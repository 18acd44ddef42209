// Part of the stand-in backend: the live room.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceImpl;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Collections;

public class RoomEndpoints {
    /** What a danmu costs. */
    static final int DANMU_PRICE = 10;

    /** The server pushes a custom message of a kind (goodsDing, giftJing, giftPiao, liveOver, zuojia) to a live's chat room. */
    public static void push(JSONObject live, String kind, Object data) {
        ChatRoomMessage m = new ChatRoomMessage(live.getString("wyyChroomId"), MsgTypeEnum.custom, null, null);
        m.setFromAccount(null);
        m.setAttachStr(String.valueOf(data));
        m.setRemoteExtension(Collections.<String, Object>singletonMap("ext", kind));
        ChatRoomServiceImpl.deliver(m);
    }

    static void register(Backend b) {
        // what the room shows: the seed's flags
        b.on("Api/LiveUser/baseInfo", p -> Backend.obj("baseInfo", b.db.getJSONObject("baseInfo")));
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
                push(live, "zuojia", Backend.pick(user, "userName", "userImg", "userId"));
            }
            if (p.get("userName") != null && !p.get("userName").isEmpty()) user.put("userName", p.get("userName"));
            if (p.get("userImg") != null && !p.get("userImg").isEmpty()) user.put("userImg", p.get("userImg"));
            JSONObject one = Backend.pick(live, "liveId", "liveManId", "wyyChroomId", "wyyChroomName", "liveRoomId", "liveRtmpUrl",
                    "dataTime", "gongGao", "nowBo", "liveTitle", "liveMainPic", "liveType");
            one.putAll(Backend.pick(man, "liveManName", "liveManImg", "liveAllInCount", "accId"));
            one.put("hasFollow", b.follows(user.getString("shopUserId"), man.getString("liveManId")) ? "1" : "0");
            return Backend.obj("liveInto", Backend.obj("liveManOne", one, "daMuMoney", String.valueOf(DANMU_PRICE),
                    "userSelf", Backend.pick(user, "userId", "shopUserId", "userImg", "userName", "userFenZhi", "userSex", "yiyiMoney", "imAccId")));
        });
        // a viewer leaves
        b.on("Api/LiveUser/getOutLive", p -> {
            JSONObject live = b.live(p.get("liveId"));
            b.db.getJSONArray("viewers").removeIf(v -> ((JSONObject) v).getString("liveId").equals(live.getString("liveId"))
                    && ((JSONObject) v).getString("userId").equals(p.get("userId")));
            return null;
        });
        // the viewers now in a live
        b.on("Api/LiveCommon/giftSeeLiveUser", p -> {
            JSONObject live = b.live(p.get("liveId"));
            JSONArray all = new JSONArray();
            for (Object o : b.db.getJSONArray("viewers")) {
                JSONObject v = (JSONObject) o;
                if (v.getString("liveId").equals(live.getString("liveId"))) {
                    all.add(Backend.pick(b.find("users", "userId", v.getString("userId")), "userId", "userName", "userImg"));
                }
            }
            return Backend.obj("giftSeeLiveUser", Backend.obj("liveAllUser", all, "liveUserCount", String.valueOf(all.size())));
        });
        // the lives on now in the same category, the asked one among them
        b.on("Api/LiveCommon/getLiveShowList", p -> {
            JSONObject live = b.live(p.get("liveId"));
            JSONArray list = new JSONArray();
            for (Object o : b.db.getJSONArray("lives")) {
                JSONObject l = (JSONObject) o;
                if (l.getString("liveTypeId").equals(live.getString("liveTypeId")) && (l == live || "1".equals(l.getString("nowBo")))) {
                    JSONObject row = Backend.pick(l, "liveId", "liveMainPic");
                    row.put("hasSee", l.getString("liveLookCount"));
                    list.add(row);
                }
            }
            return Backend.obj("getLiveShowList", Backend.obj("liveShowList",
                    Backend.obj("liveTypeName", live.getString("liveTypeName"), "liveList", list)));
        });
        // a danmu is paid for from the viewer's balance
        b.on("Api/LiveUser/danmuFa", p -> {
            JSONObject user = b.user(p);
            int money = user.getIntValue("yiyiMoney");
            if (money < DANMU_PRICE) throw new Backend.Fail(0, "余额不足");
            user.put("yiyiMoney", String.valueOf(money - DANMU_PRICE));
            return Backend.obj("danmuFa", Backend.pick(user, "yiyiMoney"));
        });
    }
}
