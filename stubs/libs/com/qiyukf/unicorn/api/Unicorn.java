// Stand-in for the Qiyu (NetEase) customer-service SDK entry point (not served here): keeps the options in
// memory; the service fragment runs a session against one on-duty staff member, no network.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

public class Unicorn {
    private static boolean initialized;
    private static YSFOptions options;

    /**
     * appKey and loader are ignored here; the real SDK uses the key to reach the service.
     */
    public static void init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        options = ysfOptions;
        initialized = true;
    }

    public static boolean isServiceAvailable() {
        return initialized;
    }

    public static void updateOptions(YSFOptions ysfOptions) {
        options = ysfOptions;
    }

    /** The container is where the real SDK puts its own session buttons; this one has none. */
    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source, LinearLayout buttonContainer) {
        ServiceMessageFragment fragment = new ServiceMessageFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("source", source);
        fragment.setArguments(args);
        return fragment;
    }

    /** The host's handler for an event type (see EventProcessFactory), or null. */
    public static UnicornEventBase eventOf(int eventType) {
        return options == null || options.sdkEvents == null || options.sdkEvents.eventProcessFactory == null
                ? null : options.sdkEvents.eventProcessFactory.eventOf(eventType);
    }
}
