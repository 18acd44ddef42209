// Stand-in for the host's private com.boc DialogUtil (not served here): a two-button AlertDialog.
package com.boc.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {
    public interface DialogButtonClickListener {
        void onPositiveButtonClick(DialogInterface dialog);

        void onNegativeButtonClick(DialogInterface dialog);
    }

    public static AlertDialog createAlertDialog(Context context, String title, String message, String positive,
                                                String negative, boolean cancelable, DialogButtonClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> listener.onPositiveButtonClick(dialog))
                .setNegativeButton(negative, (dialog, which) -> listener.onNegativeButtonClick(dialog))
                .setCancelable(cancelable)
                .create();
    }
}
