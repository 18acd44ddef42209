// Stand-in for NIM UIKit's state (not served here): options and the providers set on the kit.
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;

public class NimUIKitImpl {
    private static UIKitOptions options = new UIKitOptions();
    private static LocationProvider locationProvider;

    public static UIKitOptions getOptions() {
        return options;
    }

    public static void setOptions(UIKitOptions o) {
        options = o;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    /**
     * Drops the filter, whereas the kit keeps it to decide which messages may be revoked.
     */
    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
    }
}
