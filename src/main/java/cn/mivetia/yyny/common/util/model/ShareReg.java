package cn.mivetia.yyny.common.util.model;

import com.alibaba.fastjson.JSON;

// A shared registration link's data, handed to the page as "shareReg,{json}".
public class ShareReg {

    public String inviteCode;

    public String serialize() {
        // Fastjson writes the public field, for example {"inviteCode":"..."}.
        return JSON.toJSONString(this);
    }
}
