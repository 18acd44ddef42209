/*
 * Shows a full-width, bottom-anchored dialog with a horizontal list of goods for the liveManId
 * given to the constructor. onCreate registers the item layout, attaches the adapter to an empty
 * list and then requests the goods. The response is parsed and appended to that list. Tapping a
 * picture passes the goods id, together with the liveRtmp and scaleMode values set through
 * setLiveRtmp, to the good-click listener held by the Yiyi singleton.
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

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.adapter.EmptyAdapter;
import com.torrator.yitoplib.bean.MallBean;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;

public class MallDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private EmptyAdapter mAdapter;
    private List<Object> items;
    /**
     * These values are not used by the dialog itself; they are only passed on with each goods tap.
     * They stay null and 0 until setLiveRtmp is called.
     */
    private String liveRtmp;
    private int scaleMode;

    /**
     * The click handler reads these fields when a tap happens, so calling this after the list is
     * shown still takes effect.
     */
    public void setLiveRtmp(String liveRtmp,int scaleMode) {
        this.liveRtmp = liveRtmp;
        this.scaleMode = scaleMode;
    }

    private String liveManId;
    /**
     * The context must be an Activity because it is cast to read the display width.
     */
    public MallDialog(Context context, String liveManId) {
        super(context, R.style.cus_dialog);
        this.liveManId = liveManId;
        setContentView(R.layout.dialog_mall);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();//获取对话框当前的参值
        lp.width = display.getWidth();//宽度为屏幕宽度
        getWindow().setAttributes(lp);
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
        // The adapter is bound to this list, and setData appends to it later.
        items = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = EmptyAdapter.create();
        mAdapter.register(R.layout.item_mall, new SlimInjector<MallBean>() {
                    @Override
                    public void onInject(final MallBean data, IViewInjector injector) {
                        ImageView iv_pic = injector.findViewById(R.id.iv_pic);
                        injector.text(R.id.tv_title,data.getGoodsName());
                        // Each picture gets a placeholder drawable and corners rounded with a 10
                        // px radius.
                        RequestOptions options = ImgUtils.getOption(R.drawable.live_test, 0);
                        options.transform(new RoundedCorners(10));
                        ImgUtils.Glide(iv_pic,data.getGoodsImg(),options);
                        injector.clicked(R.id.iv_pic, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When no good-click listener is registered, taps on a picture are
                                // ignored.
                                if(Yiyi.getInstance().getGoodClickListener()!=null) {
                                    Yiyi.getInstance().getGoodClickListener().goodInfo(data.getShopGoodsId(), liveRtmp, scaleMode);
                                }
                            }
                        });
                    }
                }).attachTo(recyclerView);
        mAdapter.notifyData(items);
        // The request runs in onCreate, which Dialog calls only once per instance, so the list is
        // loaded on the first show.
        Api.getGoodsList(liveManId,this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if(call.isSuccess()){
            // The goods are read as a JSON string from data.getGoodsList.goodsList.
            setData(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getGoodsList"), "goodsList"));
        }else{
            ToastUtils.showShort(call.getMsg());
        }
    }

    private void setData(String jsonData) {
        // An empty string or a list that fails to parse leaves the list unchanged, and no toast is
        // shown.
        if(StringUtil.isEmpty(jsonData))return;
        List<MallBean> mallBeans = JSONUtils.getList(jsonData, new TypeToken<List<MallBean>>() {
        }.getType());
        if(mallBeans == null)return;
        items.addAll(mallBeans);
        mAdapter.notifyData(items);
    }

    @Override
    public void onResponseError(Throwable error, RequestCall call) {
        super.onResponseError(error, call);
        ToastUtils.showShort("网络连接出错!");
    }

}
