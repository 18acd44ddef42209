/*
 * Shows every Intent extra as a "key: value" line under a title, in a read-only text view.
 */
package cn.mivetia.yyny.component.fashion.aliyunCut;

import android.os.Bundle;
import android.widget.TextView;

import cn.mivetia.yyny.component.fashion.BaseActivity;

// The video import screen: shows the import settings it was started with.
public class MediaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        StringBuilder sb = new StringBuilder("导入视频");
        // An Intent without extras gives null here, leaving just the title.
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        TextView text = new TextView(this);
        text.setText(sb);
        setContentView(text);
    }
}
