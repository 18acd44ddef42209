/*
 * Base activity for the screens. onCreate adds it to the app's activity list, registers it on the
 * default EventBus, sets the layout from getContentId() and then calls init(); onDestroy undoes
 * each step and passes this activity to HttpUtils.cancelTag. Any Event.Updata posted on the bus is
 * routed to updata(). The JsonCallBack methods are empty, so subclasses override only the ones
 * they need, and the toActivity overloads start other screens.
 */
package com.torrator.yitoplib.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.torrator.yitoplib.BaseApp;
import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.commin.status.StatusBarUtil;
import com.torrator.yitoplib.net.HttpUtils;
import com.torrator.yitoplib.net.JsonCallBack;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.widget.ActionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends AppCompatActivity implements UIBase,JsonCallBack{
    protected Activity act;
    protected BaseApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument hook runs before app and act are set and before the content view exists,
        // so overrides must not touch views or those fields.
        onCreate();
        Logs.i("BaseActivity",getClass().getSimpleName()+":onCreate");
        if (getApplication() instanceof BaseApp) {
            app = (BaseApp) getApplication();
        }
        act = BaseActivity.this;
        if (app != null) {
            app.addActivity(this);
        }
        // -1 means no layout is set here; a subclass returning -1 must set its own content view.
        if (getContentId() != -1) {
            setContentView(getContentId());
        }
        // Registering before init() lets events posted during init reach onEvent; EventBus needs
        // at least one @Subscribe method to register, and onEvent provides it.
        EventBus.getDefault().register(this);
        init();
    }

    protected void onCreate(){}

    public ActionBar getDActionBar(){
        return new ActionBar(this);
    }

    /**
     * Each call builds a fresh white ActionBar whose left area shows a back icon and finishes this
     * activity when clicked.
     */
    public ActionBar getBAction(){
        ActionBar action = getDActionBar();
        action.setBackgroundColor(Color.WHITE);


        LinearLayout ll_left = action.getLeftView();
        ll_left.addView(action.getImgView(R.drawable.ic_back_b));
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return action;
    };


    @Override
    public void updata() {
    }

    @Subscribe
    public void onEvent(Event.Updata u){
        updata();
    }



    public void setDefStatus() {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
    }

    @Override
    public void toActivity(Class<? extends BaseActivity> cls) {
        ActivityUtils.startActivity(cls);
    }

    @Override
    public void toActivity(Class<? extends BaseActivity> cls, Bundle b) {
        Intent it = new Intent(this,cls);
        it.putExtras(b);
        startActivity(it);
    }

    @Override
    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (app != null) {
            app.removeActivity(this);
        }
        // This pairs with the register in onCreate; without it, this destroyed activity would keep
        // receiving events.
        EventBus.getDefault().unregister(this);
        HttpUtils.cancelTag(this);
        Logs.i("BaseActivity",getClass().getSimpleName()+":onDestroy");
    }
    @Override
    public int getContentId() {
        return -1;
    }
    @Override
    public void init() {

    }
    @Override
    public void onBeforeRequest(RequestCall requestCall) {

    }
    @Override
    public void onResponseSuccess(RequestCall requestCall) {

    }
    @Override
    public void onResponseError(Throwable throwable, RequestCall requestCall) {

    }
    @Override
    public void onFinishRequest(RequestCall requestCall) {

    }
}
