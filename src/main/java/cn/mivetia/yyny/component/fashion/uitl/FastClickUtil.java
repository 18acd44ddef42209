package cn.mivetia.yyny.component.fashion.uitl;

import android.os.SystemClock;

public class FastClickUtil {

    private static final long INTERVAL = 500;
    /**
     * Starts at -INTERVAL so the first call is never a fast click, even shortly after boot.
     */
    private static long lastClick = -INTERVAL;

    /** True when called again within 500 ms of the last accepted click. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL) {
            return true;
        }
        // Rejected clicks do not move lastClick, so steady tapping is accepted once every 500 ms.
        lastClick = now;
        return false;
    }
}
