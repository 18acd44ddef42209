/*
 * Static helpers that add or remove observers in a list the caller owns, and deliver one value to
 * each observer in it.
 */
package com.torrator.yitoplib.commin.receiver;

import java.util.ArrayList;
import java.util.List;

public class ObserverUtils {
    public static <T> void notifyObservers(List<Observer<T>> observers, T t) {
        if (observers == null || observers.isEmpty()) {
            return;
        }
        // Loops over a snapshot so that an observer which registers or unregisters inside onEvent
        // does not change the list being iterated.
        List<Observer<T>> copy = new ArrayList<>(observers.size());
        copy.addAll(observers);
        for (Observer<T> observer : copy) {
            observer.onEvent(t);
        }
    }


    public static <T> void registerObservers(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (observers == null || observer == null) return;
        if (register)
            observers.add(observer);
        else
            observers.remove(observer);
    }

}
