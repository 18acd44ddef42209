// Part of the stand-in backend: the viewer's centre.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class UserCenterEndpoints {

    static void register(Backend b) {
        b.on("Api/UserCenter/getUserInfo", p -> Backend.obj("getUserInfo", Backend.obj("userSelf",
                Backend.pick(b.user(p), "userId", "userName", "userImg", "userSex", "userFenZhi", "yiyiMoney"))));
        b.on("Api/UserCenter/getUserGiftRecordList", p -> {
            String userId = b.user(p).getString("userId");
            return Backend.obj("getUserGiftRecordList", Backend.obj("liveGiftRecordList",
                    Backend.page(records(b, "userId", userId), p.get("page"))));
        });
    }

    /** The gift records whose field equals the value, newest first, as AnchorGiftBean rows. */
    static List<JSONObject> records(Backend b, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = b.db.getJSONArray("giftRecords");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject r = all.getJSONObject(i);
            if (!value.equals(r.getString(field))) continue;
            JSONObject row = Backend.pick(r, "giftRecordId", "userId", "liveGiftId", "liveGiftName", "liveGiftNum", "createTime");
            JSONObject user = b.find("users", "userId", r.getString("userId"));
            JSONObject man = b.find("anchors", "liveManId", r.getString("liveManId"));
            if (user != null) row.putAll(Backend.pick(user, "userName", "userImg"));
            if (man != null) row.put("liveManName", man.getString("liveManName"));
            out.add(row);
        }
        return out;
    }
}
