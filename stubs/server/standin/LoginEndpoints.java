// Part of the stand-in backend: the viewer's and the anchor's login.
package standin;

import com.alibaba.fastjson.JSONObject;

class LoginEndpoints {

    static void register(Backend b) {
        b.on("Api/User/userLogin", p -> {
            JSONObject user = p.containsKey("shopUserToken")
                    ? b.find("users", "shopUserToken", p.get("shopUserToken"))
                    : check(b.find("users", "userName", p.get("userName")), p);
            if (user == null) throw new Backend.Fail(88, "登录已失效，请重新登录");
            return Backend.obj("userLogin", Backend.obj("userOne",
                    Backend.pick(user, "shopUserId", "token", "accId", "yiyiMoney", "userName", "userImg")));
        });
        b.on("Api/ManUser/userLogin", p -> {
            JSONObject man = check(b.find("anchors", "userName", p.get("userName")), p);
            return Backend.obj("userLogin", Backend.obj("liveManOne",
                    Backend.pick(man, "liveAppKey", "accId", "token", "liveManId", "liveManName", "liveManImg")));
        });
    }

    private static JSONObject check(JSONObject account, java.util.Map<String, String> p) throws Backend.Fail {
        if (account == null || !account.getString("userPwd").equals(p.get("userPwd"))) {
            throw new Backend.Fail(0, "用户名或密码错误");
        }
        return account;
    }
}
