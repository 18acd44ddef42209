/*
 * Shows a bottom panel that lists the gift records of one live session, with totalPeople and
 * totalMoney counters above the list. Making the panel visible starts a refresh, which loads page
 * 1 through Api.getLiveGiftList with this view as the JsonCallBack; loading more asks for the
 * following page. The callbacks parse the response in setData. setData updates the counters,
 * replaces or extends the items list that the adapter shows, and steps page back when a load-more
 * returns nothing usable. onFinishRequest then ends whichever refresh or load-more animation is
 * running.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.EmptyAdapter;
import com.torrator.yitoplib.bean.AnchorGiftBean;
import com.torrator.yitoplib.bean.GifRes;
import com.torrator.yitoplib.commin.GiftItemResUtils;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.commin.Tools;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.JsonCallBack;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.widget.gift.NumView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.json.JSONObject;

public class GiftListView extends LinearLayout implements JsonCallBack {

    private SmartRefreshLayout srl;
    /**
     * page is the page of the last or in-flight request, starting at 1; every request sends liveId
     * as held, so setLiveId must be called before the panel is shown.
     */
    private int page = 1;
    private String liveId;
    private EmptyAdapter mAdapter;
    /**
     * items is the single list handed to the adapter; setData clears and refills it in place and
     * then notifies the adapter.
     */
    private List<Object> items;
    private TextView tv_persion;
    private TextView tv_money;

    public GiftListView(Context context) {
        this(context, null);
    }

    public GiftListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_gift_list, null);
        // The panel is full width and 240 dp tall, with 5 dp side margins, and setGravity(BOTTOM)
        // keeps it at the bottom of this view.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(context, 240));
        layoutParams.leftMargin=layoutParams.rightMargin= UIUtil.dip2px(context,5);

        view.setLayoutParams(layoutParams);
        addView(view);
        setGravity(Gravity.BOTTOM);
        items=new ArrayList<>();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A click that reaches this view itself, such as one outside the panel, hides the whole
        // view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(GONE);
            }
        });


        tv_persion=findViewById(R.id.tv_persion);
        tv_money=findViewById(R.id.tv_money);
        // The counters show zero until the first response arrives.
        tv_persion.setText("送礼人数：" + 0 + "人");
        tv_money.setText("总收入：" + 0 + "一乙币");


        srl = findViewById(R.id.srl);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, and rolled back if the request fails.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, and setData then drops the old rows.
                page = 1;
                getData();
            }
        });
        RecyclerView rv_gift = findViewById(R.id.rv_gift);
        rv_gift.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = EmptyAdapter.create();
        // Each AnchorGiftBean row shows the user name, the gift count in a NumView, and the gift
        // image looked up by gift id.
        mAdapter.register(R.layout.item_gift_list, new SlimInjector<AnchorGiftBean>() {
            @Override
            public void onInject(AnchorGiftBean data, IViewInjector injector) {
                injector.text(R.id.tv_title, data.getUserName());
                NumView nv_num = injector.findViewById(R.id.nv_num);
                nv_num.setNum(Tools.toNumber(data.getLiveGiftNum()));
                GifRes giftResbyid = GiftItemResUtils.getGiftResbyid(data.getLiveGiftId());
                if (giftResbyid!=null){
                    ImageView iv_pic = injector.findViewById(R.id.iv_pic);
                    // Gift images are loaded from the app assets. A gift id with no known resource
                    // clears whatever image the recycled row last showed.
                    ImgUtils.Glide(iv_pic,"file:///android_asset/"+giftResbyid.getPic(),new RequestOptions());
                } else {
                    Glide.with(getContext()).clear((View) injector.findViewById(R.id.iv_pic));
                }
            }
        });
        mAdapter.attachTo(rv_gift);
        mAdapter.notifyData(items);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // srl is only assigned in onFinishInflate, so a call before that changes visibility
        // without loading; each later show reloads from page 1 through autoRefresh.
        if (visibility == VISIBLE && srl != null) {
            srl.autoRefresh();
        }
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    private void getData() {
        // The result comes back through this view's JsonCallBack methods.
        Api.getLiveGiftList(liveId, page, this);
    }

    @Override
    public void onBeforeRequest(RequestCall call) {

    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        // A response marked unsuccessful is handled like an error: a load-more page is stepped
        // back and the current rows stay.
        if (call.isSuccess())
            setData(JSONUtils.getJJson((JSONObject) call.getData(), "getLiveGiftList"));
        else if (page > 1)
            page--;
    }

    private void setData(JSONObject data) {

        String liveGiftRecordList = JSONUtils.getJStr(data, "liveGiftRecordList");
        String totalPeople = JSONUtils.getJStr(data, "totalPeople");
        String totalMoney = JSONUtils.getJStr(data, "totalMoney");
        // The counters are replaced from every response, load-more pages included.
        tv_persion.setText(String.format("送礼人数：%s人", totalPeople));
        tv_money.setText(String.format("总收入：%s一乙币", totalMoney));
        List<AnchorGiftBean> list = JSONUtils.getList(liveGiftRecordList, new TypeToken<List<AnchorGiftBean>>() {
        }.getType());

        // A null list leaves the current items and the no-more-data state unchanged, and steps a
        // load-more page back.
        if (list != null) {

            // Page 1 means a refresh: the old rows are dropped and the no-more-data state is reset
            // so loading more works again.
            if(page ==1){
                items.clear();
                srl.setNoMoreData(false);
            }
            items.addAll(list);
            // An empty page ends loading with the no-more-data flag and keeps page as it is; if
            // page 3 comes back empty, the rows from pages 1 and 2 remain and the footer shows
            // there is nothing more.
            if (list.size() == 0)
                srl.finishLoadMore(0, true, true);
            mAdapter.notifyData(items);
        } else if (page > 1) {
            page--;
        }

    }

    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        // A failed load-more steps page back so the next attempt asks for the same page again; a
        // failed refresh leaves page at 1.
        if (page > 1)
            page--;
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        // Both are finished because this callback does not know which gesture started the request.
        srl.finishLoadMore();
        srl.finishRefresh();
    }
}
