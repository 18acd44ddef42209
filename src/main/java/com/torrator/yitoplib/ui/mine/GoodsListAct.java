/*
 * Shows a paged, pull-to-refresh list of goods from getMineGoodsList and lets the user pin one
 * item at a time. init builds the toolbar and registers a row binder for MallBean. It wires
 * refresh and load-more to reset or advance page, wraps the refresh layout in a loading/empty
 * holder, and fires the first request. Each list request reports back to this activity's
 * onResponseSuccess, onResponseError and onFinishRequest. Those callbacks share page and datas,
 * and onFinishRequest closes the spinners and picks the empty or loaded view from the size of
 * datas.
 */
package com.torrator.yitoplib.ui.mine;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.EmptyAdapter;
import com.torrator.yitoplib.bean.MallBean;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.Gloading;
import com.torrator.yitoplib.net.JsonCallBack;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.torrator.yitoplib.widget.ActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;

public class GoodsListAct extends BaseActivity {

    /**
     * Last bound row whose isTui was "2". The pin callback demotes it to "1" when another row gets
     * pinned.
     */
    private MallBean topMall;

    private EmptyAdapter mAdapter;
    /**
     * 1-based page sent to getMineGoodsList. Refresh sets it to 1, load-more adds one, and a
     * failed response steps a page above 1 back down.
     */
    private int page=1;
    /**
     * Wraps srl and switches it among the loading, empty and loaded views.
     */
    private Gloading.Holder empty;
    private SmartRefreshLayout srl;
    /**
     * Rows gathered across pages. It is cleared only when a page-1 response with a parsed list
     * arrives, so a failed refresh keeps the old rows.
     */
    private List<Object> datas = new ArrayList<>();

    public static void start() {
        ActivityUtils.startActivity(GoodsListAct.class);
    }

    @Override
    public int getContentId() {
        return R.layout.recycler;
    }

    @Override
    public void init() {
        setDefStatus();
        initAction();
        srl= findViewById(R.id.srl);
        RecyclerView recycler=findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter= EmptyAdapter.create();
        // Each MallBean row is bound into item_mine_good. The binder runs again whenever
        // notifyData rebinds.
        mAdapter.register(R.layout.item_mine_good, new SlimInjector<MallBean>() {
            @Override
            public void onInject(MallBean data, IViewInjector injector) {
                ImageView picIv=injector.findViewById(R.id.iv_pic);
                RequestOptions options=new RequestOptions();
                options.error(R.drawable.img_error);
                ImgUtils.Glide(picIv,data.getGoodsImg(),options);

                injector.text(R.id.tv_title,data.getGoodsName());

                TextView topTv=injector.findViewById(R.id.tv_top);
                // isTui "2" marks the pinned row, and both the selected state and the label follow
                // it.
                topTv.setSelected(data.getIsTui().equals("2"));
                topTv.setText(data.getIsTui().equals("2") ? "已置顶" : "商品置顶");

                // Rows bind as they scroll into view, so topMall ends up as whichever pinned row
                // was bound most recently.
                if(data.getIsTui().equals("2")) {
                    topMall = data;
                }
                topTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row that is already pinned sends no request.
                        if(data.getIsTui().equals("2")){
                            return;
                        }
                        // The answer moves the pin on screen: this item becomes "2" and the
                        // previous one "1", then the rows rebind; a refusal shows its message.
                        Api.goodsDing(data.getGoodsId(),"",new JsonCallBack() {
                            @Override
                            public void onResponseSuccess(RequestCall call) {
                                if(call.isSuccess()){
                                    data.setIsTui("2");
                                    if(topMall!=null)
                                        topMall.setIsTui("1");
                                    mAdapter.notifyData(datas);
                                }else {
                                    ToastUtils.showShort(call.getMsg());
                                }
                            }

                            @Override
                            public void onResponseError(Throwable e, RequestCall call) {
                                // Only a toast is shown; the rows and the pin stay as they were.
                                ToastUtils.showShort("网络连接出错!");
                            }

                            @Override
                            public void onFinishRequest(RequestCall call) {
                            }

                            @Override
                            public void onBeforeRequest(RequestCall call) {
                            }
                        });
                    }
                });
            }
        }).attachTo(recycler);

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the next page. setData appends it to datas.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes setData clear datas and reset the no-more-data flag.
                page=1;
                getData();
            }
        });

        // Wrapping srl lets the holder cover the list with its loading, empty or retry views.
        empty = Gloading.getDefault().wrap(srl);
        empty.withRetry(new Runnable() {
            @Override
            public void run() {
                // Retry reuses the current page, which a failed load-more has already stepped
                // back.
                getData();
            }
        });
        // The loading view stays up until the first onFinishRequest picks the empty or loaded
        // view.
        empty.showLoading();
        getData();

    }
    /**
     * Requests the current page with this activity as the callback. Each result therefore goes
     * through onResponseSuccess or onResponseError and then onFinishRequest.
     */
    public void getData() {
        Api.getMineGoodsList(page,0,this);
    }

    private void initAction() {
        LinearLayout ll_action=findViewById(R.id.ll_action);
        ActionBar actionBar=new ActionBar(this);
        actionBar.setTitle("我的商品");
        actionBar.setBackgroundColor(Color.WHITE);
        actionBar.setLeftBack(true);
        ll_action.addView(actionBar);

    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if(call.isSuccess()){
            // Unwraps getGoodsList, then the goodsList field, as a JSON string. setData returns
            // early when that string is null.
            setData(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(),"getGoodsList"),"goodsList"));
        }else {
            ToastUtils.showShort(call.getMsg());
            // A failed load-more steps the page back, so the next one asks for the same page.
            if(page>1)page--;
        }
    }

    /**
     * Parses one page and merges it into datas. Example: page 1 with 10 items clears datas and
     * leaves 10 rows. Page 2 with 0 items adds nothing, and finishLoadMore marks no more data.
     */
    private void setData(String json) {
        if(json==null){
            return;
        }
        List<MallBean> list= JSONUtils.getList(json, new TypeToken<List<MallBean>>(){}.getType());
        if(list!=null){
            if(page==1){
                srl.setNoMoreData(false);
                datas.clear();
            }
            if(list.size()==0){
                // The arguments are no delay, success and no more data, so load-more stops until a
                // refresh calls setNoMoreData(false).
                srl.finishLoadMore(0,true,true);
            }
            datas.addAll(list);
            mAdapter.notifyData(datas);
        }

    }

    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        ToastUtils.showShort("网络连接出错!");
        // Steps back the same way as a refused response.
        if(page>1)page--;

    }
    @Override
    public void onFinishRequest(RequestCall call) {
        // This runs after either outcome, so both spinners close whichever one was active. An
        // empty datas shows the empty view with its retry.
        super.onFinishRequest(call);
        srl.finishRefresh();
        srl.finishLoadMore();
        if(datas.size()==0){
            empty.showEmpty();
        }else {
            empty.showLoadSuccess();
        }
    }
}
