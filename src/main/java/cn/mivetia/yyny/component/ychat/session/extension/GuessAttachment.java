/*
 * Each instance fixes its choice when it is created, and toJson sends only the choice's number,
 * never its label.
 */
package cn.mivetia.yyny.component.ychat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.Random;

// Rock-paper-scissors message: a new attachment picks one of the three at random.
public class GuessAttachment implements MsgAttachment {

    public enum Guess {
        Shitou(1, "石头"), Jiandao(2, "剪刀"), Bu(3, "布");

        private final int value;
        private final String desc;

        Guess(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * nextInt(3) gives 0 to 2 as an index into values(), so reordering the constants changes which
     * index maps to which guess.
     */
    private final Guess value = Guess.values()[new Random().nextInt(3)];

    public Guess getValue() {
        return value;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        // The number comes from the enum; Jiandao, for example, becomes {"value":2}.
        data.put("value", value.value);
        return data.toJSONString();
    }
}
