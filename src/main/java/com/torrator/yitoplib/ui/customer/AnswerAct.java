/*
 * Shows one question and its answer, loaded by the question id passed in the intent, and lets the
 * user vote once on whether the answer helped. init reads the id, wraps the content in a loading
 * holder and sends the question request with code 1. onResponseSuccess fills the two text views
 * when that request succeeds. onFinishRequest then switches the holder to its success or failed
 * view, based on the shared isSuccess flag. A retry from the failed view repeats the same request.
 */
package com.torrator.yitoplib.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.Gloading;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;

import org.json.JSONObject;

public class AnswerAct extends BaseActivity implements View.OnClickListener {
    /**
     * Required; init closes the activity at once when this extra is missing or empty.
     */
    private String qId;
    /**
     * Set only by a successful code-1 load and never reset, so once true it also keeps the success
     * view after the vote requests finish.
     */
    private boolean isSuccess;
    /**
     * Created in init only after the id check passes; onFinishRequest relies on it being non-null.
     */
    private Gloading.Holder empty;

    public static void start(Context context, String qId) {
        Intent intent = new Intent(context, AnswerAct.class);
        // The extra key must match the one init reads back.
        intent.putExtra("qId", qId);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public int getContentId() {
        return R.layout.act_answer;
    }

    @Override
    public void init() {
        qId = getIntent().getStringExtra("qId");
        if (StringUtils.isEmpty(qId)) {
            ToastUtils.showShort("参数错误！");
            finish();
            return;
        }
        empty = Gloading.getDefault().wrap(findViewById(R.id.ll_content));
        // The retry reuses request code 1, so its reply goes through the same success branch and
        // flag.
        empty.withRetry(new Runnable() {
            @Override
            public void run() {
                empty.showLoading();
                Api.getQueOne(qId, 1, AnswerAct.this);
            }
        });
        Api.getQueOne(qId, 1, this);
        empty.showLoading();
        findViewById(R.id.ll_zan).setOnClickListener(this);
        findViewById(R.id.ll_no_zan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_zan) {
            // isZan 1 is the satisfied vote, 0 the other; request codes 2 and 3 keep the vote
            // replies out of the question-loading branch in onResponseSuccess.
            Api.checkQueOne(qId, 1, 2, this);
        } else if (v.getId() == R.id.ll_no_zan) {
            Api.checkQueOne(qId, 0, 3, this);
        }
        // Marks the chosen row. This assumes the clicked view is a LinearLayout whose second child
        // is a TextView.
        v.setSelected(true);
        ((TextView) ((LinearLayout) v).getChildAt(1)).setTextColor(Color.BLACK);
        // Removing both listeners allows a single vote per opening of the screen; the row stays
        // marked even if the vote request fails.
        findViewById(R.id.ll_zan).setOnClickListener(null);
        findViewById(R.id.ll_no_zan).setOnClickListener(null);
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        // Only the question load (code 1) is handled here; the replies to the vote codes 2 and 3
        // are ignored.
        if (requestCall.isSuccess() && requestCall.getRequestCode() == 1) {
            isSuccess = true;
            // The question object sits under getQueOne, then queOne, in the response data.
            JSONObject jj = JSONUtils.getJJson((JSONObject) requestCall.getData(), "getQueOne");
            JSONObject jo = JSONUtils.getJJson(jj, "queOne");
            setData(jo);
        }
    }

    private void setData(JSONObject jo) {
        TextView questionView = findViewById(R.id.tv_question);
        TextView answerView = findViewById(R.id.tv_answer);
        questionView.setText(JSONUtils.getJStr(jo, "queTypeTitle"));
        answerView.setText(JSONUtils.getJStr(jo, "queTypeContent"));
    }

    @Override
    public void onFinishRequest(RequestCall requestCall) {
        super.onFinishRequest(requestCall);
        // For example, if the first load fails, isSuccess stays false and the failed view with its
        // retry is shown.
        if (isSuccess) {
            empty.showLoadSuccess();
        } else {
            empty.showLoadFailed();
        }
    }

}
