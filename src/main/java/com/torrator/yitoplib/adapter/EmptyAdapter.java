/*
 * Extends SlimAdapter so that an empty data list shows a single placeholder row whose minimum
 * height comes from EmptyBean in dp. create() registers the placeholder layout, and notifyData
 * adds or removes the placeholder before it passes the list to updateData.
 */
package com.torrator.yitoplib.adapter;

import android.view.View;

import com.torrator.yitoplib.R;
import com.torrator.yitoplib.bean.EmptyBean;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class EmptyAdapter extends SlimAdapter {

    private EmptyBean emptyBean;

    public static EmptyAdapter create() {
        EmptyAdapter emptyAdapter = new EmptyAdapter();
        emptyAdapter.register(R.layout.empty, new SlimInjector<EmptyBean>() {
            @Override
            public void onInject(EmptyBean data, IViewInjector injector) {
                View rootView = injector.findViewById(R.id.ll_empty);
                // minHeight is in dp, and converting it here keeps the placeholder the same
                // physical size at any screen density.
                rootView.setMinimumHeight(UIUtil.dip2px(rootView.getContext(), data.minHeight));
            }
        });
        return emptyAdapter;
    }


    public EmptyBean getEmptyBean() {
        return emptyBean;
    }


    public EmptyAdapter setEmptyBean(EmptyBean emptyBean) {
        this.emptyBean = emptyBean;
        return this;
    }

    public SlimAdapter notifyData(List<Object> data) {
        List<Object> datas;
        if (data == null) {
            datas = new ArrayList<>();
        } else {
            datas = data;
        }
        // The caller's list is changed in place, so [] becomes [emptyBean]. A null list is first
        // replaced by a new one.
        if (datas.size() <= 0) {
            if (emptyBean == null) {
                emptyBean = new EmptyBean();
            }
            datas.add(emptyBean);
        } else {
            // A list with real items and the placeholder, such as [emptyBean, a], becomes [a]. A
            // list holding only the placeholder stays as it is.
            if (emptyBean != null && datas.contains(emptyBean)) {
                if (datas.size() != 1) {
                    datas.remove(emptyBean);
                }
            }
        }
        return super.updateData(datas);
    }

}
