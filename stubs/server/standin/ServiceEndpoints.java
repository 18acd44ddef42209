// Part of the stand-in backend: questions, answers and the customer service.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

class ServiceEndpoints {

    static void register(Backend b) {
        b.load("service.json");
        b.on("Api/Service/getServiceTypeList", p -> Backend.obj("getServiceTypeList", Backend.obj("serviceTypeList", b.db.getJSONArray("serviceTypes"))));
        b.on("Api/Service/getKuaiJieList", p -> Backend.obj("getKuaiJieList", Backend.obj("kuaiJieList", b.db.getJSONArray("kuaiJie"))));
        b.on("Api/Service/getServiceQueList", p -> Backend.obj("getServiceQueList", Backend.obj("serviceQueList",
                Backend.page(questions(b, q -> q.getString("queTypeId").equals(p.get("queTypeId"))), p.get("page")))));
        b.on("Api/Service/searchServiceQueList", p -> Backend.obj("searchServiceQueList", Backend.obj("serviceQueList",
                questions(b, q -> q.getString("queTypeTitle").contains(p.get("searchTitle"))))));
        b.on("Api/Service/getQueOne", p -> Backend.obj("getQueOne",
                Backend.obj("queOne", Backend.pick(question(b, p.get("queId")), "queId", "queTypeTitle", "queTypeContent"))));
        // a vote: one per user and question (a new one replaces it); the question keeps the counts
        b.on("Api/Service/checkQueOne", p -> {
            String uid = b.user(p).getString("shopUserId");
            JSONObject que = question(b, p.get("queId"));
            JSONArray votes = b.db.getJSONArray("queVotes");
            votes.removeIf(v -> ((JSONObject) v).getString("shopUserId").equals(uid) && ((JSONObject) v).getString("queId").equals(p.get("queId")));
            votes.add(Backend.obj("shopUserId", uid, "queId", p.get("queId"), "isZan", p.get("isZan")));
            int zan = 0, all = 0;
            for (Object o : votes) {
                JSONObject v = (JSONObject) o;
                if (!v.getString("queId").equals(p.get("queId"))) continue;
                all++;
                if ("1".equals(v.getString("isZan"))) zan++;
            }
            que.put("zanCount", zan);
            que.put("noZanCount", all - zan);
            return null;
        });
        // the NIM account that takes video calls for a Qiyu staff member
        b.on("Api/ServiceMain/getVedioCaller", p -> {
            JSONObject kefu = b.find("kefus", "qiyuOnlyGuan", p.get("qiyuOnlyGuan"));
            if (kefu == null) throw new Backend.Fail(0, "该客服没有视频席位");
            return Backend.obj("getVedioCaller", Backend.obj("kefuOne", Backend.pick(kefu, "imAccId")));
        });
    }

    private static JSONObject question(Backend b, String queId) throws Backend.Fail {
        JSONObject que = b.find("serviceQues", "queId", queId);
        if (que == null) throw new Backend.Fail(0, "问题不存在");
        return que;
    }

    private static List<JSONObject> questions(Backend b, Predicate<JSONObject> which) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : b.db.getJSONArray("serviceQues")) {
            if (which.test((JSONObject) o)) out.add(Backend.pick((JSONObject) o, "queId", "queTypeTitle"));
        }
        return out;
    }
}
