/*
 * Collects a message in a text field and hands it out through SentMsgListener, with a flag telling
 * whether danmu mode was on. A plain message is handed out at once. A danmu is held in pending
 * while Api.danmuFa runs with this view as the callback; a successful answer stores the returned
 * balance and then hands the text out. Showing the bar focuses the field, opens the keyboard and
 * lifts the move view by the bar's height, and hiding reverses both. onDestroy cancels requests
 * tagged with this view and drops the listener and move view.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.commin.UserInfo;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.HttpUtils;
import com.torrator.yitoplib.net.JsonCallBack;
import com.torrator.yitoplib.net.RequestCall;

import org.json.JSONObject;

/**
 * Chat input bar of the live room: a text field, a danmu switch and a send button. A chat text
 * goes straight to the listener; a danmu is first paid for through Api.danmuFa. After a send the
 * field is cleared and the bar hides with the keyboard.
 */
public class SentMsgView extends LinearLayout implements View.OnClickListener, JsonCallBack {

    public interface SentMsgListener {
        void onSentMsg(String msg, boolean isDanmu);
    }

    private EditText etMsg;
    private TextView tvDanmu;
    private View moveView;
    private SentMsgListener sentMsgListener;
    /**
     * Shown in the hint as the price of one danmu; "0" until set.
     */
    private String danmuPrice = "0";
    private String userId;
    private boolean isDanmu;
    /**
     * Danmu text waiting for the server. While it is set, further danmu sends are ignored.
     */
    private String pending;

    public SentMsgView(Context context) {
        this(context, null);
    }

    public SentMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SentMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_sent_msg, this);
        etMsg = findViewById(R.id.et_msg);
        tvDanmu = findViewById(R.id.tv_danmu);
        tvDanmu.setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        etMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action is taken over; other actions return false and
                // keep their default handling.
                if (actionId != EditorInfo.IME_ACTION_SEND) return false;
                onClick(findViewById(R.id.tv_send));
                return true;
            }
        });
        setHint();
    }

    /** The view (the chat list) that is lifted above the bar while the bar is shown. */
    public void setMoveView(View moveView) {
        this.moveView = moveView;
    }

    public void setSentMsgListener(SentMsgListener sentMsgListener) {
        this.sentMsgListener = sentMsgListener;
    }

    public void setDanmuPrice(String danmuPrice) {
        this.danmuPrice = danmuPrice;
        setHint();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToTA(String name) {
        // Prefills "@name " and puts the cursor at the end so typing continues after it.
        etMsg.setText(String.format("@%s ", name));
        etMsg.setSelection(etMsg.length());
    }

    private void setHint() {
        // Keeps the danmu button's selected state and the hint in step with isDanmu.
        tvDanmu.setSelected(isDanmu);
        etMsg.setHint(isDanmu ? String.format("开启弹幕，%s币/条", danmuPrice) : "说点什么吧...");
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visibility == VISIBLE) {
            etMsg.requestFocus();
            imm.showSoftInput(etMsg, 0);
            // Posted so the lift uses the bar's height after layout. The visibility check skips
            // the lift if the bar was hidden again before the runnable ran.
            post(new Runnable() {
                @Override
                public void run() {
                    if (moveView != null && getVisibility() == VISIBLE) moveView.setTranslationY(-getHeight());
                }
            });
        } else {
            imm.hideSoftInputFromWindow(etMsg.getWindowToken(), 0);
            // Hiding puts the move view back in its place.
            if (moveView != null) moveView.setTranslationY(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_danmu) {
            isDanmu = !isDanmu;
            setHint();
        } else if (v.getId() == R.id.tv_send) {
            String msg = etMsg.getText().toString().trim();
            // The text is trimmed first, so whitespace alone counts as empty.
            if (msg.isEmpty()) {
                ToastUtils.showShort("请输入内容！");
            } else if (!isDanmu) {
                sent(msg, false);
            } else if (pending == null) {
                // The danmu is shown only after the server has charged for it.
                pending = msg;
                Api.danmuFa(userId, this);
            }
        }
    }

    private void sent(String msg, boolean danmu) {
        // After onDestroy the listener is null and the message goes nowhere, but the field is
        // still cleared and the bar hidden.
        if (sentMsgListener != null) sentMsgListener.onSentMsg(msg, danmu);
        etMsg.setText("");
        setVisibility(GONE);
    }

    public void onDestroy() {
        // Cancels HTTP requests tagged with this view.
        HttpUtils.cancelTag(this);
        sentMsgListener = null;
        moveView = null;
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()) {
            // The balance from the server is saved only when it is present in the answer.
            String money = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "danmuFa"), "yiyiMoney");
            if (money != null) UserInfo.putUserMoney(money);
            // Hands out the text that was kept when the request started.
            sent(pending, true);
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        // Clears the held danmu, so the next send can start a new request.
        pending = null;
    }

    @Override
    public void onBeforeRequest(RequestCall call) {
    }
}
