/*
 * Acts as the library's single entry point: it holds the host Application, wires the HTTP, image,
 * loading-view, instant-messaging, audio/video and customer-service SDKs, and routes the user to
 * the right screen. The host app calls init once with its Application, then optionally
 * initUnicorn, then one of start, startUser, startAnchor or joinLiveRoom. Those entry points
 * record the mode (shop user or anchor) and credentials in UserInfo; start later reads them back
 * to decide between the login, main and publish screens. Host callbacks and the live screen that
 * is showing are kept on one shared instance, reached through getInstance, so every static setter
 * and instance getter touches the same fields.
 */
package com.torrator.yitoplib;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cn.mivetia.yyny.utils.GlideImageLoader;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.guoxiaoxing.phoenix.core.listener.ImageLoader;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.lzy.okgo.model.HttpParams;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.ITeamDataProvider;
import com.netease.nim.avchatkit.model.IUserInfoProvider;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.torrator.yitoplib.commin.ACache;
import com.torrator.yitoplib.commin.ConnectionResultEvent;
import com.torrator.yitoplib.commin.FileAccessor;
import com.torrator.yitoplib.commin.GoodClickListener;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.QuickIntoListener;
import com.torrator.yitoplib.commin.RequestStaffEvent;
import com.torrator.yitoplib.commin.ShareListener;
import com.torrator.yitoplib.commin.UserInfo;
import com.torrator.yitoplib.commin.im.CustomAttachParser;
import com.torrator.yitoplib.commin.im.IM;
import com.torrator.yitoplib.commin.im.NIMInitManager;
import com.torrator.yitoplib.commin.im.NimDemoLocationProvider;
import com.torrator.yitoplib.commin.im.NimSDKOptionConfig;
import com.torrator.yitoplib.net.Gloading;
import com.torrator.yitoplib.net.GlobalAdapter;
import com.torrator.yitoplib.net.HttpUtils;
import com.torrator.yitoplib.net.JsonCallBack;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.LoginActivity;
import com.torrator.yitoplib.ui.MainAct;
import com.torrator.yitoplib.ui.customer.ServiceActivity;
import com.torrator.yitoplib.ui.live.PlayLiveAct;
import com.torrator.yitoplib.ui.live.TypeLiveActivity;
import com.torrator.yitoplib.ui.mine.MineAct;
import com.torrator.yitoplib.ui.mine.MsgActivity;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.event.EventProcessFactory;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Yiyi {
    /**
     * Created lazily by getInstance on first use; every static method below reaches its state
     * through it.
     */
    private static Yiyi yiyi;
    /**
     * Set by init; IM setup, the UIKit cache path and logout all read it, so init must run before
     * them.
     */
    public Application app;
    private ShareListener shareListener;
    private QuickIntoListener quickIntoListener;
    private GoodClickListener goodClickListener;

    /**
     * The live room screen now showing, registered by that screen through setCurrentLiveActivity;
     * null until it is set.
     */
    private PlayLiveAct curLiveActivity;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, R.color._gray);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);//指定为经典Footer
            }
        });
    }


    /**
     * Not guarded by a lock, so the first call is expected to happen on one thread, normally from
     * init.
     */
    public static Yiyi getInstance() {
        if (yiyi == null)
            yiyi = new Yiyi();
        return yiyi;
    }

    public static void init(Application context,String appKey) {
        getInstance().app = context;
        // HTTP setup runs before anything else here, because later calls such as joinLiveRoom send
        // requests through HttpUtils.
        HttpUtils.getInstance().init(context);
        // The picker ignores maxWidth; each image goes through ImgUtils.Glide with default
        // RequestOptions.
        Phoenix.config().imageLoader(new ImageLoader() {
            @Override
            public void loadImage(Context context, ImageView imageView, String imagePath, int maxWidth) {
                ImgUtils.Glide(imageView, imagePath, new RequestOptions());
            }
        });
        // IM is initialised only when appKey is non-empty; with an empty appKey, none of the IM
        // setup runs.
        if (!StringUtil.isEmpty(appKey)) getInstance().initIM(appKey);
        // Runs whether or not IM was set up, so the loading views work in both cases.
        Gloading.initDefault(new GlobalAdapter());
    }


    /**
     * The NIM SDK is initialised in every process; the rest of the IM setup runs only in the main
     * process, because UIKit, notifications, listeners, the custom attachment parser and AVChatKit
     * are needed there only.
     */
    private void initIM(String appKey) {

        // Passes the stored account and token, or null when no account is stored yet, so IM login
        // can come later through NimUIKit.login.
        NIMClient.init(getInstance().app, getInstance().getLoginInfo(), NimSDKOptionConfig.getSDKOptions(getInstance().app, appKey));

        if (NIMUtil.isMainProcess(getInstance().app)) {
            PinYin.init(getInstance().app);
            // PinYin is set up before UIKit, whose contact search uses it.
            PinYin.validate();
            //初始化 UIKit
            getInstance().initUIKit();
            //开启状态栏推送消息
            NIMClient.toggleNotification(true);
            //初始化消息监听
            NIMInitManager.getInstance(getInstance().app).init(true);
            //注册自定义消息的解析器
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
            //初始化音视频模块
            getInstance().initAVChatKit();
        }
    }

    /**
     * The entrance activity is the one opened from a call notification, and logout from the call
     * screen ends the IM session through IM.logout. The account comes from UserInfo at the time of
     * this call, so an account stored later is not picked up here.
     */
    public void initAVChatKit() {
        // 设置初始化配置
        AVChatOptions avChatOptions = new AVChatOptions() {
            @Override
            public void logout(Context context) {
                //退出登录
                IM.logout();
            }
        };
        // 点击通知栏跳转到该Activity
        avChatOptions.entranceActivity = MsgActivity.class;

        // 初始化参数
        AVChatKit.init(avChatOptions);

        AVChatKit.setContext(app);
        AVChatKit.setAccount(UserInfo.getImAccount());
        // User and team names shown in calls come from the UIKit helpers, so calls show the same
        // names as chats.
        AVChatKit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public com.netease.nimlib.sdk.uinfo.model.UserInfo getUserInfo(String account) {
                return NimUIKit.getUserInfoProvider().getUserInfo(account);
            }

            @Override
            public String getUserDisplayName(String account) {
                return UserInfoHelper.getUserDisplayName(account);
            }
        });
        AVChatKit.setTeamDataProvider(new ITeamDataProvider() {
            @Override
            public String getDisplayNameWithoutMe(String teamId, String account) {
                return TeamHelper.getDisplayNameWithoutMe(teamId, account);
            }

            @Override
            public String getTeamMemberDisplayName(String teamId, String account) {
                return TeamHelper.getTeamMemberDisplayName(teamId, account);
            }
        });
    }


    /**
     * Same as the three-argument form with no loader, so a GlideImageLoader is built.
     */
    public static void initUnicorn(Context context, String appKey) {
        initUnicorn(context, appKey, null);
    }

    /**
     * Unicorn is only initialised when this process is the app's default process; in any other
     * process the call does nothing.
     */
    public static void initUnicorn(Context context, String appKey, UnicornImageLoader loader) {
        if (getInstance().inUnicornProcess(context)) {
            if (loader == null)
                loader = new GlideImageLoader(context);
            Unicorn.init(context, appKey, getInstance().options(), loader);
        }
    }

    /**
     * Compares the process name declared for the app with the name read from /proc; if the read
     * fails, getProcessName returns null and the result is false.
     */
    public boolean inUnicornProcess(Context context) {
        return TextUtils.equals(context.getApplicationInfo().processName, getProcessName());
    }

    private String getProcessName() {
        BufferedReader bufferedReader = null;
        try {
            // /proc/<pid>/cmdline holds the process name ending in a NUL character; trim removes
            // it, because String.trim strips every character up to U+0020.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            bufferedReader = new BufferedReader(new FileReader(file));
            return bufferedReader.readLine().trim();
        } catch (IOException e) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, so the caller sees null rather than an exception.
        return null;
    }


    /**
     * Builds the customer-service options: tapping its status bar notification opens
     * ServiceActivity, and SDK events go through the factory below.
     */
    public YSFOptions options() {
        Logs.i("Yiyi", "客服初始化");
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationEntrance = ServiceActivity.class;
        options.sdkEvents = new SDKEvents();
        options.sdkEvents.eventProcessFactory = new EventProcessFactory() {
            @Override
            public UnicornEventBase eventOf(int eventType) {
                Logs.i("Yiyi", "eventType:" + eventType);
                // Event type 0 gives a RequestStaffEvent and type 1 a ConnectionResultEvent; every
                // other type gives null, so that event is not handled here.
                if (eventType == 0) {
                    return new RequestStaffEvent();
                } else if (eventType == 1) {
                    return new ConnectionResultEvent();
                }
                //返回null 表示不需要监听消息
                return null;
            }
        };
        return options;
    }


    private void initUIKit() {
        // 初始化，使用 uikit 默认的用户信息提供者
        NimUIKit.init(getInstance().app, buildUIKitOptions());
        //地理位置
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());
        //音视频通话结束后的通知消息不能撤回
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // A message is exempt from revoke only when its attachment is an AVChatAttachment;
                // a null attachment makes this false.
                return message.getAttachment() != null && message.getAttachment() instanceof AVChatAttachment;
            }
        });
    }


    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(getInstance().app) + "/nuo1000";
        return options;
    }

    private LoginInfo getLoginInfo() {
        String account = UserInfo.getImAccount();
        String token = UserInfo.getImToken();
        // With no stored account the result is null, even when a token is stored.
        if (!TextUtils.isEmpty(account)) {
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }


    /**
     * File access is set up first, since the screens started below may read or write files.
     */
    public static void start() {
        FileAccessor.initFileAccess();

        // && binds tighter than ||, so the login screen opens when in user mode with no uid, or in
        // anchor mode with no app key. For example, user mode with a stored uid skips login and
        // opens MainAct, and anchor mode with a stored key opens MineAct.
        if (UserInfo.isUser() && StringUtils.isEmpty(UserInfo.getUid()) || !UserInfo.isUser() && StringUtils.isEmpty(UserInfo.getAppKey())) {
            LoginActivity.start();
        } else {
            if (UserInfo.isUser()) {
                MainAct.startAction();
            } else {
                MineAct.start();
            }
        }
    }

    /**
     * Stores the uid and token and switches to user mode; the token slot is the same one
     * startAnchor fills with the app secret, so the last call wins.
     */
    public static void initUser(String shopUserId, String shopUserToken) {
        UserInfo.putUid(shopUserId);
        UserInfo.putToken(shopUserToken);
        UserInfo.isUser(true);
    }

    /**
     * 跳转直播间
     *
     * @param shopUserId    商铺userId
     * @param shopUserToken 商铺userToken
     * @param liveId        直播间id
     * @param livePic       直播封面
     * @param ctx           上下文
     */
    public static void joinLiveRoom(String shopUserId, String shopUserToken, final String liveId, final String livePic, final Context ctx) {
        // The server exchanges the shop token for the IM account id and token. On a good response,
        // the IM login runs, then the user is stored and the room opens; shopUserId is used only
        // on the fallback path.
        HttpParams params = new HttpParams();
        params.put("shopUserToken", shopUserToken);
        HttpUtils.get(new RequestCall("Api/User/userLogin", 0, params), new JsonCallBack() {
            @Override
            public void onBeforeRequest(RequestCall request) {
            }

            @Override
            public void onResponseError(Throwable e, RequestCall request) {
                // Every transport error shows the same toast; the response JSON is logged only
                // when the request was not marked successful.
                ToastUtils.showLong("直播服务出错，请稍后再试！");
                if (!request.isSuccess()) {
                    Log.e("zb", String.valueOf(request.getJson()));
                }
            }

            @Override
            public void onResponseSuccess(RequestCall request) {
                if (request.isSuccess()) {
                    JSONObject json = request.getJson();
                    try {
                        // Reads datas.userLogin.userOne; any missing key throws JSONException and
                        // only a toast is shown.
                        JSONObject object = json.getJSONObject("datas").getJSONObject("userLogin").getJSONObject("userOne");
                        final String userId = object.getString("shopUserId");
                        String token = object.getString("token");
                        NimUIKit.login(new LoginInfo(userId, token), new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo loginInfo) {
                                // Stores the server's shopUserId, not the one passed in, together
                                // with the caller's shop token.
                                initUser(userId, shopUserToken);
                                PlayLiveAct.start(ctx, liveId, livePic);
                            }

                            @Override
                            public void onFailed(int i) {
                                ToastUtils.showLong("登录失败: " + i);
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                ToastUtils.showLong("直播登录出现异常，请稍后再试");
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("直播服务获取用户数据异常，请稍后再试");
                    }
                } else {
                    // When the server reply is not successful but IM is already logged in, the
                    // room still opens, using the ids the caller gave.
                    if (NIMClient.getStatus() == StatusCode.LOGINED) {
                        initUser(shopUserId, shopUserToken);
                        PlayLiveAct.start(ctx, liveId, livePic);
                    }
                }
            }

            @Override
            public void onFinishRequest(RequestCall request) {
                // 响应中含有登录 token，不输出响应内容
                Log.e("zb", "userLogin finished, success: " + request.isSuccess());
            }
        });
    }

    /**
     * 打开直播列表页面
     *
     * @param shopUserId    商铺userId
     * @param shopUserToken 商铺userToken
     * @param liveId        直播间id
     * @param livePic        封面图片
     * @param context       上下文
     */
    public static void openLiveList(String shopUserId, String shopUserToken, String liveId, String livePic, Context context) {
        // Only the room id and cover reach the list screen; nothing is stored and no login happens
        // here.
        TypeLiveActivity.start(context, liveId, livePic);
    }

    /**
     * The name and avatar are kept in UserInfo for screens that show the current user.
     */
    public static void initInfo(String name, String iconUrl) {
        Logs.i("Yiyi", "name:" + name + "  avatar:" + iconUrl);
        UserInfo.putUserName(name);
        UserInfo.putUserAvatar(iconUrl);
    }

    /**
     * Stores the shop user's credentials, then opens the main screen directly, without the login
     * checks in start.
     */
    public static void startUser(String shopUserId, String shopUserToken) {
        initUser(shopUserId, shopUserToken);
        MainAct.startAction();
    }

    //商家打开发布页面
    public static void startAnchor(String appKey, String appSecret) {
        UserInfo.putAppKey(appKey);
        UserInfo.putToken(appSecret);
        UserInfo.isUser(false);
        MineAct.start();
    }

    //退出登陆
    public static void logout() {
        // Clears every stored value, including the mode, account and IM credentials, and the
        // cached top tabs, but it does not sign out of IM; logoutAndIm does both.
        UserInfo.clear();
        // Needs app from init; if init has not run, the cache is looked up with a null context.
        ACache.get(getInstance().app).remove("userTab");
    }


    /**
     * 注销
     */
    public static void logoutAndIm() {
        // Local data is cleared first, then the IM session is ended.
        logout();
        IM.logout();
    }

    /**
     * Returns the listener the host app set through setShareListener, or null if none was set.
     */
    public ShareListener getShareListener() {
        return shareListener;
    }

    /**
     * Static so host code can register it before or after init; it is stored on the shared
     * instance.
     */
    public static void setShareListener(ShareListener shareListener) {
        Yiyi.getInstance().shareListener = shareListener;
    }

    /**
     * Null until setQuickIntoListener is called.
     */
    public QuickIntoListener getQuickIntoListener() {
        return quickIntoListener;
    }

    public static void setQuickIntoListener(QuickIntoListener quickIntoListener) {
        Yiyi.getInstance().quickIntoListener = quickIntoListener;
    }

    /**
     * Null until setGoodClickListener is called.
     */
    public GoodClickListener getGoodClickListener() {
        return goodClickListener;
    }

    public static void setGoodClickListener(GoodClickListener clickListener) {
        Yiyi.getInstance().goodClickListener = clickListener;
    }

    /**
     * Writes to the shared instance even when called on another one, so the value is the same for
     * every caller.
     */
    public void setCurrentLiveActivity(PlayLiveAct curLiveActivity) {
        Yiyi.getInstance().curLiveActivity = curLiveActivity;
    }

    /**
     * Reads from the shared instance, matching setCurrentLiveActivity.
     */
    public PlayLiveAct getCurrentLiveActivity() {
        return Yiyi.getInstance().curLiveActivity;
    }
}
