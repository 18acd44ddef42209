/*
 * Builds vlayout sections for exhibitions: a sticky category title (view type 1) and a two-column
 * grid of exhibitions (view type 2). Each returned BDAdapter binds the data it captured. A tap on
 * the title opens TypeExhibitionAct, and a tap on an exhibition opens MonitorPlayAct.
 */
package com.torrator.yitoplib.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.bean.MonitorATypeBean;
import com.torrator.yitoplib.bean.MonitorBean;
import com.torrator.yitoplib.ui.exhibition.MonitorPlayAct;
import com.torrator.yitoplib.ui.exhibition.TypeExhibitionAct;

import java.util.List;

public class ExhibitionAdapterFactory extends AdapterFactory {

    public static BDAdapter getTitleAdapter(final Context ctx, final MonitorATypeBean data, final int num) {
        // The sticky helper pins the title to the top while its section scrolls past.
        StickyLayoutHelper layoutHelper = new StickyLayoutHelper();
        return new BDAdapter(ctx, layoutHelper, R.layout.item_exhibition_title, 1, 1) {
            @Override
            public void onBindViewHolder(final BViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // num becomes a String because TextView.setText(int) would read a bare int as a
                // string resource id.
                holder.text(R.id.tv_title, data.getZhanTypeName()).text(R.id.tv_num, num + "");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TypeExhibitionAct.start(holder.itemView.getContext(), data.getZhanTypeName(), data.getZhanTypeId());
                    }
                });
            }
        };
    }

    public static BDAdapter getItemAdapter(final Context ctx, final List<MonitorBean> items) {
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        // With auto-expand off, a lone last item keeps half the width; with 5 items the third row
        // holds one half-width cell.
        layoutHelper.setAutoExpand(false);
        // The count is taken once from the list here, and a null list gives 0, so onBindViewHolder
        // never reads it.
        return new BDAdapter(ctx, layoutHelper, R.layout.item_exhibition, items == null ? 0 : items.size(), 2) {
            @Override
            public void onBindViewHolder(BViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                final MonitorBean data = items.get(position);
                holder.text(R.id.tv_title, data.getZhanName());
                holder.image(R.id.iv_pic, data.getZhanMainPic());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MonitorPlayAct.start(view.getContext(), data.getZhanName(), data.getZhanId());
                    }
                });
            }
        };
    }


}
