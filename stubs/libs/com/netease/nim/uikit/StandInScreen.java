// Stand-in for the screens NIM UIKit and AVChatKit open (sessions, calls, pickers; not served here):
// one plain screen that shows what it is and whom it is for, started with the caller's values as
// extras. While it shows a one-to-one call (extra "callType"), AVChatProfile reports a call.
package com.netease.nim.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.nim.avchatkit.AVChatProfile;

public class StandInScreen extends Activity {
    public static final String EXTRA_SCREEN = "screen";
    public static final String EXTRA_WHO = "who";
    protected TextView text;

    public static Intent intent(Context context, Class<? extends StandInScreen> cls, String screen, String who) {
        Intent i = new Intent(context, cls).putExtra(EXTRA_SCREEN, screen).putExtra(EXTRA_WHO, who);
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_SCREEN) + ": " + getIntent().getStringExtra(EXTRA_WHO));
        setContentView(text);
        if (getIntent().hasExtra("callType")) AVChatProfile.getInstance().setAVChatting(true);
    }

    @Override
    protected void onDestroy() {
        if (getIntent().hasExtra("callType")) AVChatProfile.getInstance().setAVChatting(false);
        super.onDestroy();
    }
}
