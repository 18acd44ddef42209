// Stand-in for AVChatKit's options (a modified copy of NetEase's kit, never published).
package com.netease.nim.avchatkit.config;

import android.app.Activity;
import android.content.Context;

public class AVChatOptions {
    /** The screen a call notification opens. */
    public Class<? extends Activity> entranceActivity;

    /** Called when the account must log out (e.g. kicked out during a call). */
    public void logout(Context context) {
    }
}
