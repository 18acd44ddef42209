package cn.mivetia.yyny.common.util.model;

import com.alibaba.fastjson.JSON;

// What the farm app is handed (AES-encoded JSON in the "info" extra): its info, the user and sex.
public class YYFarmAppTransfer {

    public String farmInfo;
    public String userId;
    public String sex;

    public static YYFarmAppTransfer getModel(String farmInfo, String userId, String sex) {
        YYFarmAppTransfer model = new YYFarmAppTransfer();
        model.farmInfo = farmInfo;
        model.userId = userId;
        model.sex = sex;
        return model;
    }

    public String serialize() {
        // Serialises the three public fields. The AES step on the result happens elsewhere.
        return JSON.toJSONString(this);
    }
}
