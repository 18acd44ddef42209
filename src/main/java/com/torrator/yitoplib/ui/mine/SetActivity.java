/*
 * Lets the user change a profile name, introduction, avatar and background, clear the cache, and
 * log out. When UserInfo.isUser() is false, init adds a save action and requests the profile, and
 * setData fills info and the views from the response with code 0. Edits arrive by two routes: text
 * from SetInfoAct through onEvent, and images from the picker through onActivityResult. Both
 * routes write into pendingInfo and update the views at once. submit sends pendingInfo as request
 * code 1, which shows a loading dialog and closes the screen on success.
 */
package com.torrator.yitoplib.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.commin.DataCleanManager;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.commin.Tools;
import com.torrator.yitoplib.commin.UserInfo;
import com.torrator.yitoplib.commin.im.IM;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.torrator.yitoplib.widget.ActionBar;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Settings screen. Profile edits are collected in pendingInfo and sent only when the user taps 保存;
 * info holds the values loaded from the server.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Opened without a caller context; ActivityUtils chooses the context it starts from.
     */
    public static void start() {
        ActivityUtils.startActivity(SetActivity.class);
    }
    private ImageView iv_avatar,iv_bg;
    private TextView tv_name,tv_introduction,tv_cache;
    @Override
    public int getContentId() {
        return R.layout.activity_set;
    }

    /**
     * info is null until the request with code 0 succeeds; pendingInfo stays null until the user
     * changes something, and a null pendingInfo means there is nothing to save.
     */
    private Event.UserInfo info,pendingInfo;
    @Override
    public void init() {
        setDefStatus();
        // When isUser() is true, the ll_top area is hidden and no save action is added, and the
        // profile request at the end of init is skipped too.
        if (UserInfo.isUser()){
            findViewById(R.id.ll_top).setVisibility(View.GONE);
        }else {
            ActionBar actionBar=findViewById(R.id.action_bar);
            TextView textView=actionBar.getRightText("保存");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
            // getRightText only builds the view, so it must be added to the right container to
            // appear.
            actionBar.getRightView().addView(textView);
        }
        tv_cache=findViewById(R.id.tv_cache);
        // Reading the cache size can throw; the failure is only logged, and tv_cache keeps its
        // layout text.
        try {
            tv_cache.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.ll_cache).setOnClickListener(this);
        findViewById(R.id.btn_loginout).setOnClickListener(this);
        findViewById(R.id.ll_change_name).setOnClickListener(this);
        findViewById(R.id.ll_change_avatar).setOnClickListener(this);
        findViewById(R.id.ll_change_bg).setOnClickListener(this);
        findViewById(R.id.ll_change_introduction).setOnClickListener(this);
        tv_name=findViewById(R.id.tv_name);
        tv_introduction=findViewById(R.id.tv_introduction);
        iv_avatar=findViewById(R.id.iv_avatar);
        iv_bg=findViewById(R.id.iv_bg);
        // The response comes back in onResponseSuccess, where code 0 is parsed by setData.
        if (!UserInfo.isUser()){
            Api.getLiveManInfo(this);
        }
    }

    /**
     * Receives the text posted by SetInfoAct. type 0 is the name and type 1 is the introduction;
     * any other type is ignored. Fields set earlier in pendingInfo are kept, so several edits build up
     * before one save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.UserInfo info){
        if (pendingInfo==null){
            // Created lazily on the first edit, so a text edit followed by an avatar pick both
            // land in the same object.
            pendingInfo=new Event.UserInfo(0);
        }
        if (info.type==0){
            pendingInfo.name=info.name;
            tv_name.setText(info.name);
        }else if (info.type==1){
            pendingInfo.introduction=info.introduction;
            tv_introduction.setText(info.introduction);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.ll_cache){
            DataCleanManager.clearAllCache(this);
            // The label is set to a fixed 0KB rather than measured again.
            tv_cache.setText("0KB");
        } else if (v.getId()==R.id.btn_loginout) {
            // The IM logout only runs when an IM account is stored and the client reports LOGINED.
            if (!StringUtil.isEmpty(UserInfo.getImAccount()) && NIMClient.getStatus() == StatusCode.LOGINED)IM.logout();
            // Stored user data is cleared before app.exit and Yiyi.start run, so the code started
            // afterwards sees no stored user.
            UserInfo.clear();
            if (app!=null)app.exit();
            Yiyi.start();
        }else if (v.getId()==R.id.ll_change_name){
            // info is null when the fetch was skipped or has not returned yet, so SetInfoAct
            // receives an empty string instead of null.
            SetInfoAct.start(this,0,info!=null?info.name:"");
        }else if (v.getId()==R.id.ll_change_avatar){
            selPic(2);
        }else if (v.getId()==R.id.ll_change_bg){
            selPic(3);
        }else if (v.getId()==R.id.ll_change_introduction){
            SetInfoAct.start(this,1,info!=null?info.introduction:"");
        }
    }
    private void submit() {
        if (pendingInfo==null){
            finish();
            return;
        }
        // Request code 1 ties this call to the loading dialog in onBeforeRequest and to the finish
        // in onResponseSuccess.
        Api.editLiveManSelf(pendingInfo,1,this);
    }
    /**
     * Opens the picker for a single image. requestCode comes back in onActivityResult.
     */
    private void selPic(int requestCode) {
        Phoenix.with()
                .theme(PhoenixOption.THEME_DEFAULT)
                .fileType(MimeType.ofImage())//显示的文件类型图片、视频、图片和视频
                .maxPickNumber(1)//最大选择数量
                .minPickNumber(0)//最小选择数量
                .spanCount(4)//每行显示个数
                .enablePreview(true)//是否开启预览
                .enableCamera(true)//是否开启相机
                .enableAnimation(true)//选择界面图片点击效果
                .enableCompress(true)//是否开启压缩
                .thumbnailHeight(160)//选择界面图片高度
                .thumbnailWidth(160)//选择界面图片宽度
                .enableClickSound(false)//是否开启点击声音
                .start(this, 1, requestCode);
    }
    private Dialog dialog;
    @Override
    public void onBeforeRequest(RequestCall requestCall) {
        super.onBeforeRequest(requestCall);
        // Only the save request gets a loading dialog; the profile fetch runs without one.
        if (requestCall.getRequestCode()==1){
            dialog=Tools.load(this);
            dialog.show();
        }
    }

    @Override
    public void onFinishRequest(RequestCall requestCall) {
        super.onFinishRequest(requestCall);
        // Runs after every request, so the dialog is dismissed whether the save succeeded or
        // failed. The null check covers the case where no dialog was ever created.
        if (dialog!=null)dialog.dismiss();
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        if (requestCall.isSuccess()){
            if (requestCall.getRequestCode()==0){
                // The profile object sits two levels deep, under getLiveManInfo and then
                // liveManSelf. setData returns early if it is missing.
                setData(JSONUtils.getJJson(JSONUtils.getJJson((JSONObject) requestCall.getData(),"getLiveManInfo"),"liveManSelf"));
            }else if (requestCall.getRequestCode()==1){
                ToastUtils.showShort(requestCall.getMsg());
                // Closing on success drops pendingInfo along with the activity.
                finish();
            }
        }else {
            // On failure the screen stays open, so pending edits in pendingInfo are kept.
            ToastUtils.showShort(requestCall.getMsg());
        }
    }

    private void setData(JSONObject jj) {
        if (jj==null)return;
        // A fresh info replaces any earlier one, while pendingInfo is left as it is.
        info=new Event.UserInfo(0);
        info.name= JSONUtils.getJStr(jj,"liveManName");
        info.avatar= JSONUtils.getJStr(jj,"liveManImg");
        info.bg= JSONUtils.getJStr(jj,"liveManBackImg");
        info.introduction= JSONUtils.getJStr(jj,"liveManInfo");
        // One default RequestOptions is shared by both image loads.
        RequestOptions options=new RequestOptions();
        ImgUtils.Glide(iv_avatar,info.avatar,options);
        ImgUtils.Glide(iv_bg,info.bg,options);
        tv_name.setText(info.name);
        tv_introduction.setText(info.introduction);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a different result code and changes nothing.
        if (resultCode == RESULT_OK) {
            List<MediaEntity> medias = Phoenix.result(data);
            if (medias != null && medias.size() > 0) {
                MediaEntity media = medias.get(0);
                // Path preference is cropped, then compressed, then original. For example, an
                // empty cut path and a compressed path c give c.
                String path = media.getCutPath();
                if (StringUtils.isEmpty(path))path=media.getCompressPath();
                if (StringUtils.isEmpty(path))path=media.getLocalPath();
                // Created here as well, so picking an image alone is enough for submit to send a
                // request.
                if (pendingInfo==null)pendingInfo=new Event.UserInfo(0);
                // 2 and 3 are the codes selPic passes for avatar and background; any other code
                // sets no field.
                switch (requestCode) {
                    case 2:
                        pendingInfo.avatar=path;
                        ImgUtils.Glide(iv_avatar,path,new RequestOptions());
                        break;
                    case 3:
                        pendingInfo.bg=path;
                        ImgUtils.Glide(iv_bg,path,new RequestOptions());
                        break;
                }
            }
        }
    }
}
