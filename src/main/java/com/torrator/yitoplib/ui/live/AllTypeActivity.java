/*
 * Shows every live category as a swipeable page under a title strip, with the user's chosen tabs
 * in a grid above. The chosen tabs live in the tags map, which is first filled from the cached
 * "userTab" list and shared with the TypeAdapter. The adapter reports additions and removals back
 * through TypeEditListener, and each change redraws the grid and pushes the map back to the
 * adapter. The edit flag switches both the grid and the adapter between opening a category and
 * editing it. Categories are requested once in init, and the pages are built when they arrive.
 */
package com.torrator.yitoplib.ui.live;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cydeep.flowlibrarylib.TagInfo;
import com.google.gson.reflect.TypeToken;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.TypeAdapter;
import com.torrator.yitoplib.bean.AllTypeBean;
import com.torrator.yitoplib.bean.TypeTitleBean;
import com.torrator.yitoplib.commin.ACache;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.Ip;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.torrator.yitoplib.widget.ActionBar;
import com.torrator.yitoplib.widget.AdaptiveViewPager;
import com.torrator.yitoplib.widget.ClipPagerTitleView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * All live categories, one page per top category, and the user's own tabs above them. "编辑"
 * turns on the +/- badges; "完成" saves the tabs with Api.editUserLiveType, drops the cached
 * "userTab" and posts Event.TabType so the live page reloads its tabs. Request code 0 loads the
 * categories, 1 saves.
 */
public class AllTypeActivity extends BaseActivity implements TypeAdapter.TypeEditListener {
    /**
     * Chosen tabs keyed by tagId. The LinkedHashMap keeps insertion order, which is both the grid
     * order and the order of the ids sent on save. A repeated id replaces its entry instead of
     * adding a second tab.
     */
    private final Map<String, TagInfo> tags = new LinkedHashMap<>();
    private GridLayout glMyTab;
    private TextView tvEdit;
    private MagicIndicator magicIndicator;
    private AdaptiveViewPager viewPager;
    private TypeAdapter typeAdapter;
    /**
     * Changed only through setEdit, so the button text, the adapter and the grid stay in step.
     */
    private boolean isEdit;

    public static void start() {
        ActivityUtils.startActivity(AllTypeActivity.class);
    }

    @Override
    public int getContentId() {
        return R.layout.act_all_type;
    }

    @Override
    public void init() {
        setDefStatus();
        ActionBar actionBar = findViewById(R.id.action_bar);
        actionBar.setTitle("全部分类");
        ((TextView) findViewById(R.id.tv_my_tab)).setText("我的频道");
        tvEdit = actionBar.getRightText("编辑");
        actionBar.getRightView().addView(tvEdit);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    // In edit mode the button saves: the ids are joined by commas, for example
                    // "3,7,12", and sent with request code 1. A successful save ends edit mode in
                    // onResponseSuccess.
                    Api.editUserLiveType(TextUtils.join(",", tags.keySet()), 1, AllTypeActivity.this);
                } else {
                    setEdit(true);
                }
            }
        });
        glMyTab = findViewById(R.id.gl_my_tab);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.vp_type);
        // A null result means the cache held nothing usable, and the grid then starts empty.
        List<TypeTitleBean> mine = JSONUtils.getList(ACache.get(this).getAsString("userTab"),
                new TypeToken<List<TypeTitleBean>>() {
                }.getType());
        if (mine != null) {
            for (TypeTitleBean bean : mine) {
                TagInfo info = new TagInfo();
                info.tagId = bean.getLiveTypeId();
                info.tagName = bean.getLiveTypeName();
                tags.put(info.tagId, info);
            }
        }
        showMyTabs();
        // Request code 0; its answer builds the category pages in setTypes.
        Api.get(Ip.getLiveType, 0, this);
    }

    private void setEdit(boolean edit) {
        isEdit = edit;
        tvEdit.setText(edit ? "完成" : "编辑");
        // The adapter exists only after the categories arrive. Until then only the grid follows
        // the flag, and setTypes applies the flag later.
        if (typeAdapter != null) typeAdapter.setEdit(edit);
        showMyTabs();
    }

    /** My tabs, four a row; in edit mode a tap removes one, otherwise it opens the category. */
    private void showMyTabs() {
        // The grid is rebuilt from scratch on every call, so it always mirrors tags in map order.
        glMyTab.removeAllViews();
        int pad = UIUtil.dip2px(this, 8);
        for (final TagInfo info : tags.values()) {
            TextView tv = new TextView(this);
            tv.setText(isEdit ? info.tagName + " ×" : info.tagName);
            tv.setTextColor(Color.parseColor("#2F2F2F"));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit) {
                        deleteTag(info);
                    } else {
                        TypeLiveActivity.start(AllTypeActivity.this, info.tagId, info.tagName);
                    }
                }
            });
            // Width 0 together with a column weight of 1 splits each row's width equally among its
            // columns.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            glMyTab.addView(tv, params);
        }
    }

    @Override
    public void addTag(TagInfo tag) {
        // This is reached as the adapter's listener, which setTypes registers after typeAdapter is
        // assigned, so no null check is needed.
        tags.put(tag.tagId, tag);
        typeAdapter.setTags(tags);
        showMyTabs();
    }

    @Override
    public void deleteTag(TagInfo tag) {
        tags.remove(tag.tagId);
        // A tap on the grid in edit mode can land here before the categories have loaded, so the
        // adapter may still be null.
        if (typeAdapter != null) typeAdapter.setTags(tags);
        showMyTabs();
    }

    private void setTypes(final List<AllTypeBean> types) {
        // Each call builds a new adapter and hands it the current edit flag and tags, so anything
        // set before the categories arrived carries over.
        typeAdapter = new TypeAdapter(viewPager, types);
        typeAdapter.setEdit(isEdit);
        typeAdapter.setTags(tags);
        typeAdapter.setTypeEditListener(this);
        viewPager.setAdapter(typeAdapter);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return types.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(types.get(index).getLiveTypeName());
                titleView.setTextColor(Color.parseColor("#2F2F2F"));
                titleView.setClipColor(Color.parseColor("#169E09"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn; the selected title shows itself through its clip colour.
                return null;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Feeds pager scrolling and selection to the title strip so it follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        // A failed answer to either request only shows the server message. A failed save therefore
        // keeps edit mode on, so the user can try again.
        if (!call.isSuccess()) {
            ToastUtils.showShort(call.getMsg());
        } else if (call.getRequestCode() == 0) {
            String json = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getLiveType"), "liveTypeList");
            List<AllTypeBean> types = JSONUtils.getList(json, new TypeToken<List<AllTypeBean>>() {
            }.getType());
            if (types == null) {
                ToastUtils.showShort("数据解析出错！");
            } else {
                setTypes(types);
            }
        } else {
            // Any other successful request code is the save. The cached list is dropped because it
            // no longer matches what was saved.
            ToastUtils.showShort(call.getMsg());
            ACache.get(this).remove("userTab");
            setEdit(false);
            EventBus.getDefault().post(new Event.TabType(1));
        }
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        ToastUtils.showShort("网络连接出错!");
    }
}
