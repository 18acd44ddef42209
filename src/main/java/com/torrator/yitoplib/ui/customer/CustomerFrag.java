/*
 * Builds the customer-service screen. A left list holds question types and a right list pages
 * through the questions of the chosen type. Above them sit a row of quick entries, a search entry
 * and a button that opens the service chat. init sets up the right list and pull-to-refresh. It
 * takes the type list from the ACache key "questionType" or from request code 0, and asks for
 * quick entries with code 2. setType builds the left list and selects its first type, which starts
 * the question request (code 1) through getData. The fields type and page are shared by getData,
 * the refresh callbacks, setData and onFinishRequest, and onResponseSuccess dispatches replies by
 * request code.
 */
package com.torrator.yitoplib.ui.customer;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.boc.user.UserInfoManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.adapter.EmptyAdapter;
import com.torrator.yitoplib.bean.QuestionTypeBean;
import com.torrator.yitoplib.bean.QuickEntry;
import com.torrator.yitoplib.bean.QustionBean;
import com.torrator.yitoplib.commin.ACache;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseFragment;
import com.torrator.yitoplib.widget.ActionBar;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;

public class CustomerFrag extends BaseFragment implements View.OnClickListener {
    /**
     * Adapter of the right list; it is given the items list to show.
     */
    private EmptyAdapter mAdapter;
    /**
     * Row of the selected type, tagged with its QuestionTypeBean; null until setType binds the
     * first row.
     */
    private View selTypeView;
    /**
     * queTypeId of the selected type, sent with every question request.
     */
    private String type;
    /**
     * One-based page of questions; reset to 1 on refresh or type change and raised on load-more.
     */
    private int page = 1;
    private SmartRefreshLayout srl;
    /**
     * Questions gathered across pages; cleared when a page-1 result arrives.
     */
    private List<Object> items = new ArrayList<>();

    public static CustomerFrag getInstance() {
        // Page type 0 leaves the action bar without a back button.
        return getInstance(0);
    }

    public static CustomerFrag getInstance(int pageType) {
        CustomerFrag frag = new CustomerFrag();
        Bundle bun = new Bundle();
        bun.putInt("pageType", pageType);
        frag.setArguments(bun);
        return frag;
    }

    @Override
    public int getContentId() {
        return R.layout.activity_customer;
    }

    @Override
    public void init() {
        int pageType = getArguments().getInt("pageType");
        ActionBar ab = findViewById(R.id.action_bar);
        // Any non-zero page type shows the back button.
        if (pageType != 0) {
            ab.setLeftBack(true);
        }
        RecyclerView rvRight = findViewById(R.id.rv_right);
        rvRight.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = EmptyAdapter.create();
        // Each question row opens AnswerAct with that question's id.
        mAdapter.register(R.layout.item_qustion, new SlimInjector<QustionBean>() {
            @Override
            public void onInject(QustionBean data, IViewInjector injector) {
                injector.text(R.id.tv_title, data.getQueTypeTitle());
                injector.clicked(R.id.tv_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerAct.start(getContext(), data.getQueId());
                    }
                });
            }
        }).attachTo(rvRight);
        srl = findViewById(R.id.srl);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request; onFinishRequest lowers it again if the
                // request fails.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        // A cached type list skips the network request. It is written when code 0 returns a
        // non-empty list, and dropped by setType when the list is empty.
        String questionType = ACache.get(getContext()).getAsString("questionType");
        if (StringUtil.isEmpty(questionType)) {
            Api.get("Api/Service/getServiceTypeList", 0, this);
        } else {
            setType(questionType);
        }
        // Quick entries are not cached and are requested on every init.
        Api.get("Api/Service/getKuaiJieList", 2, this);
        findViewById(R.id.ll_search).setOnClickListener(this);
        findViewById(R.id.ll_customer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_search) {
            SearchQusAct.start();
        } else if (v.getId() == R.id.ll_customer) {
            openService("我的客服");
        }
    }

    private void openService(String orderTitle) {
        // When the chat service is unavailable, only a toast is shown.
        if (!Unicorn.isServiceAvailable()) {
            ToastUtils.showShort("服务启用失败！");
        } else {
            ConsultSource cs = new ConsultSource("CustomerFrag", "CustomerFrag", "custom information string");
            // The chat label is the current user's grade name.
            String labelString = UserInfoManager.getInstance().getUserInfo().getGradeName();
            ServiceActivity.start(getContext(), labelString, orderTitle, cs);
        }
    }

    private void getData() {
        Api.getServiceQueList(type, page, 1, this);
    }

    @Override
    public void onFinishRequest(RequestCall requestCall) {
        super.onFinishRequest(requestCall);
        // A failed load-more of questions steps the page back, so the next one asks for it again.
        if (requestCall.getRequestCode() == 1 && !requestCall.isSuccess() && page > 1) page--;
        // Both spinners are stopped after every request, whatever its code.
        srl.finishLoadMore();
        srl.finishRefresh();
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        // A failed reply of any code shows the server message as a toast.
        if (requestCall.isSuccess()) {
            if (requestCall.getRequestCode() == 0) {
                JSONObject jj = JSONUtils.getJJson((JSONObject) requestCall.getData(), "getServiceTypeList");
                String serviceTypeList = JSONUtils.getJStr(jj, "serviceTypeList");
                if (!StringUtil.isEmpty(serviceTypeList)) {
                    ACache.get(getContext()).put("questionType", serviceTypeList);
                }
                // Called even when the list is empty, so setType can show its error and drop the
                // cache.
                setType(serviceTypeList);
            } else if (requestCall.getRequestCode() == 1) {
                JSONObject jj = JSONUtils.getJJson((JSONObject) requestCall.getData(), "getServiceQueList");
                String serviceQueList = JSONUtils.getJStr(jj, "serviceQueList");
                setData(serviceQueList);
            } else if (requestCall.getRequestCode() == 2) {
                JSONObject jj = JSONUtils.getJJson((JSONObject) requestCall.getData(), "getKuaiJieList");
                String quickList = JSONUtils.getJStr(jj, "kuaiJieList");
                setfastType(quickList);
            }
        } else {
            ToastUtils.showShort(requestCall.getMsg());
        }
    }

    /**
     * Adds one view per quick entry to ll_quick. It stops on a null string or an unparsable list.
     */
    private void setfastType(String quickList) {
        if (quickList == null) {
            return;
        }
        List<QuickEntry> quickEntries = JSONUtils.getList(quickList, new TypeToken<List<QuickEntry>>() {
        }.getType());
        if (quickEntries == null) {
            return;
        }
        LinearLayout ll_quick = findViewById(R.id.ll_quick);
        for (int i = 0; i < quickEntries.size(); i++) {
            QuickEntry quickEntry = quickEntries.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_fast_type, null);
            // Zero width with weight 1 splits the row equally; with four entries, each takes a
            // quarter of the width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
            ImageView iv_icon = view.findViewById(R.id.iv_icon);
            TextView tv_title = view.findViewById(R.id.tv_title);
            ImgUtils.Glide(iv_icon, quickEntry.getQueKuaiPic(), new RequestOptions());
            tv_title.setText(quickEntry.getQueKuaiName());
            ll_quick.addView(view);
            // The tag carries the entry to the single shared click listener.
            view.setTag(quickEntry);
            view.setOnClickListener(onQuickEntryClick);
        }
    }

    /**
     * Hands the tapped entry to the listener registered on Yiyi; with none registered, the tap
     * does nothing.
     */
    private View.OnClickListener onQuickEntryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            QuickEntry quickEntry = (QuickEntry) v.getTag();
            if (Yiyi.getInstance().getQuickIntoListener() != null) {
                Yiyi.getInstance().getQuickIntoListener().quickInto(quickEntry);
            }
        }
    };

    /**
     * Appends one page of questions, starting over on page 1. For example, if page 3 comes back as
     * an empty list, load-more is ended with no-more-data set and items stays as it was.
     */
    private void setData(String serviceQueList) {
        if (StringUtil.isEmpty(serviceQueList)) {
            return;
        }
        List<QustionBean> qustionBeanList = JSONUtils.getList(serviceQueList, new TypeToken<List<QustionBean>>() {
        }.getType());
        if (qustionBeanList == null) {
            return;
        }
        if (page == 1) {
            // A fresh first page clears the no-more-data state left by an earlier type or refresh.
            srl.setNoMoreData(false);
            items.clear();
        }
        if (qustionBeanList.size() == 0) {
            // Finishes at once, with success and no more data, so load-more stops being offered.
            srl.finishLoadMore(0, true, true);
        }
        items.addAll(qustionBeanList);
        mAdapter.notifyData(items);
    }

    /**
     * Builds the left list from the type JSON. An empty string shows an error and removes the
     * cache, so the next init asks the server again.
     */
    private void setType(String serviceTypeList) {
        if (StringUtil.isEmpty(serviceTypeList)) {
            ToastUtils.showShort("数据出错");
            ACache.get(getContext()).remove("questionType");
            return;
        }
        List<QuestionTypeBean> types = JSONUtils.getList(serviceTypeList, new TypeToken<List<QuestionTypeBean>>() {
        }.getType());
        if (types == null) {
            return;
        }
        RecyclerView rvLeft = findViewById(R.id.rv_left);
        rvLeft.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is created and attached each time this runs.
        SlimAdapter.create().register(R.layout.item_qustion_type, new SlimInjector<QuestionTypeBean>() {
            @Override
            public void onInject(final QuestionTypeBean data, IViewInjector injector) {
                ImageView pic = injector.findViewById(R.id.iv_pic);
                ImgUtils.Glide(pic, data.getQueTypeImg(), new RequestOptions());
                injector.text(R.id.tv_title, data.getQueTypeName());
                final View ll_item = injector.findViewById(R.id.ll_item);
                ll_item.setTag(data);
                ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are ignored until a first row is selected. Tapping the type already
                        // selected returns early, so the list is not reloaded.
                        if (selTypeView != null) {
                            QuestionTypeBean tag = (QuestionTypeBean) selTypeView.getTag();
                            String queTypeId = tag.getQueTypeId();
                            if (queTypeId.equals(data.getQueTypeId())) {
                                return;
                            }
                            selTypeView.setSelected(false);
                            selTypeView = view;
                            selTypeView.setSelected(true);
                            type = data.getQueTypeId();
                            // Resetting to page 1 makes setData clear the previous type's
                            // questions.
                            page = 1;
                            getData();
                        }
                    }
                });
                // the first type is selected and loaded automatically
                if (selTypeView == null && types.indexOf(data) == 0) {
                    // selTypeView is set before the request, so rebinding the first row on scroll
                    // does not load it again.
                    selTypeView = ll_item;
                    selTypeView.setSelected(true);
                    type = data.getQueTypeId();
                    // page is still 1 here, so this first result replaces items.
                    getData();
                }
            }
        }).attachTo(rvLeft).updateData(types);
    }
}
