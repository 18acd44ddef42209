/*
 * Contract for registering a listener that receives a view's new and previous width and height.
 */
package cn.mivetia.yyny.component.fashion.service;

import android.view.View;

public interface SizeChangedNotifier {
    public interface Listener {
        void onSizeChanged(View v, int width, int height, int oldWidth, int oldHeight);
    }

    void setOnSizeChangedListener(Listener listener);
}
