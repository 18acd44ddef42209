/*
 * The top-level live screen: a MagicIndicator tab strip bound to a ViewPager whose pages come from
 * LiveMainAdapter, with one tab per live type plus a leading 推荐 tab. The tabs come from the
 * "userTab" cache entry when one exists, otherwise from getTopLiveType, and each successful reply
 * overwrites the cache. A TabType event fetches the tabs again. However the request ends,
 * setIndicator runs; it rebuilds the navigator each time and hands the list to the existing pager
 * adapter.
 */
package com.torrator.yitoplib.ui.live;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.LiveMainAdapter;
import com.torrator.yitoplib.bean.TypeTitleBean;
import com.torrator.yitoplib.commin.ACache;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseFragment;
import com.torrator.yitoplib.widget.ClipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LiveMainFrag extends BaseFragment implements View.OnClickListener {
    private List<TypeTitleBean> items;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private LiveMainAdapter mainAdapter;

    public static LiveMainFrag getInstance() {
        return new LiveMainFrag();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_live_main;
    }

    @Override
    public void init() {
        viewPager = findViewById(R.id.vp_content);
        magicIndicator = findViewById(R.id.magic_indicator);
        // The all-types button opens AllTypeActivity.
        findViewById(R.id.iv_all_type).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_all_type) {
            AllTypeActivity.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.TabType type) {
        // The fetch goes out again, and its reply replaces items and rebuilds the strip through
        // onResponseSuccess.
        Api.getTopLiveType(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A cached tab list skips the network entirely, so the server is asked only when the cache
        // is empty or a TabType event arrives.
        String cachedTab = ACache.get(getContext()).getAsString("userTab");
        if (!StringUtils.isEmpty(cachedTab)) {
            items = JSONUtils.getList(cachedTab, new TypeToken<List<TypeTitleBean>>() {
            }.getType());
            setIndicator();
        } else {
            Api.getTopLiveType(this);
        }
    }


    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            String json = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getTopLiveType"),
                    "liveTypeList");
            // The raw JSON is cached before parsing, so the next start reads the same string back.
            ACache.get(getContext()).put("userTab", json);
            items = JSONUtils.getList(json, new TypeToken<List<TypeTitleBean>>() {
            }.getType());
            setIndicator();
        } else {
            // On failure items keeps its earlier contents, or none, and the strip still shows at
            // least 推荐.
            setIndicator();
        }
    }

    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        super.onResponseError(e, call);
        setIndicator();
    }

    /**
     * Prepends a "推荐" tab with id "0" to items, unless items kept from an earlier call already
     * start with it.
     */
    private void setIndicator() {
        if (items == null) {
            items = new ArrayList<>();
        }
        TypeTitleBean bean = new TypeTitleBean();
        bean.setLiveTypeId("0");
        bean.setLiveTypeName("推荐");
        // Example: after a failed refetch items is still [推荐, A, B], so the check finds id "0"
        // first and the list stays at three tabs.
        if (items.isEmpty() || !"0".equals(items.get(0).getLiveTypeId())) {
            items.add(0, bean);
        }

        // A new navigator is built on each call, so the title count and labels follow the current
        // items.
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(items.get(index).getLiveTypeName());
                clipPagerTitleView.setTextColor(Color.parseColor("#2F2F2F"));
                clipPagerTitleView.setClipColor(Color.parseColor("#169E09"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn; the selected title shows only through its clip
                // colour.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Every rebuild returns the pager to the 推荐 page.
        viewPager.setCurrentItem(0);
        if (mainAdapter == null) {
            // The adapter is created once with the child fragment manager, and later rebuilds pass
            // the list to reSet.
            mainAdapter = new LiveMainAdapter(getChildFragmentManager(), items);
            viewPager.setAdapter(mainAdapter);
        } else {
            mainAdapter.reSet(items);
        }
    }
}
