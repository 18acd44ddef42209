/*
 * Asks for the text of a read-receipt team message and returns it to the caller. The team id
 * appears only in the title. The caller reads the trimmed text from EXTRA_CONTENT when the result
 * is RESULT_OK, and backing out returns no text.
 */
package cn.mivetia.yyny.component.ychat.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

// Input for a team message with read receipts; returns the text in "extra_content".
public class SendAckMsgActivity extends Activity {

    private static final String EXTRA_TEAM_ID = "team_id";
    public static final String EXTRA_CONTENT = "extra_content";

    /**
     * Starts the screen for a result, so the answer reaches the caller's onActivityResult with
     * requestCode.
     */
    public static void startActivity(Activity activity, String teamId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SendAckMsgActivity.class)
                .putExtra(EXTRA_TEAM_ID, teamId), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("已读回执消息 · 群 " + getIntent().getStringExtra(EXTRA_TEAM_ID));
        EditText input = new EditText(this);
        input.setHint("输入消息内容");
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // Blank or whitespace-only input is ignored and the screen stays open, so a result is
            // set only for non-empty text.
            if (!TextUtils.isEmpty(text)) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_CONTENT, text));
                finish();
            }
        });
        root.addView(title);
        root.addView(input);
        root.addView(send);
        setContentView(root);
    }
}
