// Stand-in for EasyPopup 1.1 (not served here): a builder over android.widget.PopupWindow that
// places the popup against an anchor view and can dim the activity behind it.
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    private final Context context;
    private final PopupWindow popup;
    private boolean dimEnable;
    private float dimValue = 0.7f;

    public EasyPopup(Context context) {
        this.context = context;
        popup = new PopupWindow(context);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public EasyPopup setContentView(View view) {
        popup.setContentView(view);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        popup.setFocusable(enable);
        popup.setOutsideTouchable(enable);
        if (enable) popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        dimEnable = enable;
        return this;
    }

    public EasyPopup setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return this;
    }

    /**
     * yGravity: 0 centre, 1 above, 2 below, 3 align top, 4 align bottom;
     * xGravity: 0 centre, 1 left, 2 right, 3 align left, 4 align right; x, y are further offsets.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight(), aw = anchor.getWidth(), ah = anchor.getHeight();
        int[] ys = {-(ah + h) / 2, -(ah + h), 0, -ah, -h};
        int[] xs = {(aw - w) / 2, -w, aw, 0, aw - w};
        if (dimEnable && context instanceof Activity) dim((Activity) context);
        popup.showAsDropDown(anchor, xs[xGravity] + x, ys[yGravity] + y, Gravity.NO_GRAVITY);
    }

    private void dim(Activity activity) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        final ColorDrawable shade = new ColorDrawable(Color.BLACK);
        shade.setBounds(0, 0, root.getWidth(), root.getHeight());
        shade.setAlpha((int) (255 * dimValue));
        root.getOverlay().add(shade);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                root.getOverlay().remove(shade);
            }
        });
    }
}
