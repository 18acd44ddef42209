package cn.mivetia.yyny.common.handler;

import android.content.Context;

/**
 * uniapp消息注册与分发
 */
public class YYPlatMsgRegistHandler {

    /** uniapp消息是否已注册 */
    public static boolean inited;

    Context context;

    public YYPlatMsgRegistHandler(Context context) {
        this.context = context;
        inited = true;
    }
}
