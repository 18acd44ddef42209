/*
 * Entry activity that reads launch data handed over by another app or by a link, forwards what it
 * finds as events, and then asks for the basic runtime permissions. A non-empty "info" extra is
 * passed through AESUtil.decode and stored as an OtherAppNotice in the static
 * YYPlatApplication.notice. The notice is stored even when no event is posted. A "message" event
 * is posted at once only when YYPlatMsgRegistHandler.inited is already set and the notice carries
 * a token. A liveId query parameter in the launch URI is posted separately as a "zbshare" event.
 */
package cn.mivetia.yyny.component.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.mivetia.yyny.common.handler.YYPlatMsgRegistHandler;
import cn.mivetia.yyny.component.application.YYPlatApplication;
import cn.mivetia.yyny.component.application.model.OtherAppNotice;

import com.absir.uniplugin.AbCenter;
import com.boc.util.AESUtil;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.ta.utdid2.android.utils.StringUtils;

import io.dcloud.PandoraEntry;

public class LaunchActivity extends PandoraEntry {

    private static Handler handler;

    /** 应用 App传入数据所用的的key */
    private static final String APP_DATA_KEY = "info";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        handler = new Handler();

        /**
         * 解析从外部App启动uniapp传递过来的参数
         */
        Intent intent = getIntent();
        if (null != intent) {
            String appData = intent.getStringExtra(APP_DATA_KEY);
            // An absent or empty extra skips this whole block, so YYPlatApplication.notice keeps
            // whatever value it held before this launch.
            if (!StringUtils.isEmpty(appData)) {
                String decryptAppData = AESUtil.decode(appData);
                Log.i("OtherApp-Data", "received app data");
                YYPlatApplication.notice = new OtherAppNotice(decryptAppData);

                String token = YYPlatApplication.notice.getData("token");// 跳转聊天token
                String pageURL = YYPlatApplication.notice.getData("pageURL");// 跳转页面URL
                if (YYPlatMsgRegistHandler.inited && !TextUtils.isEmpty(token)) {// 第一次进入不会调用,因此记录appData
                    // The payload is the token, with ",pageURL" appended only when a page URL is
                    // present; e.g. token "t1" with pageURL "p/a" posts "noticeRedirect,t1,p/a",
                    // and with no URL it posts "noticeRedirect,t1".
                    String redirect = token + (StringUtils.isEmpty(pageURL) ? "" : ("," + pageURL));
                    Log.i("noticeRedirect", StringUtils.isEmpty(pageURL) ? "" : pageURL);
                    AbCenter.ME().postEvent("message", "noticeRedirect," + redirect);
                }
            }

            // The URI is checked independently of the extra, so a single launch can post both the
            // message event and the share event.
            Uri data = intent.getData();
            if (data != null) {
                String liveId = data.getQueryParameter("liveId");
                if (!TextUtils.isEmpty(liveId)) {
                    // The payload is the bare parameter value; e.g. a URI ending in "?liveId=42"
                    // posts "42".
                    AbCenter.ME().postEvent("zbshare", liveId);
                }
            }
        }

        // 申请基本权限
        requestBasicPermission();
    }


    /**
     * 基本权限管理
     */
    private static final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * The three annotated callbacks below are selected by this same value, so they must all use
     * this constant.
     */
    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;

    private void requestBasicPermission() {
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the system result to MPermission is what runs the annotated callbacks;
        // without this call none of them would fire.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Left empty because a full grant needs no follow-up here.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
    }

    /**
     * Both a plain denial and a "never ask again" denial end in the same warning toast.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        ToastHelper.showToast(this, "未全部授权，部分功能可能无法正常运行！");
    }

}
