// Stand-in for NIM UIKit (not served here): where location messages get their place from.
package com.netease.nim.uikit.api.model.location;

import android.content.Context;

public interface LocationProvider {
    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }

    void requestLocation(Context context, Callback callback);
}
