package cn.mivetia.yyny.component.ychat.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.mivetia.yyny.component.main.LaunchActivity;

// Opened from a chat message notification: brings the app (the uni-app page) to the front.
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CLEAR_TOP with SINGLE_TOP reuses a running LaunchActivity instead of stacking a new one,
        // and this screen then closes itself.
        startActivity(new Intent(this, LaunchActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
