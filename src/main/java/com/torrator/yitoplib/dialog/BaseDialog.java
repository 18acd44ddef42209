/*
 * Dialog base that also acts as a JsonCallBack with empty handlers, so subclasses override only
 * the request events they need and can pass themselves to Api calls.
 */
package com.torrator.yitoplib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torrator.yitoplib.net.HttpUtils;
import com.torrator.yitoplib.net.JsonCallBack;
import com.torrator.yitoplib.net.RequestCall;

public class BaseDialog extends Dialog implements JsonCallBack {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onBeforeRequest(RequestCall call) {

    }

    @Override
    public void onResponseSuccess(RequestCall call) {

    }

    @Override
    public void onResponseError(Throwable e, RequestCall call) {

    }

    /**
     * Passes this dialog to HttpUtils.cancelTag after closing; a subclass that overrides dismiss
     * needs the super call to keep that step.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        HttpUtils.cancelTag(this);
    }

    @Override
    public void onFinishRequest(RequestCall call) {

    }
}
