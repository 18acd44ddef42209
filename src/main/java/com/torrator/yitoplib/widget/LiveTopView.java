/*
 * Renders the top bar of a live room: the anchor's avatar, name, ID, date, coin total, viewer
 * count, a follow button and a horizontal strip of viewer avatars. It inflates the play_live_top
 * layout as its only child, and every view getter looks up and caches a view inside that child.
 * Callers push values in through the setters, and setLiveId loads the initial viewer list from the
 * server. The viewer count lives in persionNum, which setPersion, addUser and removeUser all
 * change. Clicks open the anchor dialog or the contribution screen, or toggle follow, with the UI
 * changed before the request and put back if it fails.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.bean.User;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.commin.Tools;
import com.torrator.yitoplib.dialog.AnchorInfoDialog;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.JsonCallBack;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.live.ContributionAct;
import com.torrator.yitoplib.ui.live.PlayLiveAct;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTopView extends LinearLayout implements View.OnClickListener, AnchorInfoDialog.OnClickAnchorListener {
    private CircleImageView avatar;

    private TextView name, persion, rank, idView, date;
    private String imAcc;
    private String userId;
    private ImageView focusView;
    private boolean isFocus;

    private RecyclerView recyclerView;
    private SlimAdapter mAdapter;
    private List<User> users;
    /**
     * Holds the inflated play_live_top layout; every getView lookup searches only inside this
     * view.
     */
    private View view;//填充的子视图

    /**
     * The number shown in the viewer label. setPersion overwrites it with a parsed value, and
     * addUser and removeUser step it by one.
     */
    private int persionNum;

    /**
     * Comes from the ltv_type attribute. 1 hides the follow button, and 0 makes the follow button
     * and the user area clickable. Any other value leaves the follow button visible with no
     * listener.
     */
    private int type;

    /**
     * Subscription to the one-shot timer started in the constructor; it is disposed once the timer
     * fires or fails.
     */
    Disposable disposable;

    /**
     * Outside listener that receives the anchor clicks this view gets back from AnchorInfoDialog.
     */
    private AnchorInfoDialog.OnClickAnchorListener onClickAnchorListener;

    public AnchorInfoDialog.OnClickAnchorListener getOnClickAnchorListener() {
        return onClickAnchorListener;
    }

    public void setOnClickAnchorListener(AnchorInfoDialog.OnClickAnchorListener onClickAnchorListener) {
        this.onClickAnchorListener = onClickAnchorListener;
    }

    public LiveTopView(Context context) {
        this(context, null);
    }

    public LiveTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = LayoutInflater.from(context).inflate(R.layout.play_live_top, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(view);
        setOrientation(VERTICAL);

        // The attributes are read after addView, and the type value has to be in place before the
        // focus-button wiring below checks it.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LiveTopView, defStyleAttr, 0);
        type = array.getInteger(R.styleable.LiveTopView_ltv_type, 0);
        array.recycle();

        view.findViewById(R.id.ll_user).setOnClickListener(this);
        getRankView().setOnClickListener(this);
        if (type == 1)
            getFocusView().setVisibility(GONE);
        else if (type == 0)
            getFocusView().setOnClickListener(this);

        // Waits 500 ms and then, on the main thread, hides the coin/rank label when
        // PlayLiveAct.configure reports canSeeYiyi "2". If configure is still null when the timer
        // fires, the label keeps its visibility.
        Single.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onSuccess(Long aLong) {
                if (PlayLiveAct.configure != null) {
                    getRankView().setVisibility(PlayLiveAct.configure.getCanSeeYiyi().equals("2") ? GONE : VISIBLE);
                }
                if (disposable != null) disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                if (disposable != null) disposable.dispose();
            }
        });
    }

    /**
     * A followed anchor hides the follow button, so true means GONE and false means VISIBLE.
     */
    public void setFocus(boolean focus) {
        this.isFocus = focus;
        getFocusView().setVisibility(isFocus ? GONE : VISIBLE);
    }

    public ImageView getFocusView() {
        if (focusView == null) {
            focusView = getView(R.id.iv_focus);
        }
        return focusView;
    }

    private String liveId;

    public String getLiveId() {
        return liveId;
    }

    /**
     * Stores the room id and asks the server for the room's viewers, passing 0 as the second
     * argument. Only a successful call is handled: its "giftSeeLiveUser" object goes to
     * setUserList. Errors are ignored.
     */
    public void setLiveId(String liveId) {
        this.liveId = liveId;
        Api.giftSeeLiveUser(liveId, 0, new JsonCallBack() {
            @Override
            public void onBeforeRequest(RequestCall call) {

            }

            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    setUserList(JSONUtils.getJJson(((JSONObject) call.getData()), "giftSeeLiveUser"));
                }
            }

            @Override
            public void onResponseError(Throwable e, RequestCall call) {

            }

            @Override
            public void onFinishRequest(RequestCall call) {

            }
        });
    }

    /**
     * Turns each "liveAllUser" entry into a User and appends it through addUser, which counts each
     * new viewer. A non-empty "liveUserCount" then overwrites that count. For example, three new
     * entries take the count from 0 to 3, and a "liveUserCount" of "120" then sets it to 120. A
     * JSONException stops the loop, but the count step still runs.
     */
    private void setUserList(JSONObject object) {
        if (object == null) return;
        JSONArray jJsonArr = JSONUtils.getJJsonArr(object, "liveAllUser");
        try {
            for (int i = 0; i < jJsonArr.length(); i++) {
                JSONObject jsonObject = jJsonArr.getJSONObject(i);
                User user = new User();
                user.setLiveManId(JSONUtils.getJStr(jsonObject, "userId"));
                user.setLiveManName(JSONUtils.getJStr(jsonObject, "userName"));
                user.setLiveManImg(JSONUtils.getJStr(jsonObject, "userImg"));
                addUser(user, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String liveUserCount = JSONUtils.getJStr(object, "liveUserCount");
        if (!StringUtil.isEmpty(liveUserCount))
            setPersion(liveUserCount);
    }

    /**
     * Sets the starting labels once inflation finishes. The viewer label shows "0", and because
     * money is still 0 at this point, setMoney(money) prints the coin label with 0.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setPersion("0");
        setMoney(money);
    }


    /**
     * Ignores null users and users whose liveManId matches one already in the list. Each accepted
     * user raises persionNum by one. The first accepted user builds the horizontal RecyclerView
     * and its adapter, which loads each avatar with Glide, and is always appended. After that,
     * isSpeak true puts the user at the front and false puts it at the end.
     */
    public void addUser(User user, boolean isSpeak) {
        if (user == null) return;
        if (users == null)
            users = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            User listed = users.get(i);
            if (StringUtil.isEmpty(user.getLiveManId()))
                return;
            if (listed.getLiveManId().equals(user.getLiveManId()))
                return;
        }
        persionNum++;
        getPersionView().setText(String.format("%d人\t观看", persionNum));
        if (recyclerView == null) {
            recyclerView = getView(R.id.rv_user);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            users.add(user);
            mAdapter = SlimAdapter.create().register(R.layout.top_avatar, new SlimInjector<User>() {
                @Override
                public void onInject(User data, IViewInjector injector) {
                    ImageView imageView = injector.findViewById(R.id.iv_avatar);
                    ImgUtils.Glide(imageView, data.getLiveManImg(), new RequestOptions());
                }
            }).attachTo(recyclerView);

            mAdapter.updateData(users);
        } else {
            if (isSpeak)
                users.add(0, user);
            else
                users.add(user);
            mAdapter.updateData(users);
        }

    }

    /**
     * Removes the first user whose liveManId matches, then lowers the count and refreshes both the
     * list and the label. A user that isn't in the list changes nothing.
     */
    public void removeUser(User user) {
        if (users == null)
            return;
        for (int i = 0; i < users.size(); i++) {
            User listed = users.get(i);
            if (listed.getLiveManId().equals(user.getLiveManId())) {
                users.remove(listed);
                persionNum--;
                mAdapter.updateData(users);
                getPersionView().setText(String.format("%d人\t观看", persionNum));
                break;
            }
        }
    }

    public void setAvatar(Object img) {
        ImgUtils.Glide(getAvatar(), img, new RequestOptions());
    }

    public void setName(String name) {
        if (!StringUtils.isEmpty(name))
            getNameView().setText(name);
    }

    public void setImAccount(String imAcc) {
        this.imAcc = imAcc;
    }

    public void setId(String id) {
        if (!StringUtils.isEmpty(id)) {
            this.userId = id;
            getIdView().setText("ID:" + id);
        }
    }

    /**
     * The label shows the string exactly as given, while persionNum stores its value parsed by
     * Tools.toNumber, so that later additions and removals count from there.
     */
    public void setPersion(String persion) {
        if (!StringUtils.isEmpty(persion)) {
            persionNum = Tools.toNumber(persion);
            getPersionView().setText(String.format("%s人\t观看", persion));
        }
    }

    public void setDate(String date) {
        if (!StringUtils.isEmpty(date))
            getDateView().setText(date);
    }

    private int money = 0;

    /**
     * Adds to the running total rather than replacing it. Calling setMoney(5) and then setMoney(3)
     * shows 8, and setMoney(0) just redraws the label.
     */
    public void setMoney(int add) {
        money += add;
        getRankView().setText("一乙币：" + money);
    }

    /**
     * Replaces the running total with the one the server sends on each entry into the room.
     */
    public void resetMoney(int total) {
        money = total;
        setMoney(0);
    }

    /**
     * Searches the inflated child, not this view. Each getter below calls it once and caches the
     * result in its field.
     */
    public <T extends View> T getView(int id) {
        return view.findViewById(id);
    }

    public CircleImageView getAvatar() {
        if (avatar == null)
            avatar = getView(R.id.iv_avatar);
        return avatar;
    }

    public TextView getNameView() {
        if (name == null)
            name = getView(R.id.tv_name);
        return name;
    }

    public TextView getPersionView() {
        if (persion == null)
            persion = getView(R.id.tv_persion);
        return persion;
    }

    public TextView getRankView() {
        if (rank == null)
            rank = getView(R.id.tv_rank);
        return rank;
    }

    public TextView getIdView() {
        if (idView == null)
            idView = getView(R.id.tv_id);
        return idView;
    }

    public TextView getDateView() {
        if (date == null)
            date = getView(R.id.tv_date);
        return date;
    }

    /**
     * Passes the dialog's click on to the outside listener. Type 0 also runs the follow toggle,
     * the same as tapping the follow button.
     */
    @Override
    public void onClickAnchor(int type, User user) {
        if (getOnClickAnchorListener() != null)
            getOnClickAnchorListener().onClickAnchor(type, user);
        if (type == 0)
            onClick(getFocusView());
    }

    @Override
    public void onClick(View v) {
        // The user area does something only when type is 0. It opens AnchorInfoDialog with the
        // current follow state and IM account and registers this view as its listener, so the
        // dialog's clicks come back through onClickAnchor.
        if (v.getId() == R.id.ll_user) {
            if (this.type == 0) {
                if (StringUtil.isEmpty(userId)) {
                    ToastUtils.showShort("参数有误！");
                    return;
                }
                AnchorInfoDialog dialog = new AnchorInfoDialog(getContext(), userId);
                dialog.setFocus(isFocus);
                dialog.setImAccount(imAcc);
                dialog.setOnClickAnchorListener(this);
                dialog.show();
            }
        } else if (v.getId() == R.id.tv_rank) {
            if (StringUtil.isEmpty(userId)) {
                ToastUtils.showShort("参数有误！");
                return;
            }
            ContributionAct.start(getContext(), userId);
        } else if (v == getFocusView()) {
            if (StringUtil.isEmpty(userId)) {
                ToastUtils.showShort("参数有误！");
                return;
            }
            // Flips the state and the button before the request so the UI responds at once. A
            // failure response or network error calls reSet, which flips both back.
            isFocus = !isFocus;
            v.setVisibility(isFocus ? GONE : VISIBLE);
            Api.followLiveManOne(userId, 1, new JsonCallBack() {
                @Override
                public void onBeforeRequest(RequestCall call) {

                }

                @Override
                public void onResponseSuccess(RequestCall call) {
                    if (!call.isSuccess()) {
                        ToastUtils.showShort(call.getMsg());
                        reSet();
                    }
                }

                @Override
                public void onResponseError(Throwable e, RequestCall call) {
                    ToastUtils.showShort("网络连接出错!");
                    reSet();
                }

                private void reSet() {
                    isFocus = !isFocus;
                    getFocusView().setVisibility(isFocus ? GONE : VISIBLE);
                }

                @Override
                public void onFinishRequest(RequestCall call) {

                }
            });
        }
    }
}
