// Part of the stand-in backend: the live lists, categories and banners.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ListEndpoints {

    static void register(Backend b) {
        b.load("lists.json");
        // the user's own top types, in the saved order; all of them when none are saved
        b.on("Api/Index/getTopLiveType", p -> {
            String saved = b.user(p).getString("userLiveTypeStr");
            JSONArray list = new JSONArray();
            if (saved == null || saved.isEmpty()) {
                for (JSONObject t : types(b, "0")) list.add(type(t));
            } else {
                for (String id : saved.split(",")) {
                    JSONObject t = b.find("liveTypes", "liveTypeId", id);
                    if (t != null && "0".equals(t.getString("parentId"))) list.add(type(t));
                }
            }
            return Backend.obj("getTopLiveType", Backend.obj("liveTypeList", list));
        });
        b.on("Api/Index/getThreeLiveType", p -> {
            JSONArray list = new JSONArray();
            for (JSONObject t : types(b, p.get("liveTypeId"))) list.add(type(t));
            return Backend.obj("getThreeLiveType", Backend.obj("liveTypeList", list));
        });
        // the groups of top types (the tags "edit my tabs" picks from), each with its top types
        b.on("Api/Index/getLiveType", p -> {
            JSONArray list = new JSONArray();
            for (Object o : b.db.getJSONArray("liveTypeGroups")) {
                JSONObject group = type((JSONObject) o);
                JSONArray second = new JSONArray();
                for (Object id : ((JSONObject) o).getJSONArray("typeIds")) second.add(type(b.find("liveTypes", "liveTypeId", (String) id)));
                group.put("secondTypeList", second);
                list.add(group);
            }
            return Backend.obj("getLiveType", Backend.obj("liveTypeList", list));
        });
        b.on("Api/Index/editUserLiveType", p -> {
            JSONObject user = b.user(p);
            user.put("userLiveTypeStr", p.get("userLiveTypeStr"));
            return null;
        });
        // a type's lives, of one sub type when one is given, a page at a time
        b.on("Api/Index/getLiveList", p -> {
            String sub = p.get("liveThreeTypeId");
            List<JSONObject> lives = new ArrayList<>();
            for (JSONObject live : lives(b, p.get("liveTypeId"))) {
                if (sub == null || sub.isEmpty() || sub.equals(live.getString("liveThreeTypeId"))) lives.add(live);
            }
            return Backend.obj("getLiveList", Backend.obj("liveList", Backend.page(lives, p.get("page"))));
        });
        // the home page: lives on now, most watched first, then each top type's lives
        b.on("Api/Index/index", p -> {
            List<JSONObject> hot = new ArrayList<>();
            for (JSONObject live : lives(b, null)) if ("1".equals(live.getString("nowBo"))) hot.add(live);
            hot.sort((x, y) -> y.getIntValue("liveLookCount") - x.getIntValue("liveLookCount"));
            JSONArray first = new JSONArray();
            for (JSONObject t : types(b, "0")) {
                JSONObject one = Backend.pick(t, "liveTypeId", "liveTypeName", "liveTypeTitle", "liveTypePic");
                one.put("liveList", lives(b, t.getString("liveTypeId")));
                first.add(one);
            }
            return Backend.obj("index", Backend.obj("allLiveList", hot, "hotLiveTitle", "大家都在看", "firstLiveList", first));
        });
        b.on("Api/Index/getBanner", p -> Backend.obj("getBanner", Backend.obj("advList", b.db.getJSONArray("banners"))));
    }

    private static JSONObject type(JSONObject t) {
        return Backend.pick(t, "liveTypeId", "liveTypeName", "liveTypePic");
    }

    private static List<JSONObject> types(Backend b, String parentId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : b.db.getJSONArray("liveTypes")) {
            if (((JSONObject) o).getString("parentId").equals(parentId)) out.add((JSONObject) o);
        }
        return out;
    }

    /** The lives of a top type (all when null) as cards, with their anchor's name. */
    private static List<JSONObject> lives(Backend b, String typeId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : b.db.getJSONArray("lives")) {
            JSONObject live = (JSONObject) o;
            if (typeId != null && !typeId.equals(live.getString("liveTypeId"))) continue;
            JSONObject card = Backend.pick(live, "liveId", "liveManId", "liveTitle", "liveMainPic", "liveLookCount", "isTui",
                    "liveTypeName", "liveThreeTypeId", "nowBo");
            card.put("liveManName", b.find("anchors", "liveManId", live.getString("liveManId")).getString("liveManName"));
            out.add(card);
        }
        return out;
    }
}
