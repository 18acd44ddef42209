package com.torrator.yitoplib.commin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the live player about phone calls: 1 when a call rings or is taken (stop playing), 0 when
 * it ends (play again). The manifest makes it the receiver of the system's phone-state broadcast.
 */
public class PhoneCallStateObserver extends BroadcastReceiver {
    private static final PhoneCallStateObserver INSTANCE = new PhoneCallStateObserver();
    private final List<Observer<Integer>> observers = new ArrayList<>();
    /**
     * Starts false, so an IDLE broadcast before any call is never passed on.
     */
    private boolean inCall;

    public static PhoneCallStateObserver getInstance() {
        return INSTANCE;
    }

    public void observeLocalPhoneObserver(Observer<Integer> observer, boolean register) {
        ObserverUtils.registerObservers(observers, observer, register);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // RINGING and OFFHOOK are both a call; only a change between a call and IDLE is told.
        boolean call = !TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
        // The system builds a new receiver for each manifest broadcast, so state and observers are
        // kept on INSTANCE, not on this.
        if (call == INSTANCE.inCall) return;
        INSTANCE.inCall = call;
        ObserverUtils.notifyObservers(INSTANCE.observers, call ? 1 : 0);
    }
}
