// Stand-in for NIM UIKit (not served here): builds the kit's simple dialogs.
package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;

public class EasyAlertDialogHelper {
    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    public static EasyAlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                                       boolean cancelable, OnDialogActionListener listener) {
        return new EasyAlertDialog(context, title, message, cancelable, listener);
    }
}
