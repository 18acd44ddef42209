/*
 * Modal loading dialog with an optional title and a spinning image. onCreate copies the text into
 * the layout only once, so setTitle has to come before the first show. onCreate also builds an
 * endless rotation, which onStop cancels and onStart restarts.
 */
package com.torrator.yitoplib.commin;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.R;

public class LoadDialog extends Dialog {

    /**
     * Read only in onCreate; when it is empty or null, the layout keeps its own text.
     */
    private String text;
    private ObjectAnimator rotation;

    public LoadDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load);
        if (!StringUtils.isEmpty(text)) {
            TextView textView = findViewById(R.id.tv_title);
            Logs.i(this, "--" + textView);
            textView.setText(text);
        }
        rotation = ObjectAnimator.ofFloat(findViewById(R.id.iv_load), "rotation", 360F);
        rotation.setDuration(2000);
        // The spin repeats every 2000 ms until the dialog is gone.
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // shown again after a dismiss: spin again
        if (!rotation.isStarted()) rotation.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        rotation.cancel();
    }

    /**
     * Overloads rather than overrides Dialog.setTitle, so a String argument lands here and only
     * stores the text.
     */
    public void setTitle(String text) {
        this.text = text;
    }
}
