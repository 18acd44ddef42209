package com.torrator.yitoplib.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipe to clear the live screen: a horizontal drag on the touch view slides the function layer
 * out to the right; a drag back to the left brings it back. A drag under a fifth of the width
 * snaps back to where it started.
 */
public class TagScrollViewHelper implements View.OnTouchListener {
    private final View scrollView;
    private final int slop;
    private float downX, startX;
    private boolean dragging;

    public TagScrollViewHelper(View touchView, View scrollView) {
        this.scrollView = scrollView;
        // The slop is read from the touch view's context. Movement below it still counts as a tap.
        slop = ViewConfiguration.get(touchView.getContext()).getScaledTouchSlop();
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int width = scrollView.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen X is used because the touch view itself may move. startX keeps the
                // layer's offset at the start of the gesture.
                downX = event.getRawX();
                startX = scrollView.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                if (!dragging && Math.abs(dx) > slop) dragging = true;
                // The clamp keeps the layer between 0 (fully shown) and width (fully slid out).
                if (dragging) scrollView.setTranslationX(Math.max(0, Math.min(width, startX + dx)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    // A gesture without a drag is a tap and is passed on as a click. A cancelled
                    // tap is not.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) v.performClick();
                    break;
                }
                float moved = scrollView.getTranslationX() - startX;
                float target = startX;
                // Example at width 1080: the threshold is 216. From 0, a 300 px drag right ends at
                // 1080, while a 100 px drag returns to 0.
                if (moved > width / 5f) target = width;
                else if (moved < -width / 5f) target = 0;
                scrollView.animate().translationX(target).setDuration(200).start();
                break;
        }
        // Every event is consumed, including the down event, so move and up events keep arriving.
        return true;
    }
}
