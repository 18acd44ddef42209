package com.torrator.yitoplib.commin.receiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the live player about phone calls: 1 when a call rings or is taken (stop playing), 0 when
 * it ends (play again).
 */
public class PhoneCallStateObserver {
    private static final PhoneCallStateObserver INSTANCE = new PhoneCallStateObserver();
    private final List<Observer<Integer>> observers = new ArrayList<>();

    public static PhoneCallStateObserver getInstance() {
        return INSTANCE;
    }

    public void observeLocalPhoneObserver(Observer<Integer> observer, boolean register) {
        ObserverUtils.registerObservers(observers, observer, register);
    }
}
