/*
 * Lets another screen open the crop screen for a result with a parameter object, then shows those
 * parameters as plain text. The object travels as a Serializable Intent extra under one private
 * key.
 */
package cn.mivetia.yyny.component.fashion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

// The crop screen for a recorded video: shows the video and the settings it was started with.
public class AliyunVideoCropActivity extends BaseActivity {

    private static final String EXTRA_PARAM = "edit_param";

    public static void startCropForResult(Activity activity, AlivcSvideoEditParam param, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AliyunVideoCropActivity.class)
                .putExtra(EXTRA_PARAM, param), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects a start through startCropForResult with a param whose mediaInfo is set, since
        // both are dereferenced just below.
        AlivcSvideoEditParam p = (AlivcSvideoEditParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        TextView text = new TextView(this);
        text.setText("视频: " + p.mediaInfo.filePath + "\n时长: " + p.mediaInfo.duration + " ms"
                + "\n比例: " + p.ratio + "  裁剪模式: " + p.cropMode + "\n质量: " + p.videoQuality
                + "  GOP: " + p.gop + "  帧率: " + p.frameRate
                + "\n分辨率: " + p.resolutionMode + "  编码: " + p.videoCodec);
        setContentView(text);
    }
}
