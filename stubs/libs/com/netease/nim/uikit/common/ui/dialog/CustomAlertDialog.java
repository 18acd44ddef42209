// Stand-in for NIM UIKit (not served here): a dialog listing items; tapping one closes it and runs the item's listener.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomAlertDialog extends Dialog {
    public interface onSeparateItemClickListener {
        void onClick();
    }

    private final LinearLayout items;

    public CustomAlertDialog(Context context) {
        super(context);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        setContentView(items);
    }

    public void addItem(int textId, onSeparateItemClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(textId);
        item.setPadding(48, 32, 48, 32);
        item.setOnClickListener(v -> {
            dismiss();
            listener.onClick();
        });
        items.addView(item);
    }
}
