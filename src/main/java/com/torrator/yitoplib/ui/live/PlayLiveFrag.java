/*
 * Runs one live room page: the fragment asks for the room's entry data when it becomes the visible
 * page, parses the reply into a LivePlayInfo, and from it builds the viewer's User, the chat-room
 * manager and the video player. Visibility changes arrive through setUserVisibleHint and go
 * through Handler message 1, which either resumes or starts playback and joins the chat room, or
 * stops playback, leaves the chat room and sends the leave request. The field info also acts as
 * the "inside the room" flag: setData sets it, and it is cleared once the leave request is sent,
 * so the handler, onDestroyView and onDestroy send that request only once per entry. Server
 * replies come back through onResponseSuccess, branched on request code, and chat-room events come
 * back through the RoomImListener callbacks.
 */
package com.torrator.yitoplib.ui.live;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.boc.util.DialogUtil;
import com.bumptech.glide.request.RequestOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.bean.LiveInfo;
import com.torrator.yitoplib.bean.LivePlayInfo;
import com.torrator.yitoplib.bean.SentGiftBean;
import com.torrator.yitoplib.bean.User;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.commin.GiftManager;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.commin.LiveHistoryManager;
import com.torrator.yitoplib.commin.LivePlayManger;
import com.torrator.yitoplib.commin.Tools;
import com.torrator.yitoplib.commin.UserInfo;
import com.torrator.yitoplib.commin.im.RoomImManager;
import com.torrator.yitoplib.dialog.AnchorInfoDialog;
import com.torrator.yitoplib.dialog.GiftDialog;
import com.torrator.yitoplib.dialog.MallDialog;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseFragment;
import com.torrator.yitoplib.widget.DanmuLayout;
import com.torrator.yitoplib.widget.DivergeView;
import com.torrator.yitoplib.widget.FloatVideoView;
import com.torrator.yitoplib.widget.LiveBottomView;
import com.torrator.yitoplib.widget.LiveLeftView;
import com.torrator.yitoplib.widget.LiveRightView;
import com.torrator.yitoplib.widget.LiveTopView;
import com.torrator.yitoplib.widget.SentMsgView;
import com.torrator.yitoplib.widget.TagScrollViewHelper;
import com.opensource.svgaplayer.SVGAImageView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 直播间
 */
public class PlayLiveFrag extends BaseFragment implements View.OnClickListener, LiveBottomView.LiveBottomClickListener, GiftDialog.OnGiftListener, SentMsgView.SentMsgListener, AnchorInfoDialog.OnClickAnchorListener, RoomImManager.RoomImListener {
    private LiveLeftView llv;
    private LiveRightView lrv;
    private LiveBottomView lbv;
    private LiveTopView ltv;
    private SentMsgView smv;
    private ImageView picBg;
    /**
     * Parsed entry reply. It is null until setData succeeds and is null again after a leave
     * request is sent or prepared (code 5 in onBeforeRequest).
     */
    private LivePlayInfo info;
    /**
     * Room summary passed in through getInstance. It supplies the live id and the cover image
     * before any entry data exists.
     */
    private LiveInfo liveInfo;
    private GiftDialog giftDialog;
    private DanmuLayout danmu;
    private LivePlayManger livePlayManger;
    private MallDialog mallDialog;//商城
    /**
     * Viewer rebuilt from info.getUserSelf() on every setInfo call. Its id is the sender id for
     * the leave and gift requests.
     */
    private User user;
    /**
     * Created only on the first live setInfo call and reused afterwards; onDestroy exits and nulls
     * it.
     */
    private RoomImManager imManager;
    private GiftManager giftManager;//礼物管理器

    /**
     * Stores the room under the "liveInfo" key, which onCreate reads back.
     */
    public static PlayLiveFrag getInstance(LiveInfo liveInfo) {
        PlayLiveFrag fragment = new PlayLiveFrag();
        Bundle bundle = new Bundle();
        bundle.putParcelable("liveInfo", liveInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveInfo = getArguments().getParcelable("liveInfo");
        // Message 1 is the only message handled; setUserVisibleHint posts it after updating
        // isUserVisibleHint.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // Shown page: ask for fresh entry data, and resume straight away from the info
                    // of an earlier reply, if any. The new reply later runs setInfo, which repeats
                    // the start logic.
                    if (isUserVisibleHint)//界面可见
                    {
                        //获取用户信息，判断主播是否开播,请求客户进入直播间
                        Api.liveInto(liveInfo.getLiveId(), PlayLiveFrag.this);
                        if (info != null && info.getLiveManOne().getNowBo().equals("1"))//主播开播状态
                        {
                            //播放视频
                            if (livePlayManger != null) {
                                livePlayManger.onResume();
                                LiveHistoryManager.get().put(info);
                            } else {
                                // A live type of "2" picks FIT scaling; any other value picks
                                // FULL. The same rule is used for the floating video in setInfo
                                // and the mall dialog.
                                livePlayManger = new LivePlayManger(getContext(),
                                        findViewById(R.id.live_texture),
                                        info.getLiveManOne().getLiveRtmpUrl(),
                                        info.getLiveManOne().getLiveType().equals("2") ? VideoScaleMode.FIT : VideoScaleMode.FULL);
                                livePlayManger.setPic(picBg);
                                livePlayManger.initPlayer();
                                livePlayManger.start();
                                // The anchor's announcement is added as a system chat line only
                                // when the player is first created, so a resume does not repeat
                                // it.
                                llv.addChat(null, info.getLiveManOne().getGongGao(), LiveLeftView.ChatType.System);
                            }
                            //聊天室
                            if (imManager != null) {
                                imManager.join();
                                imManager.setRoomImListener(PlayLiveFrag.this);
                            }
                            lrv.openAndClose();
                        } else {
                            Logs.i(PlayLiveFrag.this, "播放失败！");
                        }
                        if (lrv != null) {
                            lrv.updata();
                        }
                    } else {
                        // Hidden page (for example, swiped away): stop video and chat. The leave
                        // request is sent only if the anchor was live.
                        if (livePlayManger != null) {
                            livePlayManger.onStop();
                        }
                        if (imManager != null) {
                            imManager.exit();
                            imManager.setRoomImListener(null);
                        }
                        Logs.i(PlayLiveFrag.this, "Visible:" + String.valueOf(info));
                        if (user != null && info != null)
                        {
                            if (info.getLiveManOne().getNowBo().equals("1")) {
                                Api.getOutLive(user.getLiveManId(), info.getLiveManOne().getLiveId(), 5, PlayLiveFrag.this);
                                // Clearing info here stops onDestroyView and onDestroy from
                                // sending the same leave request again.
                                info = null;
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Pauses only the video; the chat room stays joined.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.LivePause event) {
        if (livePlayManger != null) {
            livePlayManger.onStop();
        }
    }

    @Override
    public int getContentId() {
        return R.layout.activity_live_play;
    }

    /**
     * Null until onCreate. A visibility hint that arrives earlier only records the flag, and
     * onActivityCreated then uses that flag.
     */
    private Handler mHandler;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The value is read back from getUserVisibleHint() rather than taken from the parameter,
        // so it matches the fragment's own stored state.
        isUserVisibleHint = getUserVisibleHint();
        if (mHandler != null) {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        llv.onResume();
        // The player resumes on return to the foreground only if this is the page the user sees.
        if (isUserVisibleHint) {
            if (livePlayManger != null) {
                livePlayManger.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        llv.onPause();
    }

    @Override
    public void onDestroy() {
        // Frees the widgets and the player, then leaves the chat room. The leave request runs only
        // if onDestroyView, which comes earlier in the fragment lifecycle, has not already cleared
        // info.
        super.onDestroy();
        llv.onDestroy();
        danmu.onDestroy();
        lbv.onDestroy();
        smv.onDestroy();
        if (livePlayManger != null) {
            livePlayManger.onDestroy();
        }
        if (imManager != null) {
            imManager.exit();
            imManager.setRoomImListener(null);
            imManager = null;
        }
        //调用退出接口
        Logs.i(PlayLiveFrag.this, "onDestroy:" + info);
        if (user != null && info != null)
        {
            if (info.getLiveManOne().getNowBo().equals("1")) {
                Api.getOutLive(user.getLiveManId(), info.getLiveManOne().getLiveId(), 5, PlayLiveFrag.this);
                info = null;
            }
        }
    }

    @Override
    public void init() {
        findViewById(R.id.iv_finsh).setOnClickListener(this);
        lbv = findViewById(R.id.lbv);
        lbv.setLiveBottomClickListener(this);
        lbv.setDivergeView(findViewById(R.id.divergeView));
        lrv = findViewById(R.id.lrv);
        llv = findViewById(R.id.llv);
        danmu = findViewById(R.id.danmu);
        ltv = findViewById(R.id.ltv);
        ltv.setOnClickAnchorListener(this);
        smv = findViewById(R.id.smv);
        smv.setMoveView(llv);
        smv.setSentMsgListener(this);
        picBg = findViewById(R.id.ic_mask_pic);
        // Plays gift animations in the svg_iv view. It is later given to the chat-room manager so
        // that incoming gifts can show there.
        giftManager = new GiftManager(getActivity(), findViewById(R.id.svg_iv));
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.image_cahtroom_default);
        ImgUtils.Glide(picBg, liveInfo.getLiveMainPic(), options);
    }

    /**
     * Mirror of the visibility hint, used by the handler, onResume, onActivityCreated and setInfo.
     */
    private boolean isUserVisibleHint;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isUserVisibleHint) {
            // A pager can create neighbouring rooms ahead of time. Only the room whose id equals
            // PlayLiveAct.liveId asks for entry data here; the others wait for the visibility
            // message.
            if (PlayLiveAct.liveId.equals(liveInfo.getLiveId())) {
                Api.liveInto(liveInfo.getLiveId(), this);
            }
        }
    }

    @Override
    public void onSentMsg(String msg, boolean isDanmu) {
        // Messages are dropped while no chat room exists, which is the case until a live entry
        // reply is received.
        if (imManager != null) {
            if (isDanmu) {
                imManager.sentDanmu(msg);
            } else {
                imManager.sentTxtMsg(msg);
            }
        }
    }

    /**
     * Turns the parsed entry data into page state. It updates the stored balance and the viewer,
     * then either sets up the live room or shows the "ended" image when the anchor's status is not
     * "1".
     */
    private void setInfo() {
        if (info == null) {
            ToastUtils.showShort("数据出错！");
            return;
        }
        // The balance stored here is what the gift dialog shows, and a successful gift reply
        // overwrites it.
        UserInfo.putUserMoney(info.getUserSelf().getYiyiMoney());
        user = new User();
        user.setLiveManId(info.getUserSelf().getUserId());
        user.setLiveManLevel(info.getUserSelf().getUserFenZhi());
        user.setLiveManImg(info.getUserSelf().getUserImg());
        user.setLiveManSex(info.getUserSelf().getUserSex());
        user.setLiveManName(info.getUserSelf().getUserName());
        user.setImAccId(info.getUserSelf().getImAccId());
        if (info.getLiveManOne().getNowBo().equals("1"))//主播开播状态
        {
            lrv.setLiveId(info.getLiveManOne().getLiveId());
            lrv.setLiveRtmp(info.getLiveManOne().getLiveRtmpUrl(), info.getLiveManOne().getLiveType().equals("2") ? FloatVideoView.FIT : FloatVideoView.FULL);
            // The helper is built for the ic_pic and ll_function views, and no reference to it is
            // kept.
            new TagScrollViewHelper(findViewById(R.id.ic_pic), findViewById(R.id.ll_function));
            smv.setDanmuPrice(info.getDaMuMoney());
            smv.setUserId(user.getLiveManId());
            final String videoPath = info.getLiveManOne().getLiveRtmpUrl();
            // A first entry creates and wires the chat-room manager. A later reply reuses the
            // manager, and the player is then expected to exist already.
            if (imManager == null) {
                imManager = new RoomImManager(getContext(), info.getLiveManOne().getWyyChroomId(), user);
                imManager.addChatView(llv);
                imManager.setDanmuLayout(danmu);
                imManager.addTopLayout(ltv);
                imManager.setGiftManager(giftManager);
                imManager.setRoomImListener(this);
            } else {
                livePlayManger.onResume();
            }
            ltv.setImAccount(info.getLiveManOne().getAccId());
            ltv.setLiveId(info.getLiveManOne().getLiveId());
            //播放视频
            if (isUserVisibleHint) {
                if (livePlayManger == null) {
                    livePlayManger = new LivePlayManger(getContext(),
                            findViewById(R.id.live_texture),
                            videoPath,
                            info.getLiveManOne().getLiveType().equals("2") ? VideoScaleMode.FIT : VideoScaleMode.FULL);
                    livePlayManger.setPic(picBg);
                    livePlayManger.initPlayer();
                    livePlayManger.start();
                    llv.addChat(null, info.getLiveManOne().getGongGao(), LiveLeftView.ChatType.System);
                } else {
                    livePlayManger.onResume();
                }
                imManager.join();
                LiveHistoryManager.get().put(info);
                lrv.openAndClose();
            }
            initTop();
        } else//主播未开播
        {
            // Anchor is offline: the cover is replaced with the "live ended" image, and no player
            // or chat room is created.
            ImgUtils.Glide(picBg, R.drawable.play_live_end, new RequestOptions());
        }
    }

    @Override
    public void zan() {
        if (lbv != null) {
            lbv.zan();
        }
    }

    @Override
    public void goodTop(String text) {
        //设置直播间贡献数据
        lrv.setGoodTop(text);
    }

    @Override
    public void over() {
        Logs.i(this, "over");
        if (livePlayManger != null) {
            livePlayManger.onStop();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null && !getActivity().isDestroyed()) {
            LiveEndAct.start(getActivity(), liveInfo.getLiveId());
            getActivity().finish();
        }
    }

    @Override
    public void kickOut() {
        ToastUtils.showShort("您已被移出直播间！");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }

    private void initTop() {
        // Fills the top bar from the anchor data; the follow state is true only when hasFollow is
        // "1".
        ltv.setName(info.getLiveManOne().getLiveManName());
        ltv.resetMoney(Tools.toNumber(info.getLiveManOne().getLiveAllInCount()));
        ltv.setId(info.getLiveManOne().getLiveManId());
        ltv.setAvatar(info.getLiveManOne().getLiveManImg());
        ltv.setDate(info.getLiveManOne().getDataTime());
        ltv.setFocus(info.getLiveManOne().getHasFollow().equals("1"));
    }

    @Override
    public void onClickAnchor(int type, final User user) {
        if (type == 1)// @
        {
            smv.setToTA(user.getLiveManName());
            // The delay lets the anchor dialog close before the input view is shown. The
            // subscription is disposed after it fires or fails.
            Single.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Long>() {
                        Disposable disposable;

                        @Override
                        public void onSubscribe(Disposable d) {
                            this.disposable = d;
                        }

                        @Override
                        public void onSuccess(Long aLong) {
                            smv.setVisibility(View.VISIBLE);
                            if (disposable != null) {
                                disposable.dispose();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (disposable != null) {
                                disposable.dispose();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_finsh) {
            if (imManager != null) {
                imManager.exit();
            }
            getActivity().finish();
        }
    }

    @Override
    public void onBottomClick(View view, int type) {
        if (info == null)
            return;
        switch (type) {
            case 1: // 分享
                // The share request is sent only when a share listener is registered, because the
                // success branch for code 2 passes the reply to that listener.
                if (Yiyi.getInstance().getShareListener() != null)
                    Api.getFenXiang(info.getLiveManOne().getLiveManId(), info.getLiveManOne().getLiveId(), 2, this);

                break;
            case 2: // 送礼

                if (imManager == null || imManager.isMute) {
                    ToastUtils.showShort("您已被禁言！");
                    break;
                }

                if (giftDialog == null) {
                    giftDialog = new GiftDialog(getContext());
                    giftDialog.setOnGiftListener(this);
                }

                giftDialog.show();
                break;
            case 3: // 奢侈品
                if (mallDialog == null) {
                    // The dialog is built once, with the anchor and stream of the first info seen;
                    // later entries reuse it unchanged.
                    mallDialog = new MallDialog(getContext(), info.getLiveManOne().getLiveManId());
                    mallDialog.setLiveRtmp(info.getLiveManOne().getLiveRtmpUrl(), info.getLiveManOne().getLiveType().equals("2") ? FloatVideoView.FIT : FloatVideoView.FULL);
                }
                mallDialog.show();
                break;
            case 4: // 赞
                if (imManager == null || imManager.isMute) {
                    ToastUtils.showShort("您已被禁言！");
                    break;
                }

                if (imManager != null) {
                    imManager.sentZanMsg();
                }
                // The like notice is added to the local chat list straight away, besides the
                // message sent to the room.
                llv.addChat(null, user.getLiveManName() + " 赞了主播的直播间!", LiveLeftView.ChatType.System);
                break;
            case 0: // 发言
                if (imManager == null || imManager.isMute) {
                    ToastUtils.showShort("您已被禁言！");
                    break;
                }
                smv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onGiftSent(SentGiftBean gift, int sum) {
        Api.songGift(user.getLiveManId(), info.getLiveManOne().getLiveId(), gift.getLiveGiftId(), sum, 1, this);
        if (imManager != null) {
            imManager.sentGift(gift, sum);
        }
    }

    @Override
    public void onBeforeRequest(RequestCall requestCall) {
        super.onBeforeRequest(requestCall);
        if (requestCall.getRequestCode() == 5)//退出直播间
        {
            if (info != null)
                info = null;
        }
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        if (requestCall.isSuccess()) {
            if (requestCall.getRequestCode() == 0)//进入直播间
            {
                // The entry payload sits under the "liveInto" key. An empty value is treated as a
                // parse failure rather than an offline room.
                String res = JSONUtils.getJStr((JSONObject) requestCall.getData(), "liveInto");
                if (StringUtils.isEmpty(res)) {
                    ToastUtils.showShort("数据解析失败！");
                } else {
                    setData(res);
                }

            } else if (requestCall.getRequestCode() == 1)//赠送礼物
            {
                // The new balance is read from songGift.yiyiMoney, and the open gift dialog is
                // refreshed to show it.
                UserInfo.putUserMoney(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) requestCall.getData(), "songGift"), "yiyiMoney"));
                if (giftDialog != null) {
                    giftDialog.updataMoney();
                }
            } else if (requestCall.getRequestCode() == 2) // 分享
            {
                Yiyi.getInstance().getShareListener().shareInfo(JSONUtils.getJStr((JSONObject) requestCall.getData(), "getFenXiang"));
            } else if (requestCall.getStatus() == 88) {
                DialogUtil.createAlertDialog(getContext(), "温馨提醒", "您的登录状态已经失效，请重新登录", "确定", "取消", false, new DialogUtil.DialogButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog) {
                        EventBus.getDefault().post(new Event.Login());
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog) {

                    }
                }).show();
            }
        } else {
            if (requestCall.getStatus() == 88) {
                DialogUtil.createAlertDialog(getContext(), "温馨提醒", "您的登录状态已经失效，请重新登录", "确定", "取消", false, new DialogUtil.DialogButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog) {
                        // The stored user is cleared first, so Yiyi.start() then opens the login screen.
                        Yiyi.logout();
                        EventBus.getDefault().post(new Event.Login());
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog) {

                    }
                }).show();
                return;
            }

            // A failed entry request shows the "live ended" image; a failed leave request (code 5)
            // stays silent, and other failures show the server message.
            if (requestCall.getRequestCode() == 0) {
                ImgUtils.Glide(picBg, R.drawable.play_live_end, new RequestOptions());
            } else if (requestCall.getRequestCode() != 5) {
                ToastUtils.showShort(requestCall.getMsg());
            }
        }
    }

    private void setData(String res) {
        // Parses the payload into info. If parsing gives null, info stays null and setInfo is not
        // called.
        if (StringUtil.isEmpty(res)) {
            ToastUtils.showShort("数据解析失败");
            return;
        }
        info = JSONUtils.getClass(res, LivePlayInfo.class);
        if (info == null) {
            ToastUtils.showShort("数据解析失败");
            return;
        }
        setInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //调用退出接口
        if (user != null && info != null)
        {
            if (info.getLiveManOne().getNowBo().equals("1")) {
                Api.getOutLive(user.getLiveManId(), info.getLiveManOne().getLiveId(), 5, PlayLiveFrag.this);
                info = null;
            }
        }
    }
}
