// Part of the stand-in backend: the anchor's centre.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AnchorEndpoints {

    static void register(Backend b) {
        b.on("Api/ManUserCenter/getLiveManInfo", p -> {
            JSONObject man = b.anchor(p);
            JSONObject self = Backend.pick(man, "liveManId", "liveManName", "liveManImg", "liveManBackImg", "liveManInfo", "liveManSex", "userFenZhi");
            self.put("hasFansCount", String.valueOf(fans(b, man).size()));
            return Backend.obj("getLiveManInfo", Backend.obj("liveManSelf", self));
        });
        b.on("Api/ManUserCenter/editLiveManSelf", p -> {
            if (p.containsKey("body")) multipart(p);
            JSONObject man = b.anchor(p);
            for (String f : new String[]{"liveManName", "liveManInfo", "liveManImg", "liveManBackImg"}) {
                if (p.containsKey(f)) man.put(f, p.get(f));
            }
            return null;
        });
        b.on("Api/ManUserCenter/getGoodsList", p -> Backend.obj("getGoodsList", Backend.obj("goodsList",
                Backend.page(goods(b, b.anchor(p)), p.get("page")))));
        b.on("Api/ManUserCenter/getUserFollowList", p -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : fans(b, b.anchor(p))) rows.add(Backend.pick(u, "userImg", "userName", "userFenZhi", "userSex"));
            return Backend.obj("getUserFollowList", Backend.obj("userFollowList", Backend.page(rows, p.get("page"))));
        });
        b.on("Api/ManUserCenter/getLiveGiftList", p -> Backend.obj("getLiveGiftList", Backend.obj("liveGiftRecordList",
                Backend.page(UserCenterEndpoints.records(b, "liveManId", b.anchor(p).getString("liveManId")), p.get("page")))));
    }

    private static List<JSONObject> goods(Backend b, JSONObject man) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : b.db.getJSONArray("goods")) {
            if (man.getString("liveManId").equals(((JSONObject) o).getString("liveManId"))) out.add((JSONObject) o);
        }
        return out;
    }

    private static List<JSONObject> fans(Backend b, JSONObject man) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : b.db.getJSONArray("follows")) {
            JSONObject f = (JSONObject) o;
            if (man.getString("liveManId").equals(f.getString("liveManId"))) out.add(b.find("users", "shopUserId", f.getString("shopUserId")));
        }
        return out;
    }

    /** The text of bytes kept one char a byte. */
    private static String utf8(String bytes) {
        return new String(bytes.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /** Reads a multipart/form-data body into the parameters; each file is stored and named by its file:// url. */
    private static void multipart(Map<String, String> p) throws Backend.Fail {
        String body = p.remove("body");
        String delimiter = body.substring(0, body.indexOf("\r\n"));
        for (String part : body.split(java.util.regex.Pattern.quote(delimiter))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = utf8(part.substring(0, head)), value = part.substring(head + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (!headers.contains("filename=")) {
                p.put(name, utf8(value));
                continue;
            }
            try {
                File f = File.createTempFile("upload_", "_" + headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                Files.write(f.toPath(), value.getBytes(StandardCharsets.ISO_8859_1));
                p.put(name, f.toURI().toString());
            } catch (IOException e) {
                throw new Backend.Fail(0, "上传失败");
            }
        }
    }
}
