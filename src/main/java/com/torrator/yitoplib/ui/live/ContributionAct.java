/*
 * Loads an anchor's gift contribution ranking with one Api.giftGongPai call for the liveManId
 * extra. The total and a pager are both built from the same RankAllBean. The selector row and the
 * pager drive each other: picking a tab moves the pager, and a page change clicks the matching
 * tab. Every outcome, including a failed or unparsable answer, ends in setData, so the pager is
 * always built.
 */
package com.torrator.yitoplib.ui.live;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.RankPageAdapter;
import com.torrator.yitoplib.bean.RankAllBean;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.torrator.yitoplib.widget.ActionBar;
import com.torrator.yitoplib.widget.AdaptiveViewPager;
import com.torrator.yitoplib.widget.SelectorLayout;
import com.torrator.yitoplib.widget.SelectorText;

import org.json.JSONObject;

/**
 * Gift contribution ranking of an anchor: the total and three pages (day, week, total) chosen by
 * the tabs or by swiping.
 */
public class ContributionAct extends BaseActivity {
    private String liveManId;
    private TextView tvTotal;
    private SelectorLayout slRank;
    private AdaptiveViewPager viewPager;

    public static void start(Context ctx, String liveManId) {
        Intent intent = new Intent(ctx, ContributionAct.class);
        intent.putExtra("liveManId", liveManId);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate() {
        liveManId = getIntent().getStringExtra("liveManId");
    }

    @Override
    public int getContentId() {
        return R.layout.act_contribution;
    }

    @Override
    public void init() {
        setDefStatus();
        ((ActionBar) findViewById(R.id.action_bar)).setTitle("贡献榜");
        tvTotal = findViewById(R.id.tv_total);
        slRank = findViewById(R.id.sl_rank);
        viewPager = findViewById(R.id.vp_rank);
        String[] titles = {"日榜", "周榜", "总榜"};
        // Labels the first three children of the selector, so the layout must hold at least three
        // SelectorText children in this order.
        for (int i = 0; i < titles.length; i++) ((SelectorText) slRank.getChildAt(i)).setText(titles[i]);
        slRank.setOnSeletorItemListener(new SelectorLayout.OnSeletorItemListener() {
            @Override
            public void onSelectorItem(SelectorLayout parent, SelectorText text, int position) {
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clicks the tab in code so the selector highlight follows a swipe; tab index and
                // page index must match.
                slRank.onClick(slRank.getChildAt(position));
            }
        });
        Api.giftGongPai(liveManId, this);
    }

    private void setData(RankAllBean bean) {
        tvTotal.setText(String.format("总贡献：%s", bean.getLiveAllInCount()));
        // A new adapter built from the whole bean, so all three pages come from the same response.
        viewPager.setAdapter(new RankPageAdapter(viewPager, bean));
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        RankAllBean bean = null;
        if (call.isSuccess()) {
            bean = JSONUtils.getClass(JSONUtils.getJStr((JSONObject) call.getData(), "giftGongPai"), RankAllBean.class);
            if (bean == null) ToastUtils.showShort("数据解析出错！");
        } else {
            ToastUtils.showShort(call.getMsg());
        }
        // Failures and parse errors fall back to an empty RankAllBean, so the total and the pages
        // are still set up.
        setData(bean == null ? new RankAllBean() : bean);
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        ToastUtils.showShort("网络连接出错!");
        setData(new RankAllBean());
    }
}
