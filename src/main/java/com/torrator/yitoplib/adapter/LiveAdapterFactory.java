/*
 * Builds the vlayout sections of a live-stream list: the banner, a sticky title, a sticky
 * horizontal tab strip of stream types, and two-column grids of streams and of viewing history.
 * Each method returns an adapter bound to the data it captured, using view type 1 for the title, 2
 * for the grids and 3 for the tabs. Tapping a stream or history cell starts PlayLiveAct with an
 * ItemLiveBean.
 */
package com.torrator.yitoplib.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.blankj.utilcode.util.StringUtils;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.bean.BannerBean;
import com.torrator.yitoplib.bean.ItemLiveBean;
import com.torrator.yitoplib.bean.LivePlayInfo;
import com.torrator.yitoplib.bean.LiveTitleBean;
import com.torrator.yitoplib.bean.TypeTitleBean;
import com.torrator.yitoplib.ui.live.PlayLiveAct;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class LiveAdapterFactory extends AdapterFactory {


    public static AdAdapter getAdAdapter(int num, List<BannerBean> banners) {
        return new AdAdapter(banners);
    }

    public static BDAdapter getTitleAdapter(final Context ctx, final LiveTitleBean data) {
        // Sticky, so the title stays at the top while its section scrolls.
        StickyLayoutHelper layoutHelper = new StickyLayoutHelper();
        return new BDAdapter(ctx, layoutHelper, R.layout.item_live_title, 1, 1) {
            @Override
            public void onBindViewHolder(BViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.text(R.id.tv_title, data.title).text(R.id.sub_title, data.subTitle);
                // An empty icon value skips loading and leaves the icon as it was.
                holder.image(R.id.iv_icon, data.icon);
            }
        };
    }

    public static BDAdapter getItemAdapter(final Context ctx, final ArrayList<ItemLiveBean> items, final ArrayList<ItemLiveBean> data) {
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        // 3dp between cells, converted to pixels for the current density.
        layoutHelper.setGap(UIUtil.dip2px(ctx, 3));
        layoutHelper.setAutoExpand(false);
        // The count of 3 given here is replaced by the list size below, so the grid shows one cell
        // per item.
        BDAdapter adapter = new BDAdapter(ctx, layoutHelper, R.layout.item_rec_live, 3, 2) {
            @Override
            public void onBindViewHolder(BViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Positions past the end of the list are bound with nothing.
                if (position >= 0 && position < items.size()) {
                    final ItemLiveBean bean = items.get(position);
                    holder.image(R.id.iv_pic, bean.getLiveMainPic());
                    // The recommended badge shows only when isTui is the string "2"; any other
                    // value hides it.
                    holder.visibility(R.id.iv_isTui, bean.getIsTui().equals("2") ? View.VISIBLE : View.GONE);
                    holder.text(R.id.tv_title, bean.getLiveTitle()).text(R.id.tv_name, bean.getLiveManName())
                            .text(R.id.tv_num, bean.getLiveLookCount()).text(R.id.tv_tag, bean.getLiveTypeName());
                    // A stream with no type name hides the tag rather than show an empty label.
                    holder.visibility(R.id.tv_tag, StringUtils.isEmpty(bean.getLiveTypeName()) ? View.GONE : View.VISIBLE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the ctx captured when the adapter was built, not the clicked
                            // view's context.
                            PlayLiveAct.start(ctx, bean);
                        }
                    });
                }
            }
        };
        // A null list yields 0 cells, so onBindViewHolder never reads it.
        adapter.setItemCount(items == null ? 0 : items.size());
        return adapter;
    }

    public static BDAdapter getTabAdapter(final Context ctx, final List<TypeTitleBean> types, final TabOnClickListener tabOnClickListener) {
        StickyLayoutHelper layoutHelper = new StickyLayoutHelper();
        return new BDAdapter(ctx, layoutHelper, R.layout.item_tab, 1, 3) {
            // Name of the selected tab. It starts at a fixed label, so only a type with that exact
            // name is selected first, and it lives in the adapter, so it survives rebinds.
            private String selTitle = "全部";

            @Override
            public void onBindViewHolder(BViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.findViewById(R.id.ll_tab);
                // Each bind builds a new horizontal layout manager and SlimAdapter for the inner
                // list, so the strip is redrawn from types and selTitle every time this row binds.
                RecyclerView rv_tab = holder.findViewById(R.id.rv_tab);
                LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv_tab.setLayoutManager(layoutManager);
                SlimAdapter.create().register(R.layout.item_tab_text, new SlimInjector<TypeTitleBean>() {
                    @Override
                    public void onInject(final TypeTitleBean data, IViewInjector injector) {
                        TextView title = injector.findViewById(R.id.title);
                        title.setText(data.getLiveTypeName());
                        // Selection is decided by name, so types that share a name are highlighted
                        // together.
                        title.setSelected(selTitle.equals(data.getLiveTypeName()));
                        title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextView textView = (TextView) v;
                                // Tapping the tab that is already selected does nothing and skips
                                // the callback.
                                if (textView.getText().toString().equals(selTitle)) {
                                    return;
                                }
                                v.setSelected(true);
                                // This is the enclosing BDAdapter's notifyDataSetChanged, so the
                                // whole tab row rebinds and rebuilds the strip. The rebind runs on
                                // a later layout pass, after selTitle is set below, so the new tab
                                // shows as selected and the old one is cleared.
                                notifyDataSetChanged();
                                selTitle = textView.getText().toString();
                                // The listener may be null, and then only the highlight changes.
                                if (tabOnClickListener != null) {
                                    tabOnClickListener.onClick(data);
                                }
                            }
                        });
                    }
                }).attachTo(rv_tab).updateData(types);
            }
        };
    }


    public static BDAdapter getHisAdapter(final Context ctx, final ArrayList<LivePlayInfo> data) {
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        layoutHelper.setGap(UIUtil.dip2px(ctx, 3));
        layoutHelper.setAutoExpand(false);
        // Same grid setup as getItemAdapter; the count of 3 is replaced by the history size below.
        BDAdapter adapter = new BDAdapter(ctx, layoutHelper, R.layout.item_rec_live, 3, 2) {
            @Override
            public void onBindViewHolder(BViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                if (position >= 0 && position < data.size()) {
                    final LivePlayInfo bean = data.get(position);
                    // History cells hide the tag, the recommended badge and the viewer-count
                    // block, and take the title, name and picture from getLiveManOne().
                    holder.gone(R.id.tv_tag).gone(R.id.iv_isTui).text(R.id.tv_title, bean.getLiveManOne().getLiveTitle())
                            .text(R.id.tv_name, bean.getLiveManOne().getLiveManName())
                            .image(R.id.iv_pic, bean.getLiveManOne().getLiveMainPic())
                            .gone(R.id.tag_num);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the live id and main picture are copied into the ItemLiveBean
                            // handed to PlayLiveAct; its other fields keep their defaults.
                            ItemLiveBean itemLiveBean = new ItemLiveBean();
                            itemLiveBean.setLiveId(bean.getLiveManOne().getLiveId());
                            itemLiveBean.setLiveMainPic(bean.getLiveManOne().getLiveMainPic());
                            PlayLiveAct.start(ctx, itemLiveBean);
                        }
                    });
                }
            }
        };
        adapter.setItemCount(data == null ? 0 : data.size());
        return adapter;
    }


}
