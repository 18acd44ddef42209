/*
 * A NIM login callback that only logs: success at info level under the "wakeup" tag, and
 * exceptions at error level. Failure codes are ignored.
 */
package cn.mivetia.yyny.common.handler;

import android.util.Log;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

class NimLoginCallback implements RequestCallback<LoginInfo> {

    final YYPlatMsgRegistHandler registHandler;

    NimLoginCallback(YYPlatMsgRegistHandler registHandler) {
        this.registHandler = registHandler;
    }

    @Override
    public void onSuccess(LoginInfo param) {
        Log.i("wakeup", "nim login to video_call");
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable exception) {
        Log.e("Nim login", "Nim login failed", exception);
    }


}
