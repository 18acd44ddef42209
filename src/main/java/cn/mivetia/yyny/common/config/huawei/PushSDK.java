/*
 * Sends a push token to a server using the stored login session. The stored login data must exist
 * first, or the user is told to log in and nothing is sent. The request carries the session token
 * in a btoken header and posts a plain-text body. Only a thrown exception is reported, through the
 * log; success, failure and completion do nothing.
 */
package cn.mivetia.yyny.common.config.huawei;

import android.util.Log;

import cn.mivetia.yyny.common.network.base.BCode;
import cn.mivetia.yyny.common.network.base.IRequestCallback;
import cn.mivetia.yyny.common.network.model.newychat.LoginData;
import cn.mivetia.yyny.common.network.okhttp.OkHttpManager;
import cn.mivetia.yyny.component.ychat.config.preference.Preferences;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ToastUtils;

public class PushSDK {

    public static final String APP_ID = "YOUR_HUAWEI_APP_ID";
    public static final String SECRET_KEY = "YOUR_HUAWEI_SECRET_KEY";

    public static void sendToken2Server(String token) {
        // A null result means no login has been saved yet, so there is no session token to send.
        LoginData currentLoginData = Preferences.getNewYXLoginData();
        if (null == currentLoginData) {
            ToastUtils.showLong("请先登录!");
            return;
        }
        OkHttpManager.getInstance()
                .url("")
                .setHeader("btoken", currentLoginData.token)
                .post("", "text/plain; charset=UTF-8").buildReq()
                .execute(new IRequestCallback<JSONArray>() {
                    @Override
                    public void success(JSONArray json) {
                    }

                    @Override
                    public void failure(BCode bCode) {

                    }

                    // This is the only outcome that leaves a trace, under the HW-Push log tag.
                    @Override
                    public void exception(Throwable throwable) {
                        Log.e("HW-Push", "huawei push-token send to server failed", throwable);
                    }

                    @Override
                    public void complete() {

                    }
                });
    }

}
