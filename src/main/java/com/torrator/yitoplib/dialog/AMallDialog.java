/*
 * Bottom sheet that lists the goods of a live session horizontally and lets the user pin one of
 * them. onCreate builds the adapter and requests the goods list with the dialog itself as the
 * callback. onResponseSuccess parses the reply, and setData appends the goods. Pinning shows the
 * pinned state at once, then calls the server. On success the new item is marked pinned, the
 * previous one unpinned, and the list is rebound; on failure the button is restored. The field
 * topMall is shared by setData, item binding and the pin callback to track the current pinned
 * item.
 */
package com.torrator.yitoplib.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.EmptyAdapter;
import com.torrator.yitoplib.bean.MallBean;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.JsonCallBack;
import com.torrator.yitoplib.net.RequestCall;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;

public class AMallDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private List<Object> items;
    private EmptyAdapter mAdapter;
    private String liveId;
    /**
     * Current pinned item, written by setData and during binding, and set back to unpinned when
     * another item gets pinned; null until a pinned item is seen.
     */
    private MallBean topMall;

    public AMallDialog(Context context, String liveId) {
        super(context, R.style.cus_dialog);
        this.liveId = liveId;
        setContentView(R.layout.dialog_a_mall);
        getWindow().setGravity(Gravity.BOTTOM);
        // Casts context to Activity, so the dialog must be built from an Activity; the window is
        // then stretched to the full display width.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.rv_mall);
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        items = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = EmptyAdapter.create();
        mAdapter.register(R.layout.item_a_mall, new SlimInjector<MallBean>() {
            @Override
            public void onInject(final MallBean data, IViewInjector injector) {
                ImageView ivIcon = injector.findViewById(R.id.iv_pic);
                injector.text(R.id.tv_title, data.getGoodsName());
                ImgUtils.Glide(ivIcon, data.getGoodsImg(), new RequestOptions());
                // An item counts as pinned only when getIsTui is "2"; any other value shows the
                // unpinned state.
                injector.selected(R.id.tv_top, data.getIsTui().equals("2"));
                injector.text(R.id.tv_top, data.getIsTui().equals("2") ? "已置顶" : "商品置顶");
                // Remembers the last pinned item bound, so a new pin can unpin it locally (setData
                // has already noted the pinned one of the list).
                if (data.getIsTui().equals("2"))
                    topMall = data;
                injector.clicked(R.id.tv_top, new View.OnClickListener() {//置顶
                    @Override
                    public void onClick(View v) {
                        // Tapping an item that is already pinned does nothing, so no duplicate
                        // request is sent.
                        if (data.getIsTui().equals("2")) return;
                        final TextView tv = (TextView) v;
                        // Shows the pinned state before the request returns; error() undoes it if
                        // the server refuses or the network fails.
                        tv.setSelected(true);
                        tv.setText("已置顶");
                        Api.goodsDing(data.getGoodsId(), liveId, new JsonCallBack() {
                            @Override
                            public void onResponseSuccess(RequestCall call) {
                                if (call.isSuccess()) {
                                    data.setIsTui("2");
                                    // Unpins the previous item in the local data only; the binding
                                    // code stores the new item in topMall once it is bound again.
                                    if (topMall != null)
                                        topMall.setIsTui("1");
                                    mAdapter.notifyData(items);
                                } else
                                    error(call.getMsg());
                            }

                            void error(String msg) {
                                ToastUtils.showShort(msg);
                                tv.setSelected(false);
                                tv.setText("商品置顶");
                            }

                            @Override
                            public void onBeforeRequest(RequestCall call) {

                            }

                            @Override
                            public void onResponseError(Throwable e, RequestCall call) {
                                error("网络连接出错!");
                            }

                            @Override
                            public void onFinishRequest(RequestCall call) {

                            }
                        });
                    }
                });

            }
        }).attachTo(recyclerView);
        // Attaches an empty list first, so the view has data before the network reply arrives.
        mAdapter.notifyData(items);
        // Passes the dialog as the callback, so the reply arrives in onResponseSuccess or
        // onResponseError below, and dismiss calls HttpUtils.cancelTag with this dialog.
        Api.getAGoodsList(this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // Reads data.getGoodsList.goodsList from the reply as a raw JSON string and hands it
            // to setData.
            setData(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getGoodsList"), "goodsList"));
        } else
            ToastUtils.showShort(call.getMsg());
    }

    private void setData(String json) {
        // An empty list string leaves items unchanged.
        if (StringUtil.isEmpty(json)) return;
        List<MallBean> goods = JSONUtils.getList(json, new TypeToken<List<MallBean>>() {
        }.getType());
        items.addAll(goods);
        // If several goods are pinned, the last one in the list becomes topMall.
        for (MallBean m : goods) if ("2".equals(m.getIsTui())) topMall = m;
        mAdapter.notifyData(items);
    }

    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        super.onResponseError(e, call);
        // A network failure only shows a toast; the dialog stays open with whatever items it
        // already has.
        ToastUtils.showShort("网络连接出错!");
    }
}
