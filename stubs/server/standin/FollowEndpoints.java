// Part of the stand-in backend: search, follows and anchor profiles.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class FollowEndpoints {

    static void register(Backend b) {
        // anchors whose name holds the keyword, or whose id is it
        b.on("Api/Index/searchLiveMan", p -> {
            JSONObject user = b.user(p);
            String key = p.get("searchTitle") == null ? "" : p.get("searchTitle");
            List<JSONObject> found = new ArrayList<>();
            for (Object o : b.db.getJSONArray("anchors")) {
                JSONObject man = (JSONObject) o;
                if (man.getString("liveManName").contains(key) || man.getString("liveManId").equals(key)) found.add(row(b, man, user));
            }
            return Backend.obj("searchLiveMan", Backend.obj("liveManList", Backend.page(found, p.get("page"))));
        });
        // the follow toggles; the fan counts follow from the stored follows
        b.on("Api/Index/followLiveManOne", p -> {
            JSONObject user = b.user(p);
            JSONObject man = b.find("anchors", "liveManId", p.get("liveManId"));
            if (man == null) throw new Backend.Fail(0, "主播不存在");
            String uid = user.getString("shopUserId");
            boolean was = b.follows(uid, man.getString("liveManId"));
            JSONArray follows = b.db.getJSONArray("follows");
            if (was) follows.removeIf(f -> ((JSONObject) f).getString("shopUserId").equals(uid)
                    && ((JSONObject) f).getString("liveManId").equals(man.getString("liveManId")));
            else follows.add(Backend.obj("shopUserId", uid, "liveManId", man.getString("liveManId")));
            return new Backend.Raw(Backend.obj("status", 1, "msg", was ? "取消关注成功" : "关注成功", "datas", new JSONObject()));
        });
        // the anchors the user follows (no token is sent)
        b.on("Api/Index/followLiveMan", p -> {
            JSONObject user = b.user(p);
            List<JSONObject> list = new ArrayList<>();
            for (Object o : b.db.getJSONArray("anchors")) {
                JSONObject man = (JSONObject) o;
                if (b.follows(user.getString("shopUserId"), man.getString("liveManId"))) list.add(row(b, man, user));
            }
            return Backend.obj("followLiveMan", Backend.obj("liveManList", Backend.page(list, p.get("page"))));
        });
        // one anchor's profile
        b.on("Api/Index/getLiveManOne", p -> {
            JSONObject user = b.user(p);
            JSONObject man = b.find("anchors", "liveManId", p.get("liveManId"));
            if (man == null) throw new Backend.Fail(0, "主播不存在");
            JSONObject one = row(b, man, user);
            one.putAll(Backend.pick(man, "liveManBackImg", "liveManInfo", "isTui"));
            return Backend.obj("getLiveManOne", Backend.obj("liveManOne", one));
        });
        // the users following an anchor
        b.on("Api/Index/getLiveManFollow", p -> {
            b.user(p);
            List<JSONObject> fans = new ArrayList<>();
            for (Object o : b.db.getJSONArray("users")) {
                JSONObject u = (JSONObject) o;
                if (b.follows(u.getString("shopUserId"), p.get("liveManId"))) fans.add(Backend.pick(u, "userId", "userName", "userImg", "userSex", "userFenZhi"));
            }
            int size = p.get("pageSize") == null ? 10 : Integer.parseInt(p.get("pageSize"));
            int n = p.get("page") == null ? 1 : Integer.parseInt(p.get("page"));
            return Backend.obj("getLiveManFollow", Backend.obj("userList", fans.subList(Math.min(fans.size(), (n - 1) * size), Math.min(fans.size(), n * size))));
        });
    }

    /** An anchor as the lists show it: the user block, fans, follow state and the live on now. */
    private static JSONObject row(Backend b, JSONObject man, JSONObject user) {
        String id = man.getString("liveManId");
        JSONObject row = Backend.pick(man, "liveManId", "liveManName", "liveManImg", "liveManSex", "liveManLevel", "liveAllInCount");
        row.put("imAccId", man.getString("accId"));
        int fans = 0;
        for (Object f : b.db.getJSONArray("follows")) if (((JSONObject) f).getString("liveManId").equals(id)) fans++;
        row.put("hasFansCount", String.valueOf(fans));
        row.put("hasFollow", b.follows(user.getString("shopUserId"), id) ? "1" : "0");
        row.put("isZhibo", "1");
        row.put("liveId", "");
        for (Object o : b.db.getJSONArray("lives")) {
            JSONObject live = (JSONObject) o;
            if (live.getString("liveManId").equals(id) && "1".equals(live.getString("nowBo"))) {
                row.put("isZhibo", "2");
                row.put("liveId", live.getString("liveId"));
            }
        }
        return row;
    }
}
