// Stand-in for the NetEase IM SDK (not served here): the IM client. Each service is one in-memory
// implementation kept in a static map; init starts it fresh, as a process start does, and with a LoginInfo logs that
// account in, as the SDK's automatic login does.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceImpl;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceImpl;
import com.netease.nimlib.sdk.uinfo.UserServiceImpl;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        AuthServiceImpl auth = new AuthServiceImpl();
        services.put(AuthService.class, auth);
        services.put(AuthServiceObserver.class, auth);
        MsgServiceImpl msg = new MsgServiceImpl();
        services.put(MsgService.class, msg);
        services.put(MsgServiceObserve.class, msg);
        ChatRoomServiceImpl room = new ChatRoomServiceImpl();
        services.put(ChatRoomService.class, room);
        services.put(ChatRoomServiceObserver.class, room);
        services.put(TeamService.class, new TeamServiceImpl());
        services.put(UserServiceObserve.class, new UserServiceImpl());
        services.put(NosService.class, (NosService) (file, mimeType, scene) -> file.exists()
                ? StandIn.success(android.net.Uri.fromFile(file).toString()) : StandIn.failed(404));
    }

    public static void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        AuthServiceImpl.reset();
        ChatRoomServiceImpl.reset();
        MsgServiceImpl.reset();
        TeamServiceImpl.reset();
        UserServiceImpl.reset();
        // Options are ignored and the account is logged in at once with its token unchecked,
        // whereas the SDK's automatic login goes through the server.
        if (info != null) AuthServiceImpl.setStatus(StatusCode.LOGINED, info.getAccount());
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> cls) {
        return (T) services.get(cls);
    }

    public static StatusCode getStatus() {
        return AuthServiceImpl.status();
    }

    /**
     * A no-op here, whereas the SDK turns its notification-bar alerts on or off.
     */
    public static void toggleNotification(boolean on) {
    }
}
