/*
 * Shows one live type's subtypes as swipeable pages under a tab strip. start puts type and title
 * into the intent extras, onCreate reads them back, and init sets the title and requests the
 * subtype list with request code 0. Every reply to that request, including failures and errors,
 * calls setIndicator. setIndicator adds a fixed first tab before the server's subtypes and binds
 * the same list to both the tab strip and the ViewPager. Each page is a TypeLiveFrag built from
 * the type and that tab's liveTypeId.
 */
package com.torrator.yitoplib.ui.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.bean.TypeTitleBean;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.torrator.yitoplib.widget.ActionBar;
import com.torrator.yitoplib.widget.WrapPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.json.JSONObject;

public class TypeLiveActivity extends BaseActivity {

    private String type;
    private String title;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private ActionBar actionBar;

    public static void start(Context context, String type, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("title", title);
        Intent intent = new Intent(context, TypeLiveActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate() {
        // Needs the extras set by start; if they are missing, getExtras returns null and this line
        // throws.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        title = bundle.getString("title");
    }

    @Override
    public int getContentId() {
        return R.layout.activity_type_live;
    }

    @Override
    public void init() {
        super.init();
        actionBar = findViewById(R.id.action_bar);
        actionBar.setTitle(title);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.vp_content);
        // Request code 0 is the code both response handlers check before building the tabs.
        Api.getThreeLiveType(type, 0, this);
    }

    private void setIndicator(List<TypeTitleBean> titleBeans) {
        // A null list from a failure or a failed parse becomes an empty list, so the fixed first
        // tab is always shown.
        if (titleBeans == null) {
            titleBeans = new ArrayList<>();
        }
        // This first tab never sets a liveTypeId, so its page gets whatever getLiveTypeId returns
        // on a new bean.
        TypeTitleBean all = new TypeTitleBean();
        all.setLiveTypeName("全部");
        titleBeans.add(0, all);

        final List<TypeTitleBean> data = titleBeans;
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(data.get(index).getLiveTypeName());
                titleView.setTextColor(Color.parseColor("#2F2F2F"));
                titleView.setClipColor(Color.parseColor("#29A612"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap selects the matching page; ViewPagerHelper.bind below keeps the
                        // strip in step with swipes.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#C8EDC1"));
                indicator.setBorderColor(Color.parseColor("#29A612"));
                indicator.setVerticalPadding(3);
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Uses the same list as the navigator, so tab i and page i always refer to the same bean.
        viewPager.setAdapter(new TypePageAdapter(getSupportFragmentManager(), titleBeans));
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            if (call.getRequestCode() == 0) {
                String json = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(),
                        "getThreeLiveType"), "liveTypeList");
                setIndicator(JSONUtils.getList(json, new TypeToken<List<TypeTitleBean>>() {
                }.getType()));
            }
        } else {
            // A failed subtype request still builds the pager with just the first tab; other codes
            // only show the server message.
            if (call.getRequestCode() == 0) {
                setIndicator(null);
            } else {
                ToastUtils.showShort(call.getMsg());
            }
        }
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        super.onResponseError(throwable, call);
        if (call.getRequestCode() == 0) {
            setIndicator(null);
        } else {
            ToastUtils.showShort("网络连接出错!");
        }
    }

    /**
     * Fragments are cached in an array sized to the tab list and built lazily on the first getItem
     * for each position.
     */
    private class TypePageAdapter extends FragmentPagerAdapter {
        private List<TypeTitleBean> items;
        private TypeLiveFrag[] frags;

        public TypePageAdapter(FragmentManager fm, List<TypeTitleBean> items) {
            super(fm);
            this.items = items;
            frags = new TypeLiveFrag[items.size()];
        }

        @Override
        public Fragment getItem(int position) {
            if (frags[position] == null) {
                // Each position gets its fragment once per adapter, and later calls reuse it.
                frags[position] = TypeLiveFrag.getInstance(type, items.get(position).getLiveTypeId());
            }
            return frags[position];
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }
}
