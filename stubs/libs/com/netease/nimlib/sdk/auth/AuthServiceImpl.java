// Stand-in for the NetEase IM SDK (not served here): the in-memory sign-in. It accepts the account
// and token it is given (the IM server is not rebuilt), keeps the status and tells the observers.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.uinfo.UserServiceImpl;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthServiceImpl implements AuthService, AuthServiceObserver {
    private static final List<Observer<StatusCode>> observers = new ArrayList<>();
    private static StatusCode status = StatusCode.UNLOGIN;
    private static String account;
    /** The IM server's tokens (stand-in backend): a listed account signing in with another token is refused with 302. */
    public static final Map<String, String> tokens = new HashMap<>();

    /** A fresh SDK, as at a process start. */
    public static void reset() {
        observers.clear();
        status = StatusCode.UNLOGIN;
        account = null;
        tokens.clear();
    }

    public static StatusCode status() {
        return status;
    }

    /** The logged-in account, or null. */
    public static String account() {
        return account;
    }

    /** Sets the status as the server reports it (LOGINED, KICKOUT ...) and tells the observers. */
    public static void setStatus(StatusCode code, String acc) {
        status = code;
        account = code == StatusCode.LOGINED ? acc : null;
        if (acc != null && UserServiceImpl.get(acc) == null) UserServiceImpl.put(new NimUserInfo(acc, null));
        StandIn.tell(observers, code);
    }

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        String token = tokens.get(info.getAccount());
        if (token != null && !token.equals(info.getToken())) return StandIn.failed(302);
        setStatus(StatusCode.LOGINED, info.getAccount());
        return StandIn.success(info);
    }

    @Override
    public void logout() {
        setStatus(StatusCode.UNLOGIN, null);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        StandIn.observe(observers, observer, register);
    }
}
