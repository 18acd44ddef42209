/*
 * Handles the server reply to an automatic video request and then places an outgoing NIM video
 * call to the event's special account. The reply is a JSON array whose first element is either a
 * String, which is treated as an error, or an integer code, with the second element as the
 * payload. The event object is serialized to JSON and passed along with the call, so its fields
 * reach the other side.
 */
package cn.mivetia.yyny.common.handler;

import android.util.Log;

import cn.mivetia.yyny.common.handler.msgevent.AutoVideoMsgEvent;
import cn.mivetia.yyny.common.network.base.BCode;
import cn.mivetia.yyny.common.network.base.IRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

class AutoVideoCallback extends IRequestCallback<JSONArray> {

    final YYPlatMsgRegistHandler registHandler;
    final AutoVideoMsgEvent autoVideoEvent;
    final String tag;

    AutoVideoCallback(YYPlatMsgRegistHandler registHandler, AutoVideoMsgEvent autoVideoEvent, String tag) {
        this.registHandler = registHandler;
        this.autoVideoEvent = autoVideoEvent;
        this.tag = tag;
    }

    @Override
    public void success(JSONArray json) {

        // A String in slot 0 marks an error reply; returning here avoids reading it as an integer
        // code.
        if (json.get(0) instanceof String) {
            ToastUtils.showLong("请稍后再试");
            return;
        }

        Integer code = json.getInteger(0);
        Object msg = json.get(1);
        if (code == 1 && null != msg) {
            // getBooleanValue gives false for a false payload. The call below is still placed in
            // both branches; only the action field differs.
            if (!json.getBooleanValue(1)) {
                ToastUtils.showLong("请稍后再试!");
            } else {
                autoVideoEvent.action = "auto_video";
            }

            // The whole event, including any action set above, goes as the call's extra data. The
            // display name is looked up from the special account.
            AVChatKit.outgoingCall(registHandler.context, autoVideoEvent.specialAcc, UserInfoHelper.getUserName(autoVideoEvent.specialAcc),
                    AVChatType.VIDEO.getValue(), 1, JSON.toJSONString(autoVideoEvent));
        } else {
            ToastUtils.showLong("请稍后再试!");
        }
    }

    @Override
    public void failure(BCode bCode) {

    }

    @Override
    public void exception(Throwable throwable) {
        // The tag passed to the constructor labels both the log entry and the toast.
        Log.e(tag, "push msg failed", throwable);
        ToastUtils.showLong(tag + ":请稍后再试!");
    }

    @Override
    public void complete() {

    }
}
