// Stand-in for Qiyu's ServiceMessageFragment (not served here): a support Fragment showing the consultation
// title. When it starts it opens a session: it asks the host's request-staff handler (event 0), and once that
// approves, the on-duty staff member is assigned and the connection-result handler (event 1) hears of it.
package com.qiyukf.unicorn.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.ConnectionStaffResultEntry;
import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;

public class ServiceMessageFragment extends Fragment {
    private static final String STAFF_ID = "10001";
    private static final String STAFF_NAME = "在线客服";

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean sessionStarted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(getContext());
        title.setText(getArguments().getString("title"));
        return title;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (sessionStarted) return;
        sessionStarted = true;
        Context context = getContext();
        ConsultSource source = (ConsultSource) getArguments().getSerializable("source");
        main.post(() -> {
            UnicornEventBase<RequestStaffEntry> request = Unicorn.eventOf(0);
            if (request == null) connect(context);
            else request.onEvent(new RequestStaffEntry(source.uri, source.title), context, entry -> connect(context));
        });
    }

    private void connect(Context context) {
        main.post(() -> {
            UnicornEventBase<ConnectionStaffResultEntry> result = Unicorn.eventOf(1);
            if (result != null) result.onEvent(new ConnectionStaffResultEntry(200, STAFF_ID, STAFF_NAME, ""), context, entry -> { });
        });
    }
}
