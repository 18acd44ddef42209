/*
 * Handles the server reply to a customer-service request and starts a video call to the account
 * the server assigns. The reply array holds an integer code in slot 0 or a String on error, and
 * the service account in slot 1. The call is started through the shared handler's Handler, using
 * the shared handler's context.
 */
package cn.mivetia.yyny.common.handler;

import android.util.Log;

import cn.mivetia.yyny.common.network.base.BCode;
import cn.mivetia.yyny.common.network.base.IRequestCallback;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.ta.utdid2.android.utils.StringUtils;

class CustomerServiceCallback extends IRequestCallback<JSONArray> {
    final YYPlatMsgRegistHandler registHandler;

    CustomerServiceCallback(YYPlatMsgRegistHandler registHandler) {
        this.registHandler = registHandler;
    }

    @Override
    public void success(JSONArray json) {
        // A String in slot 0 is an error reply, so the code is not read as an integer.
        if (json.get(0) instanceof String) {
            ToastUtils.showLong("请稍后再试");
            return;
        }

        Integer code = json.getInteger(0);
        Object msg = json.get(1);
        if (code == 1 && null != msg) {
            // Slot 1 is the service account id; an empty value means no agent is free.
            String service = json.getString(1);
            if (StringUtils.isEmpty(service)) {
                ToastUtils.showLong("客服正忙，请稍后再试!");
            } else {
                ToastUtils.showLong("与客服" + service + "连接中");
                // Posting to the shared Handler runs the call on that Handler's thread, not on the
                // thread that delivered the network callback.
                registHandler.handler.post(() -> {
                    Log.i("Prepare-To-Video", service);
                    AVChatKit.outgoingCall(registHandler.context, service, "客服",
                            AVChatType.VIDEO.getValue(), 1);
                });
            }
        } else {
            ToastUtils.showLong("客服正忙，请稍后再试!");
        }
    }

    @Override
    public void failure(BCode bCode) {

    }

    @Override
    public void exception(Throwable throwable) {
        // The label p2p_video appears in the toast only; nothing is logged here.
        ToastUtils.showLong("p2p_video:请稍后再试");
    }

    @Override
    public void complete() {

    }
}
