/*
 * Shows three ranking pages: the day, week and total user lists from RankAllBean. instantiateItem
 * builds a new RecyclerView for each page, registers it with the AdaptiveViewPager under its
 * position, adds it to the container and returns it as the page object. Each row turns a RankBean
 * into a User for UserBaseLayout and shows the contribution count with its number coloured and
 * enlarged. Pages are not cached, so a page that is destroyed gets a fresh list the next time it
 * is shown.
 */
package com.torrator.yitoplib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrator.yitoplib.R;
import com.torrator.yitoplib.bean.RankAllBean;
import com.torrator.yitoplib.bean.RankBean;
import com.torrator.yitoplib.bean.User;
import com.torrator.yitoplib.widget.AdaptiveViewPager;
import com.torrator.yitoplib.widget.UserBaseLayout;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 本主播
 */
public class RankPageAdapter extends PagerAdapter {

    private AdaptiveViewPager viewPager;
    private RankAllBean datas;

    public RankPageAdapter(AdaptiveViewPager viewPager, RankAllBean datas) {
        this.viewPager = viewPager;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Fixed at three to match the switch cases 0 to 2 in instantiateItem; a new page needs
        // both a larger count and a new case.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page object returned by instantiateItem is the RecyclerView itself, so the two are
        // compared by identity.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Stays null for any position outside 0 to 2; createRankList then shows an empty list.
        List<RankBean> list = null;
        switch (position){
            case 0:
                list = datas.getUserDayList();
                break;
            case 1:
                list = datas.getUserWeekList();
                break;
            case 2:
                list = datas.getUserTotalList();
                break;
        }
        RecyclerView recyclerView = createRankList(container.getContext(),list);
        // The page is registered with the pager under its position before it is added to the
        // container.
        viewPager.setObjectForPosition(recyclerView,position);
        container.addView(recyclerView);
        return recyclerView;
    }

    private RecyclerView createRankList(Context context, List<RankBean> list){
        // Copying into a new list means a null source list gives an empty list instead of null
        // data.
        List<Object> items = new ArrayList<>();
        if(list != null)
            items.addAll(list);
        RecyclerView recyclerView = new RecyclerView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 480dp is turned into pixels, so even an empty ranking keeps the page at least that tall.
        recyclerView.setMinimumHeight(UIUtil.dip2px(context,480));
        recyclerView.setBackgroundColor(Color.parseColor("#FEFEF6"));
        EmptyAdapter adapter = EmptyAdapter.create();
        // Binds layout item_rank to RankBean rows; attachTo then puts this adapter on the new
        // RecyclerView.
        adapter
                .register(R.layout.item_rank, new SlimInjector<RankBean>() {

                    @Override
                    public void onInject(RankBean data, IViewInjector injector) {
                        UserBaseLayout user_info = injector.findViewById(R.id.ubl_info);
                        // A new User is built on each bind. Name, image, id and sex are copied
                        // across, and the user's FenZhi value is used as the level.
                        User user = new User();
                        user.setLiveManName(data.getUserName());
                        user.setLiveManImg(data.getUserImg());
                        user.setLiveManId(data.getUserId());
                        user.setLiveManLevel(data.getUserFenZhi());
                        user.setLiveManSex(data.getUserSex());
                        user_info.setUser(user);
                        // With %s the count is shown as its string value, so a null count prints
                        // as "null".
                        String total =  String.format("贡献：%s",data.getTotalYiyiCount());
                        TextView tv_money = injector.findViewById(R.id.tv_money);
                        SpannableString spannableString = new SpannableString(total);
                        // Index 3 skips the three-character prefix "贡献：", so colour and size start
                        // after the colon; e.g. "贡献：120" colours "120". Changing the prefix length
                        // shifts this offset.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#32B915")), 3, spannableString.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // Enlarges the same range, the digits after the prefix, to 1.3 times the
                        // normal text size.
                        spannableString.setSpan(new RelativeSizeSpan(1.3f), 3, spannableString.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The text is cleared before the styled string is appended, so a recycled
                        // row never keeps its old value.
                        tv_money.setText("");
                        tv_money.append(spannableString);
                    }
                }).attachTo(recyclerView);
        // The data is supplied only after the adapter has been attached to this RecyclerView.
        adapter.notifyData(items);
        return recyclerView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page's RecyclerView when the pager drops it.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }
}
