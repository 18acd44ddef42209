// Part of the stand-in backend: gifts, goods, share, ranking and the end of a live. What the real
// backend pushes to a live's NIM chat room (giftJing, goodsDing, liveOver) reaches the in-process
// rooms through ChatRoomServiceImpl.deliver.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceImpl;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GiftEndpoints {

    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static final long DAY = 24 * 3600 * 1000L;

    static void register(Backend b) {
        // the lives on now started when the server did, with the fans their anchors had then
        for (Object o : b.db.getJSONArray("lives")) {
            JSONObject live = (JSONObject) o;
            if ("1".equals(live.getString("nowBo"))) start(b, live);
        }
        b.on("Api/LiveUser/getGiftList", p -> Backend.obj("getGiftList", Backend.obj("giftList", b.db.getJSONArray("gifts"))));
        // a viewer sends a gift: it is paid from the balance, recorded, counted for the anchor
        // and announced to the room for its animation
        b.on("Api/LiveUser/songGift", p -> {
            JSONObject user = b.user(p);
            JSONObject live = b.live(p.get("liveId"));
            JSONObject gift = b.find("gifts", "liveGiftId", p.get("liveGiftId"));
            int count = Integer.parseInt(p.get("giftCount"));
            if (gift == null || count <= 0) throw new Backend.Fail(0, "礼物不存在");
            int cost = gift.getIntValue("liveGiftMoney") * count;
            int money = pay(user, cost);
            JSONObject man = b.find("anchors", "liveManId", live.getString("liveManId"));
            man.put("liveAllInCount", String.valueOf(man.getIntValue("liveAllInCount") + cost));
            JSONArray records = b.db.getJSONArray("giftRecords");
            JSONObject record = Backend.obj("giftRecordId", String.valueOf(records.size() + 1), "liveId", live.getString("liveId"),
                    "liveManId", man.getString("liveManId"), "liveManName", man.getString("liveManName"));
            record.putAll(Backend.pick(user, "userId", "userName", "userImg"));
            record.putAll(Backend.pick(gift, "liveGiftId", "liveGiftName"));
            record.put("liveGiftNum", String.valueOf(count));
            record.put("yiyiCount", String.valueOf(cost));
            record.put("createTime", TIME.format(new Date()));
            records.add(record);
            push(live, "giftJing", Backend.pick(gift, "liveGiftId"));
            return Backend.obj("songGift", Backend.obj("yiyiMoney", String.valueOf(money)));
        });
        b.on("Api/LiveUser/getGoodsList", p -> {
            JSONArray list = new JSONArray();
            for (Object o : b.db.getJSONArray("goods")) {
                if (((JSONObject) o).getString("liveManId").equals(p.get("liveManId"))) list.add(goods((JSONObject) o, "goodsId", "isTui"));
            }
            return Backend.obj("getGoodsList", Backend.obj("goodsList", list));
        });
        b.on("Api/LiveCommon/getLiveGoodsOne", p -> {
            JSONObject goods = b.find("goods", "goodsId", b.live(p.get("liveId")).getString("goodsId"));
            return Backend.obj("getLiveGoodsOne", Backend.obj("liveGoodsOne", goods == null ? new JSONArray() : goods(goods)));
        });
        // the anchor pins one of its goods in the given live, or in the one it is on now
        b.on("Api/LiveMan/goodsDing", p -> {
            JSONObject man = b.anchor(p);
            JSONObject pinned = b.find("goods", "goodsId", p.get("goodsId"));
            if (pinned == null || !pinned.getString("liveManId").equals(man.getString("liveManId"))) throw new Backend.Fail(0, "商品不存在");
            for (Object o : b.db.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                if (g.getString("liveManId").equals(man.getString("liveManId"))) g.put("isTui", g == pinned ? "2" : "1");
            }
            String liveId = p.get("liveId");
            for (Object o : b.db.getJSONArray("lives")) {
                JSONObject live = (JSONObject) o;
                if (liveId == null || liveId.isEmpty() ? live.getString("liveManId").equals(man.getString("liveManId"))
                        && "1".equals(live.getString("nowBo")) : live.getString("liveId").equals(liveId)) {
                    live.put("goodsId", pinned.getString("goodsId"));
                    push(live, "goodsDing", goods(pinned));
                }
            }
            return null;
        });
        // what the host shares: the live's title, picture and link
        b.on("Api/LiveUser/getFenXiang", p -> {
            JSONObject live = b.live(p.get("liveId"));
            JSONObject man = b.find("anchors", "liveManId", live.getString("liveManId"));
            return Backend.obj("getFenXiang", Backend.obj("title", live.getString("liveTitle"), "desc", man.getString("liveManName") + "正在直播",
                    "img", live.getString("liveMainPic"), "url", b.url() + "/share?liveId=" + live.getString("liveId")));
        });
        // the viewers who gave the anchor most today, in the last 7 days and ever
        b.on("Api/LiveCommon/giftGongPai", p -> {
            long today = today();
            int all = 0;
            for (Object o : b.db.getJSONArray("giftRecords")) {
                if (((JSONObject) o).getString("liveManId").equals(p.get("liveManId"))) all += ((JSONObject) o).getIntValue("yiyiCount");
            }
            return Backend.obj("giftGongPai", Backend.obj("liveAllInCount", String.valueOf(all),
                    "userDayList", rank(b, p.get("liveManId"), today), "userWeekList", rank(b, p.get("liveManId"), today - 6 * DAY),
                    "userTotalList", rank(b, p.get("liveManId"), 0)));
        });
        b.on("Api/LiveUser/overLivePage", p -> {
            JSONObject live = b.live(p.get("liveId"));
            long s = (live.containsKey("boEnd") ? live.getLongValue("boEnd") : System.currentTimeMillis()) - live.getLongValue("boStart");
            int money = 0;
            for (JSONObject r : records(b, live)) money += r.getIntValue("yiyiCount");
            int fans = Math.max(0, fans(b, live.getString("liveManId")) - live.getIntValue("boFans"));
            return Backend.obj("overLivePage", Backend.obj("boTime", String.format("%02d:%02d:%02d", s / 3600000, s / 60000 % 60, s / 1000 % 60),
                    "totalSeeCount", live.getString("liveLookCount"), "userFollowCount", String.valueOf(fans), "totalMoney", String.valueOf(money)));
        });
        // the gifts of one live, newest first
        b.on("Api/LiveUser/getLiveGiftList", p -> {
            List<JSONObject> list = records(b, b.live(p.get("liveId")));
            Collections.reverse(list);
            JSONArray rows = new JSONArray();
            for (JSONObject r : Backend.page(list, p.get("page")).toJavaList(JSONObject.class)) {
                rows.add(Backend.pick(r, "giftRecordId", "userImg", "userName", "liveGiftId", "liveGiftName", "liveGiftNum"));
            }
            return Backend.obj("getLiveGiftList", Backend.obj("liveGiftRecordList", rows));
        });
    }

    /** The anchor ends a live: it is off, its time stops and its room is told. */
    public static void endLive(Backend b, String liveId) throws Backend.Fail {
        JSONObject live = b.live(liveId);
        live.put("nowBo", "0");
        live.put("boEnd", System.currentTimeMillis());
        push(live, "liveOver", new JSONObject());
    }

    private static void start(Backend b, JSONObject live) {
        live.put("boStart", System.currentTimeMillis());
        live.put("boFans", fans(b, live.getString("liveManId")));
    }

    private static int fans(Backend b, String liveManId) {
        int n = 0;
        for (Object o : b.db.getJSONArray("follows")) if (((JSONObject) o).getString("liveManId").equals(liveManId)) n++;
        return n;
    }

    private static int pay(JSONObject user, int cost) throws Backend.Fail {
        int money = user.getIntValue("yiyiMoney") - cost;
        if (money < 0) throw new Backend.Fail(0, "余额不足");
        user.put("yiyiMoney", String.valueOf(money));
        return money;
    }

    private static JSONObject goods(JSONObject g, String... more) {
        JSONObject o = Backend.pick(g, "goodsImg", "goodsName", "shopGoodsId");
        o.putAll(Backend.pick(g, more));
        return o;
    }

    private static List<JSONObject> records(Backend b, JSONObject live) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : b.db.getJSONArray("giftRecords")) {
            if (((JSONObject) o).getString("liveId").equals(live.getString("liveId"))) list.add((JSONObject) o);
        }
        return list;
    }

    private static long today() {
        try {
            return TIME.parse(TIME.format(new Date()).substring(0, 10) + " 00:00:00").getTime();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each viewer's gifts to the anchor since a time, most first. */
    private static JSONArray rank(Backend b, String liveManId, long since) {
        Map<String, JSONObject> by = new LinkedHashMap<>();
        for (Object o : b.db.getJSONArray("giftRecords")) {
            JSONObject r = (JSONObject) o;
            try {
                if (!r.getString("liveManId").equals(liveManId) || TIME.parse(r.getString("createTime")).getTime() < since) continue;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            JSONObject row = by.get(r.getString("userId"));
            if (row == null) {
                JSONObject user = b.find("users", "userId", r.getString("userId"));
                by.put(r.getString("userId"), row = Backend.pick(user, "userId", "userName", "userImg", "userFenZhi", "userSex"));
                row.put("totalYiyiCount", "0");
            }
            row.put("totalYiyiCount", String.valueOf(row.getIntValue("totalYiyiCount") + r.getIntValue("yiyiCount")));
        }
        JSONArray out = new JSONArray(new ArrayList<Object>(by.values()));
        out.sort((x, y) -> ((JSONObject) y).getIntValue("totalYiyiCount") - ((JSONObject) x).getIntValue("totalYiyiCount"));
        return out;
    }

    private static void push(JSONObject live, String ext, JSONObject content) {
        ChatRoomMessage msg = new ChatRoomMessage(live.getString("wyyChroomId"), MsgTypeEnum.custom, null, null);
        msg.setFromAccount(null);
        msg.setAttachStr(content.toJSONString());
        msg.setRemoteExtension(Collections.<String, Object>singletonMap("ext", ext));
        StandIn.post(() -> ChatRoomServiceImpl.deliver(msg));
    }
}
