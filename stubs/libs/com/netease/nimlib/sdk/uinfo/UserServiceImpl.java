// Stand-in for the NetEase IM SDK (not served here): user profiles kept in memory; each one put
// (by login or by the stand-in backend) is told to the update observers.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserServiceImpl implements UserServiceObserve {
    private static final Map<String, NimUserInfo> users = new HashMap<>();
    private static final List<Observer<List<NimUserInfo>>> observers = new ArrayList<>();

    /** A fresh SDK, as at a process start. */
    public static void reset() {
        users.clear();
        observers.clear();
    }

    public static NimUserInfo get(String account) {
        return users.get(account);
    }

    public static void put(NimUserInfo info) {
        users.put(info.getAccount(), info);
        StandIn.tell(observers, Collections.singletonList(info));
    }

    @Override
    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        StandIn.observe(observers, observer, register);
    }
}
