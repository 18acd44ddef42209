/*
 * Bottom dialog that loads one anchor's profile by userId when it is created, shows it, and passes
 * button taps to a listener. onCreate starts the request with the dialog as the callback.
 * onResponseSuccess parses the profile, and setUserInfo fills the views and wires the buttons; any
 * failure shows a toast and closes the dialog. Follow state comes from setFocus, so it must be set
 * before the reply arrives to show correctly. setImAccount enables opening a chat session.
 */
package com.torrator.yitoplib.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.BViewHolder;
import com.torrator.yitoplib.bean.User;
import com.torrator.yitoplib.bean.UserHomeBean;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.live.UserHomeAct;

import org.json.JSONObject;

public class AnchorInfoDialog extends BaseDialog implements View.OnClickListener {
    private UserHomeBean userInfo;
    private OnClickAnchorListener onClickAnchorListener;
    /**
     * Read only when the profile is bound, so changing it later does not update the follow label.
     */
    private boolean isFocus;
    protected View rootView;
    private User user;
    protected Context ctx;
    private String userId,imAccount;
    /**
     * type is 0 for tv_focus, 1 for tv_at_ta and 2 for tv_chat, as sent by onClick.
     */
    public interface OnClickAnchorListener {void onClickAnchor(int type, User user);}
    /**
     * Context must be an Activity. The view is inflated here so rootView exists before onCreate,
     * and the window spans the display width.
     */
    public AnchorInfoDialog(Context context, String userId) {
        super(context, R.style.cus_dialog);
        this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_anchor_info, null);
        setContentView(rootView);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
        this.userId = userId;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Api.getLiveManOne(userId, 0, this);
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    private void setUserInfo(UserHomeBean
                                     userBean) {
        // A null bean shows a toast and closes the dialog instead of binding.
        if (userBean == null) {
            ToastUtils.showShort("数据出错！");
            dismiss();
            return;
        }
        // Stores the bean as the User passed to the listener; onClick will not report a tap until
        // this is set.
        user = userBean;
        BViewHolder holder = new BViewHolder(findViewById(R.id.ll_info));
        // Sex "1" picks the male icon; any other value picks the other icon.
        holder.image(R.id.iv_avatar, userBean.getLiveManImg())
                .image(R.id.iv_sex, userBean.getLiveManSex().equals("1") ? R.drawable.ic_sex_m : R.drawable.ic_sex_w);
        holder.text(R.id.tv_name, userBean.getLiveManName()).text(R.id.tv_level, userBean.getLiveManLevel())
                .text(R.id.tv_id, "ID:" + userBean.getLiveManId()).text(R.id.tv_description, userBean.getLiveManInfo())
                .text(R.id.tv_fans, "粉丝:" + userBean.getHasFansCount());
        TextView focus = holder.findViewById(R.id.tv_focus);
        focus.setText(isFocus ? "已关注" : "+关注");
        focus.setOnClickListener(this);
        findViewById(R.id.tv_at_ta).setOnClickListener(this);
        findViewById(R.id.tv_chat).setOnClickListener(this);
        findViewById(R.id.ll_to_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomeAct.start(getContext(), userId);
                dismiss();
            }
        });
    }


    public OnClickAnchorListener getOnClickAnchorListener() {
        return onClickAnchorListener;
    }

    public void setOnClickAnchorListener(OnClickAnchorListener onClickAnchorListener) {
        this.onClickAnchorListener = onClickAnchorListener;
    }

    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        ToastUtils.showShort("网络连接出错!");
        dismiss();
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()) {
            // Takes data.getLiveManOne.liveManOne as a JSON string and parses it into a
            // UserHomeBean.
            String info = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getLiveManOne"), "liveManOne");
            userInfo = JSONUtils.getClass(info, UserHomeBean.class);
            setUserInfo(userInfo);
        } else {
            ToastUtils.showShort(call.getMsg());
            dismiss();
        }
    }

    /**
     * A tap on any wired button is reported to the listener, if one is set, and every path through
     * this method then closes the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == rootView) {
            dismiss();
            return;
        }
        // Without a bound profile there is nothing to report, so the dialog just closes.
        if (user == null) {
            ToastUtils.showShort("数据出错！");
            dismiss();
            return;
        }
        if (onClickAnchorListener != null) {
            int id = v.getId();
            if (id == R.id.tv_focus) {//关注
                onClickAnchorListener.onClickAnchor(0, user);
            } else if (id == R.id.tv_at_ta) {//@ta
                onClickAnchorListener.onClickAnchor(1, user);
            } else if (id == R.id.tv_chat) {//私信
                onClickAnchorListener.onClickAnchor(2, user);
                // The chat session opens only when an IM account was supplied, and only after the
                // listener has been told.
                if (!StringUtil.isEmpty(imAccount)) {
                    NimUIKit.startP2PSession(getContext(), imAccount);
                }
            }
        }
        dismiss();
    }
}
