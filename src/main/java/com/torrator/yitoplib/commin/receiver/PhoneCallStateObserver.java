package com.torrator.yitoplib.commin.receiver;

import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the live player about phone calls: 1 when a call rings or is taken (stop playing), 0 when
 * it ends (play again).
 */
public class PhoneCallStateObserver {
    private static final PhoneCallStateObserver INSTANCE = new PhoneCallStateObserver();
    private final List<Observer<Integer>> observers = new ArrayList<>();
    private int state = TelephonyManager.CALL_STATE_IDLE;

    public static PhoneCallStateObserver getInstance() {
        return INSTANCE;
    }

    public void observeLocalPhoneObserver(Observer<Integer> observer, boolean register) {
        ObserverUtils.registerObservers(observers, observer, register);
    }

    /** For a phone-state receiver: a TelephonyManager.CALL_STATE_* value. */
    public void onCallStateChanged(int newState) {
        if (newState == state) return;
        boolean idle = newState == TelephonyManager.CALL_STATE_IDLE;
        if (idle || state == TelephonyManager.CALL_STATE_IDLE) ObserverUtils.notifyObservers(observers, idle ? 0 : 1);
        state = newState;
    }
}
