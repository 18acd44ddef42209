// Stand-in for the uni-app plugin bridge's listener (host bridge, not served here).
package com.absir.uniplugin;

public interface IListener {
    void onEvent(String event, String data);
}
