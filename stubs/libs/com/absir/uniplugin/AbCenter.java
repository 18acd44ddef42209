// Stand-in for the uni-app plugin bridge (host bridge, not served here): named events between the
// uni-app page and native code; postEvent hands the data to the listeners of that event, in order.
package com.absir.uniplugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbCenter {
    private static final AbCenter ME = new AbCenter();
    private final Map<String, List<IListener>> listeners = new HashMap<>();

    public static AbCenter ME() {
        return ME;
    }

    public synchronized void reg(String event, IListener listener) {
        List<IListener> list = listeners.get(event);
        if (list == null) listeners.put(event, list = new ArrayList<>());
        list.add(listener);
    }

    public void postEvent(String event, String data) {
        List<IListener> list;
        synchronized (this) {
            list = listeners.containsKey(event) ? new ArrayList<>(listeners.get(event)) : new ArrayList<IListener>();
        }
        for (IListener l : list) l.onEvent(event, data);
    }
}
