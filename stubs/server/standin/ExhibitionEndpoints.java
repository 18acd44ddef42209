// Part of the stand-in backend: the exhibition and monitor videos.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ExhibitionEndpoints {

    static void register(Backend b) {
        b.load("exhibition.json");
        // the top types, each with its second level
        b.on("Api/Monitor/getZhanTypeList", p -> {
            JSONArray list = new JSONArray();
            for (JSONObject top : children(b, "zhanTypes", "parentId", "0")) {
                JSONObject t = Backend.pick(top, "zhanTypeId", "zhanTypeName");
                JSONArray second = new JSONArray();
                for (JSONObject s : children(b, "zhanTypes", "parentId", top.getString("zhanTypeId"))) second.add(Backend.pick(s, "zhanTypeId", "zhanTypeName"));
                t.put("secondZhanTypeList", second);
                list.add(t);
            }
            return Backend.obj("getZhanTypeList", Backend.obj("zhanTypeList", list));
        });
        // the groups of a second-level type, each with its first stations (the group's own list has them all)
        b.on("Api/Monitor/getFirstZhanList", p -> {
            JSONArray list = new JSONArray();
            for (JSONObject g : children(b, "zhanTypes", "parentId", p.get("zhanTypeId"))) {
                List<JSONObject> stations = stations(b, g.getString("zhanTypeId"));
                list.add(Backend.obj("zhanTypeId", g.getString("zhanTypeId"), "zhanTypeName", g.getString("zhanTypeName"),
                        "zhanList", stations.subList(0, Math.min(4, stations.size()))));
            }
            return Backend.obj("getFirstZhanList", Backend.obj("zhanList", list));
        });
        b.on("Api/Monitor/getZhanList", p -> Backend.obj("getZhanList",
                Backend.obj("zhanList", Backend.page(stations(b, p.get("zhanTypeId")), p.get("page")))));
        b.on("Api/Monitor/getZhanOne", p -> {
            JSONObject zhan = b.find("zhans", "zhanId", p.get("zhanId"));
            if (zhan == null) throw new Backend.Fail(0, "站点不存在");
            return Backend.obj("getZhanOne", Backend.obj("zhanOne",
                    Backend.pick(zhan, "zhanId", "zhanName", "zhanMainPic", "zhanSeeUrl", "zhanBackMusic")));
        });
    }

    private static List<JSONObject> children(Backend b, String table, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : b.db.getJSONArray(table)) {
            if (((JSONObject) o).getString(field).equals(value)) out.add((JSONObject) o);
        }
        return out;
    }

    private static List<JSONObject> stations(Backend b, String groupId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject z : children(b, "zhans", "zhanTypeId", groupId)) out.add(Backend.pick(z, "zhanId", "zhanName", "zhanMainPic"));
        return out;
    }
}
