// Stand-in for the NetEase IM SDK (not served here): the place of a location message.
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

public class LocationAttachment implements MsgAttachment {
    private final double latitude, longitude;
    private final String address;

    public LocationAttachment(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    @Override
    public String toJson(boolean send) {
        return new JSONObject().fluentPut("lat", latitude).fluentPut("lng", longitude).fluentPut("title", address).toJSONString();
    }
}
