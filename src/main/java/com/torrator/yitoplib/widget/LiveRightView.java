/*
 * Inflates the play_live_right layout into a panel with three parts: a side list of other live
 * shows, a bottom card for one featured goods item, and a handle that slides the list out and
 * back. setLiveId sends two Api requests with this view as the callback. onResponseSuccess tells
 * the replies apart by request code, sending code 0 to setData for the list and code 1 to
 * setGoodTop for the card. PlayLiveAct.configure gates each part when it is non-null: canZhiDing
 * "2" hides the handle and list after a 500 ms timer, a canZhiDing other than "1" skips the list
 * reply, and canShop "2" skips the goods reply. isOpen holds the slide state that open, close, the
 * handle click and the delayed Handler message all share. The child views are looked up in
 * onFinishInflate, so that must run before data arrives or the panel is toggled.
 */
package com.torrator.yitoplib.widget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.bean.RightLiveBean;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.JsonCallBack;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.live.PlayLiveAct;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播页面展示
 */
public class LiveRightView extends LinearLayout implements JsonCallBack {
    /**
     * Id of the live being watched; it selects which requests are sent and which list row is drawn
     * as selected.
     */
    private String liveId;
    private View view;
    /**
     * Stays null until the first list reply reaches setData, so the notify calls before then do
     * nothing.
     */
    SlimAdapter mAdapter;
    /**
     * Starts true because the panel is shown unslid; open and close return early when it already
     * matches.
     */
    public boolean isOpen = true;
    private View ll_bottom_view;
    private TextView tv_title;

    /**
     * Horizontal slide distance of the center list in pixels, taken from 100 dp.
     */
    private int centerSlideWidth;
    /**
     * Stored only so the goods click can forward it, together with scaleMode, to goodInfo.
     */
    private String liveRtmp;
    private int scaleMode;

    public LiveRightView(Context context) {
        this(context, null);
    }

    public LiveRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with a null parent drops the root's XML layout params, which is why
        // match_parent is set on the next line.
        view = LayoutInflater.from(context).inflate(R.layout.play_live_right, null);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(view);
        setOrientation(VERTICAL);
        tv_title = findViewById(R.id.tv_title);
        centerSlideWidth = UIUtil.dip2px(getContext(), 100.0);
        // Message what=1 closes the panel; openAndClose is the only code here that sends it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    close();
                }
            }
        };

    }

    public void setLiveRtmp(String liveRtmp, int scaleMode) {
        this.liveRtmp = liveRtmp;
        this.scaleMode = scaleMode;
    }

    private View ll_handle;
    private int handleWidth;
    private View ll_center_view;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ll_handle = view.findViewById(R.id.ll_handle);
        // Only an exact 0 width falls back to dp_85; for example, a 100 px handle slides 85 px
        // when closed.
        handleWidth = ll_handle.getLayoutParams().width;
        if (handleWidth == 0) {
            handleWidth = (int) getResources().getDimension(R.dimen.dp_85);
        }
        ll_center_view = view.findViewById(R.id.ll_center_view);
        ll_bottom_view = view.findViewById(R.id.ll_bottom_view);

        // Waits 500 ms and then applies the configure flags on the main thread; the stored
        // Disposable is released once a result or an error arrives.
        Single.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        if (PlayLiveAct.configure != null) {
                            ll_handle.setVisibility(PlayLiveAct.configure.getCanZhiDing().equals("2") ? View.GONE : View.VISIBLE);
                            ll_center_view.setVisibility(PlayLiveAct.configure.getCanZhiDing().equals("2") ? View.GONE : View.VISIBLE);

                        }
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
        // Tapping the handle flips the panel between open and closed.
        ll_handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    close();
                } else {
                    open();
                }
            }
        });
    }

    private Disposable disposable;
    private Handler handler;

    /**
     * If the panel is already open, open does nothing, but a close is still queued for 3 s later.
     * Each call queues its own message.
     */
    public void openAndClose() {
        open();
        handler.sendEmptyMessageDelayed(1, 1000 * 3);
    }


    /**
     * A null or empty id sends no request; otherwise the adapter is notified so that rows compare
     * themselves with the new id.
     */
    public void setLiveId(String id) {
        liveId = id;
        if (!StringUtil.isEmpty(liveId)) {
            Api.getLiveShowList(liveId, this);
            Api.getLiveGoodsOne(liveId, 1, this);
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Rebinds every row so the selection and images are redrawn; nothing happens before the first
     * list reply.
     */
    public void updata() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * The request lifecycle and error callbacks are left empty, so a failed request leaves the
     * panel as it was.
     */
    @Override
    public void onBeforeRequest(RequestCall call) {

    }

    @Override
    public void onFinishRequest(RequestCall call) {

    }

    @Override
    public void onResponseError(Throwable e, RequestCall call) {

    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()) {
            if (call.getRequestCode() == 0) {
                // The list reply is used only when configure is null or canZhiDing is "1".
                if (PlayLiveAct.configure != null && !PlayLiveAct.configure.getCanZhiDing().equals("1")) {
                    return;
                }
                // Reads data.getLiveShowList.liveShowList: its liveTypeName fills the title and
                // its liveList string goes to setData.
                JSONObject joLiveList = JSONUtils.getJJson(JSONUtils.getJJson((JSONObject) call.getData(), "getLiveShowList"), "liveShowList");
                tv_title.setText(JSONUtils.getJStr(joLiveList, "liveTypeName"));
                setData(JSONUtils.getJStr(joLiveList, "liveList"));
            } else if (call.getRequestCode() == 1) {
                // Passes data.getLiveGoodsOne.liveGoodsOne to setGoodTop as a string.
                setGoodTop(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getLiveGoodsOne"), "liveGoodsOne"));
            }
        }
    }

    public void setGoodTop(String data) {
        if (PlayLiveAct.configure != null && PlayLiveAct.configure.getCanShop().equals("2")) {
            return;
        }
        try {
            // A response that starts with "[" means there is no single featured item, so the
            // bottom view is hidden and nothing is bound.
            if (data.startsWith("[")) {
                ll_bottom_view.setVisibility(GONE);
                return;
            }
            // Malformed text throws JSONException, which the catch below logs, and the card keeps
            // its previous visibility.
            JSONObject jo = new JSONObject(data);
            ll_bottom_view.setVisibility(VISIBLE);
            ImageView iv_pic = ll_bottom_view.findViewById(R.id.iv_pic);
            Log.i("ZhiBo-Good", jo.toString());
            ImgUtils.Glide(iv_pic, JSONUtils.getJStr(jo, "goodsImg"), new RequestOptions());
            // Looked up from this view rather than from ll_bottom_view, so the first view with id
            // tv_good in the panel is used.
            TextView tv_good = findViewById(R.id.tv_good);
            tv_good.setText(JSONUtils.getJStr(jo, "goodsName"));
            // Scales 1 to 0.8 to 1.1 and back to 1, shaking by ±5 degrees, over 1200 ms.
            startShakeByViewAnim(ll_bottom_view, 0.8f, 1.1f, 5, 1200);
            // Each reply replaces the listener, so a click always uses the most recent jo.
            ll_bottom_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Yiyi.getInstance().getGoodClickListener() != null) {
                        Yiyi.getInstance().getGoodClickListener().goodInfo(JSONUtils.getJStr(jo, "shopGoodsId"), liveRtmp, scaleMode);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * selView is the row background currently marked selected; nIndex is the list index of the row
     * whose liveId matched liveId.
     */
    View selView;
    int nIndex;

    /**
     * Parses the liveList JSON into beans; a null result leaves the panel unchanged, and an empty
     * list hides the handle and list.
     */
    private void setData(String data) {
        final List<RightLiveBean> datas = JSONUtils.getList(data, new TypeToken<List<RightLiveBean>>() {
        }.getType());
        if (datas == null) {
            return;
        }
        if (datas.size() > 0) {
            ll_handle.setVisibility(VISIBLE);
            ll_center_view.setVisibility(VISIBLE);
        } else {
            ll_center_view.setVisibility(GONE);
            ll_handle.setVisibility(GONE);
        }
        // Every call builds a new layout manager and adapter and attaches them to the recycler
        // again.
        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = SlimAdapter.create().register(R.layout.item_live_right, new SlimInjector<RightLiveBean>() {
            @Override
            public void onInject(final RightLiveBean data, IViewInjector injector) {
                final ImageView iv_pic = injector.findViewById(R.id.iv_pic);
                // Shows the live_test drawable as a placeholder and rounds corners by 10 px.
                RequestOptions option = ImgUtils.getOption(R.drawable.live_test, 0);
                option.transform(new RoundedCorners(10));
                ImgUtils.Glide(iv_pic, data.getLiveMainPic(),
                        option);
                final View ll_bg = injector.findViewById(R.id.ll_bg);
                // The bean is stored as the tag so the click handler can tell by identity whether
                // the selected row was tapped.
                ll_bg.setTag(data);
                // nIndex is set only when a bound row matches liveId; otherwise it keeps its
                // earlier value.
                if (data.getLiveId().equals(liveId)) {
                    selView = ll_bg;
                    selView.setSelected(true);
                    nIndex = datas.indexOf(data);
                } else {
                    ll_bg.setSelected(false);
                }
                iv_pic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is set on ll_bg, so the selected row's tag is compared by
                        // reference with the bean: a tap on the current live does nothing.
                        if (selView != null && selView.getTag() == data) {
                            return;
                        }
                        if (selView != null) {
                            selView.setSelected(false);
                        }
                        selView = ll_bg;
                        selView.setSelected(true);
                        // The last argument is the tapped row's offset from the current live. For
                        // example, with the current live at index 2, tapping index 5 gives 3 and
                        // tapping index 0 gives -2.
                        EventBus.getDefault().post(new Event.UpdataLive(data, liveId, datas.indexOf(data) - nIndex));
                    }
                });

            }
        }).attachTo(recycler).updateData(datas);
    }

    /**
     * The handle moves right by 0.85 × handleWidth and the list by centerSlideWidth, both over 500
     * ms.
     */
    public void close() {
        if (!isOpen) return;
        isOpen = false;
        // Repeating the end value spreads three keyframes evenly, so the view reaches its target
        // halfway through, at 250 ms, and stays there.
        ObjectAnimator handleAnim = ObjectAnimator.ofFloat(ll_handle, "translationX", 0, handleWidth * 0.85f, handleWidth * 0.85f);
        handleAnim.setDuration(500);
        handleAnim.start();
        // The center list slides right by centerSlideWidth, which is 100 dp converted to pixels in
        // the constructor.
        ObjectAnimator centerAnim = ObjectAnimator.ofFloat(ll_center_view, "translationX", 0, centerSlideWidth, centerSlideWidth);
        centerAnim.setDuration(500);
        centerAnim.start();
    }

    /**
     * Mirrors close, moving both views from their slid positions back to translationX 0.
     */
    public void open() {
        if (isOpen) return;
        isOpen = true;
        ObjectAnimator handleAnim = ObjectAnimator.ofFloat(ll_handle, "translationX", handleWidth * 0.85f, 0, 0);
        handleAnim.setDuration(500);
        handleAnim.start();
        ObjectAnimator centerAnim = ObjectAnimator.ofFloat(ll_center_view, "translationX", centerSlideWidth, 0, 0);
        centerAnim.setDuration(500);
        centerAnim.start();
    }


    /**
     * View振幅动画进阶篇
     *
     * @param view         执行动画的View
     * @param scalingSmall View在X轴、Y轴上缩小的比例。(因为需要回到原大小,正确范围0到1)(建议范围0.8-1)
     * @param scalingBig   View在X轴、Y轴上放大的比例。(因为需要回到原大小,正确范围1到正无穷)(建议范围1-1.25)
     * @param shakeAngle   View在动画过程中抖动的角度。
     * @param speed        View的动画时长(毫秒)。
     */
    private void startShakeByViewAnim(final View view, final float scalingSmall, final float scalingBig,
                                      final float shakeAngle, final long speed) {
        // A null view gets no animation.
        if (view == null) {
            return;
        }
        if (view == null) {
            return;
        }
        // 1.按照X轴进行缩放 1->small->big->big->1
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),//开始
                Keyframe.ofFloat(.25f, scalingSmall),//第一次到small
                Keyframe.ofFloat(.5f, scalingBig),//第2次到big
                Keyframe.ofFloat(.75f, scalingBig),//第3次到big
                Keyframe.ofFloat(1f, 1f));//结束
        // 2.按照Y轴进行缩放
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, scalingSmall),
                Keyframe.ofFloat(.5f, scalingBig),
                Keyframe.ofFloat(.75f, scalingBig),
                Keyframe.ofFloat(1f, 1f));
        // 3.按照rotation 0 -> -angle -> angle -> ... -> -angle -> 0
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -shakeAngle),
                Keyframe.ofFloat(.2f, shakeAngle),
                Keyframe.ofFloat(.3f, -shakeAngle),
                Keyframe.ofFloat(.4f, shakeAngle),
                Keyframe.ofFloat(.5f, -shakeAngle),
                Keyframe.ofFloat(.6f, shakeAngle),
                Keyframe.ofFloat(.7f, -shakeAngle),
                Keyframe.ofFloat(.8f, shakeAngle),
                Keyframe.ofFloat(.9f, -shakeAngle),
                Keyframe.ofFloat(1f, 0f));
        // The three holders run on one animator. The scale shrinks by a quarter of the time, grows
        // by half, holds until three quarters, then returns to 1. Rotation alternates at each
        // tenth and ends at 0.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhRotation);
        objectAnimator.setDuration(speed);
        objectAnimator.start();
    }

}
