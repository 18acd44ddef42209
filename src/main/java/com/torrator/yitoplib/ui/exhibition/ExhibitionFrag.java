/*
 * Fetches the list of exhibition types once the host activity is created and shows one ViewPager
 * page per type, with a scrolling title strip above the pages. A successful reply stores the raw
 * JSON list in ACache under "MonitorType" and then builds the pages. A failed reply or a network
 * error falls back to that cached string, so the last good list can still be shown. setData
 * rebuilds the types list, the pager adapter and the indicator together, so the titles and pages
 * share one list; it relies on viewPager and magicIndicator having been found in init.
 */
package com.torrator.yitoplib.ui.exhibition;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.ExhibitionAdapter;
import com.torrator.yitoplib.bean.MonitorType;
import com.torrator.yitoplib.commin.ACache;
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

import org.json.JSONObject;

public class ExhibitionFrag extends BaseFragment {
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private ExhibitionAdapter mAdapter;
    /**
     * Backs both the pager adapter and the title strip; a new list is created on every setData
     * call, and it stays null until the first reply is handled.
     */
    private List<MonitorType> types;

    public static ExhibitionFrag getInstance() {
        return new ExhibitionFrag();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_exhibition;
    }

    @Override
    public void init() {
        viewPager = findViewById(R.id.vp_content);
        magicIndicator = findViewById(R.id.magic_indicator);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment is passed as the callback, so the reply arrives in onResponseSuccess or
        // onResponseError below.
        Api.get("Api/Monitor/getZhanTypeList", 0, this);
    }

    private void setData(String data) {
        types = new ArrayList<>();
        // When parsing yields null, the cached copy is dropped so the same string is not reloaded
        // on a later failure, and one fallback type with a fixed name is added so the pager still
        // has a page.
        List<MonitorType> list= JSONUtils.getList(data, new TypeToken<List<MonitorType>>(){}.getType());
        if (list == null){
            ACache.get(getContext()).remove("MonitorType");
            MonitorType type = new MonitorType();
            type.setZhanTypeName("推荐");
            types.add(type);
        }else {
            types.addAll(list);
        }
        // A new adapter on each call replaces all pages; the child fragment manager keeps the
        // per-type pages owned by this fragment.
        mAdapter = new ExhibitionAdapter(getChildFragmentManager(), types);
        viewPager.setAdapter(mAdapter);
        setIndicator();
    }

    private void setIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the field at call time, so the count follows the list set by the latest
                // setData.
                return types.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(types.get(index).getZhanTypeName());
                titleView.setTextColor(Color.parseColor("#2F2F2F"));
                titleView.setClipColor(Color.parseColor("#169E09"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager; swipes move the title highlight through
                        // ViewPagerHelper.bind below.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator shape is drawn under the titles.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            JSONObject jJson = JSONUtils.getJJson((JSONObject) call.getData(), "getZhanTypeList");
            String listStr = JSONUtils.getJStr(jJson, "zhanTypeList");
            // An empty list string caches nothing and builds nothing, so any pages from an earlier
            // reply stay in place.
            if (!StringUtil.isEmpty(listStr)){
                ACache.get(getContext()).put("MonitorType", listStr);
                setData(listStr);
            }else {
                ToastUtils.showShort("没有数据！");
            }
        }else {
            // On a server-side failure the cached list is shown if present, and the server message
            // is toasted either way.
            String cachedList = ACache.get(getContext()).getAsString("MonitorType");
            if (!StringUtil.isEmpty(cachedList)){
                setData(cachedList);
            }
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        super.onResponseError(throwable, call);
        // Network errors fall back to the cached list without a message; with no cache the screen
        // stays as it was.
        String cachedList = ACache.get(getContext()).getAsString("MonitorType");
        if (!StringUtil.isEmpty(cachedList)){
            setData(cachedList);
        }
    }
}
