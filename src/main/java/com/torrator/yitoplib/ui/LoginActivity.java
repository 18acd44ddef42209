/*
 * Login screen with two tabs: anchor (loginType 0, the default) and user (loginType 1). A login
 * click checks both fields and sends the matching login request with this activity as callback.
 * onBeforeRequest shows a loading dialog, a successful response stores the returned data in
 * UserInfo and logs in to IM, and the IM result either opens the next screen and finishes or
 * clears UserInfo. Each failure path shows a toast and dismisses the dialog.
 */
package com.torrator.yitoplib.ui;

import android.Manifest;
import android.graphics.Color;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.nimlib.sdk.RequestCallback;
import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.commin.FileAccessor;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.commin.LoadDialog;
import com.torrator.yitoplib.commin.Tools;
import com.torrator.yitoplib.commin.UserInfo;
import com.torrator.yitoplib.commin.im.IM;
import com.torrator.yitoplib.commin.status.StatusBarUtil;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.mine.MineAct;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public static void start() {
        ActivityUtils.startActivity(LoginActivity.class);
    }
    @Override
    public int getContentId() {
        return R.layout.act_login;
    }

    private TextView tv_anchor,tv_user;
    private EditText account,password;
    private ImageView iv_show_psd;
    private RxPermissions rxPermissions;
    @Override
    public void init() {
        super.init();
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        tv_anchor = findViewById(R.id.tv_anchor);
        tv_user = findViewById(R.id.tv_user);

        tv_anchor.setOnClickListener(this);
        tv_user.setOnClickListener(this);

        account = findViewById(R.id.et_acc);
        password = findViewById(R.id.et_psd);
        iv_show_psd = findViewById(R.id.iv_show_psd);
        iv_show_psd.setOnClickListener(this);

        findViewById(R.id.btn_login).setOnClickListener(this);
        // setTitle runs once here so the default anchor tab (loginType 0) is highlighted before
        // any click.
        setTitle();

        requestPermiss();

        // File access is prepared right away, whatever the permission result.
        FileAccessor.initFileAccess();
    }
    private void requestPermiss() {

        // The RxPermissions instance is created on first use and reused on later calls.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
        ).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // requestEach emits one Permission per requested name, so with all nine granted,
                // initFileAccess runs nine more times; denials are ignored.
                if (permission.granted){
                    FileAccessor.initFileAccess();
                }
            }
        });
    }

    private int loginType;
    private String accStr,psdStr;
    @Override
    public void onClick(View v) {
        // Tab clicks only switch loginType and recolour the tabs; the request is chosen from
        // loginType at login time.
        if (v == tv_anchor) {
            //  主播登录
            loginType = 0;
            setTitle();
        } else if (v == tv_user) {
            //  网民登录
            loginType = 1;
            setTitle();
        }else if (v == iv_show_psd) {
            TransformationMethod method = password.getTransformationMethod();
            // If the field currently masks its text, it switches to plain text with the shown
            // icon; otherwise it masks the text again.
            if (PasswordTransformationMethod.getInstance().equals(method)) {
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                iv_show_psd.setImageResource(R.drawable.tag_psd_show);
            }else {
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                iv_show_psd.setImageResource(R.drawable.tag_psd_hide);
            }
            // Changing the transformation moves the cursor, so it is put back at the end of the
            // trimmed text, e.g. after 3 for "abc"; an empty field is left alone.
            String psd = password.getText().toString().trim();
            if (!ObjectUtils.isEmpty(psd)) {
                password.setSelection(psd.length());
            }
        }else if (v.getId() == R.id.btn_login) {

            accStr = account.getText().toString().trim();
            psdStr = password.getText().toString().trim();

            // The account is checked first, so with both fields empty only the account prompt
            // appears.
            if (ObjectUtils.isEmpty(accStr)) {
                ToastUtils.showShort("请输入账户！");
                return;
            }
            if (ObjectUtils.isEmpty(psdStr)) {
                ToastUtils.showShort("请输入账户密码！");
                return;
            }

            // Any loginType other than 1, including the default 0, sends the anchor login.
            if (loginType == 1){//  用户登录
                Api.userLogin(accStr, psdStr,this);
            }else{//  主播登录
                Api.AnchorUserLogin(accStr, psdStr,this);
            }
        }
    }

    private void setTitle() {
        // The selected tab gets the primary colour on white; the other tab gets black text on
        // gray.
        tv_anchor.setTextColor(loginType == 0 ? getResources().getColor(R.color._colorPrimary) : Color.BLACK);
        tv_user.setTextColor(loginType == 1 ? getResources().getColor(R.color._colorPrimary) : Color.BLACK);
        tv_anchor.setBackgroundColor(loginType == 0 ? Color.WHITE : Color.parseColor("#E7E6E6"));
        tv_user.setBackgroundColor(loginType == 1 ? Color.WHITE : Color.parseColor("#E7E6E6"));
    }

    @Override
    public void onBeforeRequest(RequestCall requestCall) {
        super.onBeforeRequest(requestCall);
        // A new dialog is made for every request and kept in loadDialog, which the response, error
        // and IM callbacks dismiss.
        loadDialog = Tools.load(this);
        loadDialog.show();
    }

    private LoadDialog loadDialog;
    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        // On success the dialog stays up until the IM login callback dismisses it; only a failed
        // result dismisses it here.
        if (requestCall.isSuccess()) {
            if (requestCall.getRequestCode() == 0){//  用户登录
                // The data is read as a JSON object nesting userLogin, then userOne for request
                // code 0 or liveManOne for request code 1.
                JSONObject json = JSONUtils.getJJson((JSONObject) requestCall.getData(), "userLogin");
                json = JSONUtils.getJJson(json,"userOne");

                String uid = JSONUtils.getJStr(json,"shopUserId");
                String money = JSONUtils.getJStr(json,"yiyiMoney");
                UserInfo.putUid(uid);
                UserInfo.putUserMoney(money);
                // isUser(true) is stored before the IM login because its success callback reads
                // UserInfo.isUser() to pick the next screen.
                UserInfo.isUser(true);

                String accId = JSONUtils.getJStr(json,"accId");
                String token = JSONUtils.getJStr(json, "token");
                toLoginIM(accId,token);
            }else if (requestCall.getRequestCode() == 1) {//  主播登陆
                JSONObject json = JSONUtils.getJJson((JSONObject) requestCall.getData(), "userLogin");
                json = JSONUtils.getJJson(json, "liveManOne");

                String appKey = JSONUtils.getJStr(json, "liveAppKey");
                // Request code 1 marks the account as not a user and keeps its app key; no uid or
                // money is stored.
                UserInfo.isUser(false);
                UserInfo.putAppKey(appKey);

                String accId = JSONUtils.getJStr(json, "accId");
                String token = JSONUtils.getJStr(json, "token");
                toLoginIM(accId,token);
            }
        }else{
            ToastUtils.showShort(requestCall.getMsg());
            if (loadDialog != null)
                loadDialog.dismiss();
        }
    }

    /**
     * On IM success a user goes to MainAct and an anchor to MineAct, and this screen finishes. On
     * failure or exception UserInfo is cleared so no partial login data remains, and the screen
     * stays open for another try.
     */
    private void toLoginIM(String accId,String token) {
        IM.login(accId, token, new RequestCallback() {
            public void onSuccess(Object param) {
                if (UserInfo.isUser()) {
                    MainAct.startAction();
                }else{
                    MineAct.start();
                }
                dismiss();
                finish();
            }
            public void onFailed(int code) {
                Logs.i(LoginActivity.this, "onFailed:" + code);
                ToastUtils.showShort("网易IM登录失败！" + code);
                UserInfo.clear();
                dismiss();
            }
            public void onException(Throwable exception) {
                Logs.i(LoginActivity.this, "onException:" + exception.getMessage());
                ToastUtils.showShort("网易IM登录失败！" + exception.getMessage());
                UserInfo.clear();
                dismiss();

            }
            private void dismiss() {
                if (loadDialog != null)
                    loadDialog.dismiss();
            }
        });
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall requestCall) {
        super.onResponseError(throwable, requestCall);
        // A transport error shows a generic network toast rather than the server message.
        ToastUtils.showShort("网络连接出错!");
        if (loadDialog != null)
            loadDialog.dismiss();
    }

    @Override
    public void onFinishRequest(RequestCall requestCall) {
        super.onFinishRequest(requestCall);

    }

}
