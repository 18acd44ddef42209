/*
 * Base fragment built like BaseActivity. onCreate captures the host activity and registers with
 * the default EventBus, onCreateView inflates getContentId() and calls init(), and onDestroy
 * unregisters and passes the fragment to HttpUtils.cancelTag. Event.Updata posts are forwarded to
 * updata(), and the JsonCallBack methods are empty defaults.
 */
package com.torrator.yitoplib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.net.HttpUtils;
import com.torrator.yitoplib.net.JsonCallBack;
import com.torrator.yitoplib.net.RequestCall;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends Fragment implements UIBase,JsonCallBack {
    protected Activity act;
    protected View rootView;
    private boolean isCreateed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logs.i("BaseFragment",getClass().getSimpleName()+":onCreate");
        // act is captured once here, so the toActivity overloads that use act would find it null
        // before onCreate.
        act = getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only positive ids are inflated; -1 falls back to Fragment's default onCreateView, which
        // gives no view.
        if (getContentId() > 0) {
            rootView = inflater.inflate(getContentId(),null);
        }else{
            rootView =  super.onCreateView(inflater,container,savedInstanceState);
        }
        // init() runs on every view creation, so after the view is recreated it runs again against
        // the new rootView.
        init();
        return rootView;
    };

    /**
     * Returns null before onCreateView or when there is no content view.
     */
    protected final <T extends View> T findViewById(int id){
        return rootView == null ? null : rootView.findViewById(id);
    }


    @Override
    public void updata() {

    }

    @Override
    public int getContentId() {
        return -1;
    }

    @Override
    public void init() {

    }

    /**
     * Unlike the other two overloads, this one starts the screen through ActivityUtils and does
     * not use act.
     */
    @Override
    public void toActivity(Class<? extends BaseActivity> cls) {
        ActivityUtils.startActivity(cls);
    }

    @Override
    public void toActivity(Class<? extends BaseActivity> cls, Bundle b) {
        Intent it = new Intent(act,cls);
        it.putExtras(b);
        act.startActivity(it);
    }

    @Override
    public void toActivity(Intent intent) {
        act.startActivity(intent);
    }

    @Subscribe
    public void onEvent(Event.Updata u){
        updata();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        Logs.i("BaseFragment",getClass().getSimpleName()+":onDestroy");
        // This pairs with the register in onCreate, not with view creation, so events still arrive
        // while only the view is destroyed.
        EventBus.getDefault().unregister(this);
        HttpUtils.cancelTag(this);
    }

    @Override
    public void onBeforeRequest(RequestCall requestCall) {}
    @Override
    public void onResponseSuccess(RequestCall requestCall) {}
    @Override
    public void onResponseError(Throwable throwable, RequestCall requestCall) {}
    @Override
    public void onFinishRequest(RequestCall requestCall) {}
}
