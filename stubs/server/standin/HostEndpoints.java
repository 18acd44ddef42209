// Part of the stand-in backend: the host app's backend calls.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;

class HostEndpoints {

    static void register(Backend b) {
        b.load("host.json");
        // the live a room is showing ("0" when none is on)
        b.on("yzb/getLiveByRoomId", p -> {
            JSONObject live = b.find("lives", "liveRoomId", p.get("roomId"));
            boolean on = live != null && "1".equals(live.getString("nowBo"));
            return Backend.obj("getLiveByRoomId", Backend.obj("liveId", on ? live.getString("liveId") : "0"));
        });
        // the chat (YChat) account of the page's user: [1, LoginData], or [message]
        b.on("ychat/loginData", p -> {
            JSONObject a = b.find("ychatAccounts", "yytoken", p.get("yytoken"));
            if (a == null) return array("登录已失效");
            return array(1, Backend.obj("account", Backend.obj("id", a.getLongValue("id")), "imToken", a.getString("imToken"),
                    "token", a.getString("btoken"), "kefu", a.getBooleanValue("kefu")));
        });
        // a new IM token for the account of the btoken, renewed on the IM server too
        b.on("ychat/refreshImToken", p -> {
            JSONObject a = b.find("ychatAccounts", "btoken", p.get("btoken"));
            if (a == null) return array("登录已失效");
            a.put("imToken", "im-" + a.getString("id") + "-" + System.nanoTime());
            AuthServiceImpl.tokens.put(a.getString("id"), a.getString("imToken"));
            return array(1, a.getString("imToken"));
        });
        // whether the special account takes an automatic video call (is online)
        b.on("ychat/autoVideo", p -> {
            if (b.find("ychatAccounts", "btoken", p.get("btoken")) == null) return array("登录已失效");
            JSONObject a = b.find("ychatAccounts", "id", p.get("specialAcc"));
            return array(1, a != null && a.getBooleanValue("online"));
        });
        // an online customer-service agent's account, "" when none is free
        b.on("ychat/customerService", p -> {
            if (b.find("ychatAccounts", "btoken", p.get("btoken")) == null) return array("登录已失效");
            for (Object o : b.db.getJSONArray("ychatAccounts")) {
                JSONObject a = (JSONObject) o;
                if (a.getBooleanValue("kefu") && a.getBooleanValue("online")) return array(1, a.getString("id"));
            }
            return array(1, "");
        });
    }

    private static Backend.Raw array(Object... items) {
        JSONArray a = new JSONArray();
        for (Object i : items) a.add(i);
        return new Backend.Raw(a);
    }
}
