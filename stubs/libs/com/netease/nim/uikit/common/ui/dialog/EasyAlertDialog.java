// Stand-in for NIM UIKit (not served here): a dialog with a message and cancel / OK buttons.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EasyAlertDialog extends Dialog {
    public EasyAlertDialog(Context context, CharSequence title, CharSequence message, boolean cancelable,
                           EasyAlertDialogHelper.OnDialogActionListener listener) {
        super(context);
        setTitle(title);
        setCancelable(cancelable);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(message);
        root.addView(text);
        Button cancel = new Button(context);
        // Button labels are fixed to the platform's cancel and OK strings, whereas the kit's
        // dialog lets callers set its button texts.
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            listener.doCancelAction();
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            dismiss();
            listener.doOkAction();
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
    }
}
