/*
 * Shows one host's profile and follower list for the userId passed to start. init sends two
 * requests, code 0 for the profile and code 1 for the followers, and onResponseSuccess routes
 * replies by that code. Code 0 parses userInfo and fills the header through setUserInfo, and any
 * other code appends followers through setData. userInfo is kept so that a tap on the live entry
 * can open PlayLiveAct for that host. Failed replies and errors only show a toast and leave the
 * screen's fields as they were.
 */
package com.torrator.yitoplib.ui.live;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.BViewHolder;
import com.torrator.yitoplib.adapter.EmptyAdapter;
import com.torrator.yitoplib.bean.HomeFansBean;
import com.torrator.yitoplib.bean.ItemLiveBean;
import com.torrator.yitoplib.bean.UserHomeBean;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.torrator.yitoplib.widget.BLStickyScrollView;
import com.torrator.yitoplib.widget.UserBaseLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;

public class UserHomeAct extends BaseActivity implements View.OnClickListener {

    private RecyclerView fansRecycler;
    private EmptyAdapter fansAdapter;
    /**
     * Follower rows shown in the list; they are only ever appended to, never cleared.
     */
    private List<Object> fansData;
    private String userId;

    /**
     * Last profile parsed from a code 0 reply; it is null until that reply arrives or when parsing
     * yields nothing.
     */
    private UserHomeBean userInfo;
    private BLStickyScrollView scrollView;

    /**
     * The userId extra is required; onCreate finishes the activity when it is null or empty.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, UserHomeAct.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        userId = getIntent().getStringExtra("userId");
        if (StringUtils.isEmpty(userId)) {
            ToastUtils.showShort("参数有误！");
            finish();
        }
    }

    @Override
    public int getContentId() {
        return R.layout.act_user_home;
    }

    @Override
    public void init() {
        super.init();
        scrollView = findViewById(R.id.scroll_view);
        fansRecycler = findViewById(R.id.recycler_fans);
        fansRecycler.setLayoutManager(new LinearLayoutManager(this));
        fansData = new ArrayList<>();
        initAdapter();
        // onResponseSuccess uses the request codes 0 and 1 passed here to tell the profile reply
        // from the follower reply.
        Api.getLiveManOne(userId, 0, this);
        Api.getLiveManFollow(userId, 1, this);
    }

    @Override
    public void onClick(View view) {
        // Only the live entry is handled, and only after a profile has loaded, because the target
        // live id comes from userInfo.
        if (view.getId() == R.id.iv_state) {
            if (userInfo != null) {
                // PlayLiveAct receives a bean that carries only the host's background image as the
                // main picture and the live id.
                ItemLiveBean bean = new ItemLiveBean();
                bean.setLiveMainPic(userInfo.getLiveManBackImg());
                bean.setLiveId(userInfo.getLiveId());
                PlayLiveAct.start(this, bean);
            }
        }
    }


    private void initAdapter() {
        fansAdapter = EmptyAdapter.create();
        // Each follower row fills the avatar, the name and the getUserFenZhi text from the bean. A
        // sex value of "1" picks ic_sex_m and any other value picks ic_sex_w, and the content text
        // is hidden.
        fansAdapter.register(R.layout.item_anchor_fans, new SlimInjector<HomeFansBean>() {
            @Override
            public void onInject(HomeFansBean data, IViewInjector inj) {
                UserBaseLayout ubl = inj.findViewById(R.id.ubl);
                CircleImageView icon = (CircleImageView) ubl.getView(R.id.iv_avatar);
                ImgUtils.Glide(icon, data.getUserImg(), new RequestOptions());
                TextView tvName = (TextView) ubl.getView(R.id.tv_name);
                tvName.setText(data.getUserName());
                TextView tvLevel = (TextView) ubl.getView(R.id.tv_level);
                tvLevel.setText(data.getUserFenZhi());
                ImageView ivSex = (ImageView) ubl.getView(R.id.iv_sex);
                ivSex.setImageResource(data.getUserSex().equals("1") ? R.drawable.ic_sex_m : R.drawable.ic_sex_w);
                ubl.setContentText("").setVisibility(View.GONE);
            }
        }).attachTo(fansRecycler);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            if (call.getRequestCode() == 0) {
                JSONObject jJson = JSONUtils.getJJson((JSONObject) call.getData(), "getLiveManOne");
                String jsonData = JSONUtils.getJStr(jJson, "liveManOne");
                userInfo = JSONUtils.getClass(jsonData, UserHomeBean.class);
                setUserInfo(userInfo);
            } else {
                JSONObject jJson = JSONUtils.getJJson((JSONObject) call.getData(), "getLiveManFollow");
                String jsonData = JSONUtils.getJStr(jJson, "userList");
                setData(jsonData);
            }
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    private void setData(String list) {
        // An empty or unparsable list still notifies the adapter, so it shows whatever fansData
        // already holds, possibly nothing.
        if (StringUtils.isEmpty(list)) {
            fansAdapter.notifyData(fansData);
        } else {
            List<HomeFansBean> fansBeans = JSONUtils.getList(list, new TypeToken<List<HomeFansBean>>() {
            }.getType());
            if (fansBeans != null && fansBeans.size() > 0) {
                fansData.addAll(fansBeans);
                fansAdapter.notifyData(fansData);
            } else {
                fansAdapter.notifyData(fansData);
            }
        }
    }

    private void setUserInfo(UserHomeBean userInfo) {
        // A null profile leaves the header as it was, with the live entry still unclickable.
        if (userInfo == null) return;
        View stateView = findViewById(R.id.iv_state);
        //正在直播时显示直播入口
        stateView.setVisibility(userInfo.getIsZhibo().equals("2") ? View.VISIBLE : View.GONE);
        // The click listener is attached only here, so the live entry cannot reach onClick before
        // a profile has been shown.
        stateView.setOnClickListener(this);

        ImageView ivBg = findViewById(R.id.iv_bg);
        ImgUtils.Glide(ivBg, userInfo.getLiveManBackImg(), new RequestOptions());

        BViewHolder vh = new BViewHolder(findViewById(R.id.ll_info));
        vh.image(R.id.iv_avatar, userInfo.getLiveManImg())
                .image(R.id.iv_sex, userInfo.getLiveManSex().equals("1") ? R.drawable.ic_sex_m : R.drawable.ic_sex_w);
        // Name, level and description go in as received; only the id and the fan count get a
        // prefix, "ID:" and "粉丝:".
        vh.text(R.id.tv_name, userInfo.getLiveManName())
                .text(R.id.tv_level, userInfo.getLiveManLevel())
                .text(R.id.tv_id, "ID:" + userInfo.getLiveManId())
                .text(R.id.tv_description, userInfo.getLiveManInfo())
                .text(R.id.tv_fans, "粉丝:" + userInfo.getHasFansCount());

        // Scrolls back to the top once the header has been filled.
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onResponseError(Throwable ex, RequestCall call) {
        super.onResponseError(ex, call);
        ToastUtils.showShort("网络连接出错!");
    }
}
