/*
 * Pages over AllTypeBean entries, each shown as a four-column grid of its second-level
 * TypeTitleBeans. Each page view is built once and cached in views, so setEdit and setTags can
 * refresh every grid built so far. In edit mode each cell shows a tag icon whose image depends on
 * whether its type id is a key in tags. Clicking that icon switches the image and reports an add
 * or delete to the TypeEditListener, while tapping the picture opens TypeLiveActivity for that
 * type.
 */
package com.torrator.yitoplib.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.cydeep.flowlibrarylib.TagInfo;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.bean.AllTypeBean;
import com.torrator.yitoplib.bean.TypeTitleBean;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.ui.live.TypeLiveActivity;
import com.torrator.yitoplib.widget.AdaptiveViewPager;

import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 分区适配器
 */
public class TypeAdapter extends PagerAdapter {

    /**
     * 分区标签编辑接口
     */
    public interface  TypeEditListener {
        void addTag(TagInfo tag);

        void deleteTag(TagInfo tag);
    }


    private AdaptiveViewPager viewPager;
    private List<AllTypeBean> items;
    /**
     * Sized from getCount when constructed, or length 0 if items is null; instantiateItem indexes
     * it by position, so the list must not grow afterwards.
     */
    private View[] views;

    private boolean isEdit;
    /**
     * Keyed by live type id. Until setTags is called it is null, and the tag icons keep their
     * layout's default image.
     */
    private Map<String, TagInfo> tags;

    public TypeAdapter(AdaptiveViewPager viewPager, List<AllTypeBean> items) {
        this.viewPager = viewPager;
        this.items = items;
        this.views = new View[getCount()];
    }

    @Override
    public int getCount() {
        return items == null? 0: items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    /**
     * 是否编辑
     */
    public void setEdit(boolean edit) {
        // The flag is read when a cell is bound, so the loop below rebinds every built grid to
        // show or hide the icons.
        isEdit = edit;

        if(views != null) {
            for(int i = 0 ; i < views.length; i++) {
                // The cast holds because instantiateItem only ever stores RecyclerViews here;
                // slots for pages not yet built are null and are skipped.
                RecyclerView recyclerView = (RecyclerView)views[i];
                if(recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 设置分区
     */
    public void setTags(Map<String, TagInfo> tags) {
        // The new map is read at bind time, so every built grid is refreshed to redraw its icons.
        this.tags = tags;
        if(views != null) {
            for(int i = 0 ; i < views.length; i++) {
                RecyclerView recyclerView = (RecyclerView)views[i];
                if(recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 获取编辑接口
     */
    public TypeEditListener getTypeEditListener() {
        return typeEditListener;
    }

    /**
     * 设置编辑接口
     */
    public void setTypeEditListener(TypeEditListener typeEditListener) {
        this.typeEditListener = typeEditListener;
    }

    private TypeEditListener typeEditListener;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached view is added again as it is: a page that was destroyed and then shown again
        // keeps its RecyclerView and data without being rebound.
        View view = views[position];
        if(view == null) {
            RecyclerView recyclerView = new RecyclerView(container.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            recyclerView.setLayoutParams(params);
            recyclerView.setMinimumHeight(UIUtil.dip2px(container.getContext(), 400));
            views[position] = recyclerView;
            view = recyclerView;
            // Registration with the pager and the data binding happen only the first time a
            // position is built.
            this.viewPager.setObjectForPosition(view, position);

            setRecyData(recyclerView, position);
        }
        container.addView(view);
        return view;

    }

    private void setRecyData(final RecyclerView recyclerView, final int position){
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));

        SlimAdapter
                .create()
                .register(R.layout.item_all_type, new SlimInjector<TypeTitleBean>() {
                    @Override
                    public void onInject(final TypeTitleBean data, IViewInjector injector) {
                        injector.text(R.id.tv_title, data.getLiveTypeName());
                        ImageView imageView = injector.findViewById(R.id.iv_pic);

                        ImgUtils.Glide(imageView, data.getLiveTypePic(), new RequestOptions());

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the live list for this type, passing its id and name.
                                TypeLiveActivity.start(recyclerView.getContext(), data.getLiveTypeId(), data.getLiveTypeName());
                            }
                        });

                        ImageView iv_edit_tag = injector.findViewById(R.id.iv_edit_tag);
                        // Edit mode controls both whether the tag icon is visible and the selected
                        // state of the cell background.
                        iv_edit_tag.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                        injector.selected(R.id.view_bg,isEdit);
                        if(tags != null){
                            // Shows tag_sum when the type is already in tags and tag_add when it
                            // is not.
                            iv_edit_tag.setImageResource(tags.containsKey(data.getLiveTypeId()) ? R.drawable.tag_sum : R.drawable.tag_add);
                        }
                        // Storing the bean on the icon lets the one shared tagClick listener know
                        // which type was clicked.
                        iv_edit_tag.setTag(data);
                        iv_edit_tag.setOnClickListener(tagClick);

                    }
                })
                .attachTo(recyclerView)
                .updateData(items.get(position).getSecondTypeList());
    }

    /**
     * Shared by all cells. It reads the TypeTitleBean from the clicked view's tag and does nothing
     * if the tag is missing.
     */
    private View.OnClickListener tagClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TypeTitleBean typeBean = (TypeTitleBean) view.getTag();
            if(typeBean == null)
                return;
            // The icon is switched even when no listener is set. The tags map is not changed here
            // and is only replaced through setTags.
            if(tags != null && tags.containsKey(typeBean.getLiveTypeId())){
                ((ImageView)view).setImageResource(R.drawable.tag_add);
                if(getTypeEditListener() != null) {
                    getTypeEditListener().deleteTag(tags.get(typeBean.getLiveTypeId()));
                }
            }else {
                ((ImageView)view).setImageResource(R.drawable.tag_sum);
                if(getTypeEditListener() != null) {
                    // The new TagInfo takes its name and id from the clicked type, so its tagId
                    // matches the key that tags uses.
                    TagInfo info = new TagInfo();
                    info.tagName = typeBean.getLiveTypeName();
                    info.tagId = typeBean.getLiveTypeId();
                    getTypeEditListener().addTag(info);
                }
            }
        }
    };
}
