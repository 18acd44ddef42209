/*
 * Full-screen activity that plays an RTMP stream in a FloatVideoView. start() packs the group id,
 * stream URL and scale mode into the intent, init() reads them back and hands the URL and mode to
 * the view, and the resume, stop and destroy callbacks are forwarded to the view.
 */
package com.torrator.yitoplib.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.widget.FloatVideoView;

public class FloatActivity extends BaseActivity {
    private static String yyToken;
    private static String liveId;

    private String gId;
    private String rtmp;
    private int scaleMode;
    private FloatVideoView floatVideoView;


    public static void start(Context context, String gId, String rtmp, int scaleMode) {
        Intent intent = new Intent(context, FloatActivity.class);
        intent.putExtra("gId", gId);
        intent.putExtra("rtmp", rtmp);
        intent.putExtra("scaleMode", scaleMode);
        context.startActivity(intent);
    }
    @Override
    public int getContentId() {
        return R.layout.activity_float;
    }
    @Override
    public void init() {
        gId = getIntent().getStringExtra("gId");
        rtmp = getIntent().getStringExtra("rtmp");
        // Without a scaleMode extra, the view's FULL mode is used.
        scaleMode = getIntent().getIntExtra("scaleMode",FloatVideoView.FULL);

        floatVideoView = findViewById(R.id.flv);
        floatVideoView.setFloatClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only shows a toast, and only when both static fields are non-empty.
                if (!StringUtils.isEmpty(yyToken) && !StringUtils.isEmpty(liveId)){
                    ToastUtils.showShort("点击小窗口");
                }
            }
        });
        floatVideoView.setRtmpUrl(rtmp,scaleMode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded after super, so the view follows this screen's resume,
        // stop and destroy.
        floatVideoView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        floatVideoView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        floatVideoView.onDestroy();
    }
}
