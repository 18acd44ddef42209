/*
 * Supplies a one-row vlayout section holding an auto-scrolling image banner, fed from a BannerBean
 * list, and a search entry. Each bind reloads the banner from the list it holds by reference,
 * makes a banner tap open that item's link in WebActivity, and makes the search tap open
 * SearchActivity.
 */
package com.torrator.yitoplib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.blankj.utilcode.util.StringUtils;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.bean.BannerBean;
import com.torrator.yitoplib.commin.BannerImgLoader;
import com.torrator.yitoplib.ui.WebActivity;
import com.torrator.yitoplib.ui.live.SearchActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class AdAdapter extends DelegateAdapter.Adapter<BViewHolder> {

    private LinearLayoutHelper layoutHelper;
    /**
     * Kept by reference; the click handler reads it at tap time, so later changes to this list
     * change which link a tap opens.
     */
    private List<BannerBean> items;

    public AdAdapter(List<BannerBean> items) {
        this.items = items;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Built once and then reused, with its count fixed at 1 to match getItemCount.
        if (layoutHelper == null) {
            layoutHelper = new LinearLayoutHelper();
            layoutHelper.setItemCount(1);
        }
        return layoutHelper;
    }


    @Override
    public BViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new BViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false));
    }


    @Override
    public void onBindViewHolder(final BViewHolder holder, int position) {
        Banner banner = holder.findViewById(R.id.banner);
        banner.setImageLoader(new BannerImgLoader());
        banner.setImages(items);
        // 5000 ms, so the banner advances every five seconds.
        banner.setDelayTime(5000);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The index is bounds-checked before use, and a banner with an empty link ignores
                // the tap.
                if (position >= 0 && position < items.size()) {
                    BannerBean bean = items.get(position);
                    if (!StringUtils.isEmpty(bean.getAdvLink())) {
                        WebActivity.actionStart(banner.getContext(), bean.getAdvLink());
                    }
                }
            }
        });
        holder.clicked(R.id.ll_search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.start();
            }
        });
    }


    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
