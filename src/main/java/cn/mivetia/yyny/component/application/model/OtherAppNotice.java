/*
 * Holds the decrypted JSON another app passed in, read one value at a time.
 */
package cn.mivetia.yyny.component.application.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 外部App传入的数据（解密后的JSON）
 */
public class OtherAppNotice {

    private final JSONObject data;

    public OtherAppNotice(String decryptAppData) {
        JSONObject json = null;
        try {
            json = JSON.parseObject(decryptAppData);
        } catch (Exception ignored) {
        }
        // Input that fails to parse or yields null leaves an empty object, so getData returns null
        // instead of throwing.
        data = json == null ? new JSONObject() : json;
    }

    public String getData(String key) {
        return data.getString(key);
    }
}
