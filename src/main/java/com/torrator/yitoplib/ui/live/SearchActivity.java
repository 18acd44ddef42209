/*
 * Searches live hosts by keyword and shows the results page by page. Submitting a keyword from the
 * header's search field resets page to 1 and calls search, which stores the keyword, turns on
 * load-more and sends the request. Pull-to-refresh repeats the stored keyword from page 1, and
 * load-more asks for the next page. Each reply's SearchBean list is merged into datas, whose first
 * element is the Integer 1 that draws the top row. Each host row has a follow button that switches
 * the row at once and switches it back if the follow request fails.
 */
package com.torrator.yitoplib.ui.live;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.EmptyAdapter;
import com.torrator.yitoplib.bean.EmptyBean;
import com.torrator.yitoplib.bean.SearchBean;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.JsonCallBack;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.torrator.yitoplib.widget.UserBaseLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    private LinearLayout actionView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout srl;
    private EditText etSearch;
    private EmptyAdapter mAdapter;
    /**
     * The last accepted keyword, reused by refresh and load-more; it stays empty until search
     * first accepts one, so an earlier refresh only shows the toast.
     */
    private String text = "";
    /**
     * Sent with each request; 1 means the reply replaces the list instead of extending it.
     */
    private int page = 1;
    /**
     * Mixed item list: the Integer 1 matches the search_top injector, and SearchBean items match
     * the host rows. An EmptyBean is added when a first page has no hosts.
     */
    private List<Object> datas = new ArrayList<>();

    public static void start() {
        ActivityUtils.startActivity(SearchActivity.class);
    }

    @Override
    public int getContentId() {
        return R.layout.recycler;
    }

    @Override
    public void init() {
        super.init();
        actionView = findViewById(R.id.ll_action);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(Color.parseColor("#FEFEF6"));
        srl = findViewById(R.id.srl);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page is raised before the request; a failed load-more gives it back.
                page++;
                search(text);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // No keyword yet means no request, so the refresh is ended here.
                if (!search(text)) {
                    srl.finishRefresh();
                }
            }
        });
        initAction();
        setAdapter();
        // Load-more stays off until search accepts a keyword.
        srl.setEnableLoadMore(false);
    }

    /**
     * Returns false and sends nothing when the keyword is empty; callers use that to end the
     * refresh or keep the keyboard open.
     */
    private boolean search(String text) {
        if (StringUtils.isEmpty(text)) {
            ToastUtils.showShort("关键字不能为空！");
            return false;
        }
        srl.setEnableLoadMore(true);
        this.text = text;
        // Replies come back through this activity's onResponseSuccess and onResponseError.
        Api.searchLiveMan(this.text, page, 0, this);
        return true;
    }

    private void setAdapter() {
        // Puts the header marker at the head before anything is shown, so the first render is just
        // the top row.
        datas.add(0, 1);
        mAdapter = EmptyAdapter.create();
        mAdapter.register(R.layout.item_search_anchor, new SlimInjector<SearchBean>() {
            // One listener serves every row: the bean comes from the tag set in onInject, and the
            // two buttons are found through the clicked view's parent.
            private View.OnClickListener onFollowClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchBean data = (SearchBean) v.getTag();
                    View parent = (View) v.getParent();
                    TextView tv_to_home = parent.findViewById(R.id.tv_to_home);
                    View tv_focus = parent.findViewById(R.id.tv_focus);
                    // The row shows the followed state before the server answers; reset restores
                    // the follow button on a failed reply or a network error.
                    tv_to_home.setVisibility(View.VISIBLE);
                    tv_focus.setVisibility(View.GONE);
                    Api.followLiveManOne(data.getLiveManId(), 0, new JsonCallBack() {
                        @Override
                        public void onResponseSuccess(RequestCall call) {
                            if (call.isSuccess()) {
                                // Marking the bean makes a later rebind of this row keep the
                                // followed state.
                                data.setHasFollow("1");
                            } else {
                                reset();
                                ToastUtils.showShort(call.getMsg());
                            }
                        }

                        public void reset() {
                            tv_to_home.setVisibility(View.GONE);
                            tv_focus.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onBeforeRequest(RequestCall call) {

                        }

                        @Override
                        public void onResponseError(Throwable throwable, RequestCall call) {
                            reset();
                            ToastUtils.showShort("网络连接出错!");
                        }

                        @Override
                        public void onFinishRequest(RequestCall call) {

                        }
                    });
                }
            };

            @Override
            public void onInject(final SearchBean data, IViewInjector viewInjector) {
                UserBaseLayout ubl = viewInjector.findViewById(R.id.ubl);
                ubl.setUser(data);
                ubl.setContentText(data.getHasFansCount());
                TextView tv_to_home = viewInjector.findViewById(R.id.tv_to_home);
                View tv_focus = viewInjector.findViewById(R.id.tv_focus);
                // getHasFollow must not be null; "1" shows the home link, and any other value
                // shows the follow button.
                boolean isFollowed = data.getHasFollow().equals("1");
                tv_to_home.setVisibility(isFollowed ? View.VISIBLE : View.GONE);
                tv_focus.setVisibility(isFollowed ? View.GONE : View.VISIBLE);
                // The tag carries the bean to the shared onFollowClick listener.
                tv_focus.setTag(data);
                tv_focus.setOnClickListener(onFollowClick);
                // Tapping the row body opens that host's home page by its id.
                viewInjector.findViewById(R.id.ll_group).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserHomeAct.start(SearchActivity.this, data.getLiveManId());
                    }
                });
            }
        }).register(R.layout.search_top, new SlimInjector<Integer>() {
            @Override
            public void onInject(Integer data, IViewInjector viewInjector) {
                viewInjector.clicked(R.id.ll_myfocus, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyFocusAct.start();
                    }
                });
            }
        }).attachTo(recyclerView);
        mAdapter.notifyData(datas);
    }

    private void initAction() {
        // The search bar is inflated into the ll_action container and fills it in both directions.
        View view = LayoutInflater.from(this).inflate(R.layout.action_search, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view.findViewById(R.id.tv_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearch = view.findViewById(R.id.et_search);
        etSearch.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // The keyboard shows a search key, which arrives as IME_ACTION_SEARCH below.
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        actionView.addView(view);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logs.i(SearchActivity.this, "actionId:" + actionId);
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    String text = etSearch.getText().toString().trim();
                    // A typed search always starts again at page 1.
                    page = 1;
                    if (search(text)) {
                        // The keyboard is hidden only when a request was sent; with an empty
                        // keyword it stays open and the action is not consumed.
                        KeyboardUtils.hideSoftInputUsingToggle(SearchActivity.this);
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            JSONObject jsonObject = JSONUtils.getJJson((JSONObject) call.getData(), "searchLiveMan");
            setData(JSONUtils.getJStr(jsonObject, "liveManList"));
        } else {
            ToastUtils.showShort(call.getMsg());
            // Undoes the increment made in onLoadMore and never goes below 1. For example,
            // load-more from page 2 sets page 3, and a failed reply puts it back to 2.
            if (page > 1) page--;
        }
    }

    /**
     * An empty string leaves the list as it is. Page 1 replaces everything after a fresh header,
     * and later pages append. For example, 10 hosts on page 1 give datas = [1, h1..h10], and a
     * later empty page marks that there is no more data.
     */
    private void setData(String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        List<SearchBean> beanList = JSONUtils.getList(data, new TypeToken<List<SearchBean>>() {
        }.getType());
        if (beanList != null) {
            if (page == 1) {
                datas.clear();
                datas.add(1);
                if (beanList == null || beanList.size() == 0) {
                    datas.add(new EmptyBean());
                }
                // A new first page clears the no-more-data flag, so load-more works again for this
                // keyword.
                srl.setNoMoreData(false);
            }
            if (beanList.size() == 0) {
                // Ends load-more at once as successful, with no-more-data set, so the footer stops
                // offering more pages.
                srl.finishLoadMore(0, true, true);
            }
            datas.addAll(beanList);
            mAdapter.notifyData(datas);
        } else {
            // A list that does not parse is also treated as the end of the results.
            srl.finishLoadMore(0, true, true);
        }
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        super.onResponseError(throwable, call);
        ToastUtils.showShort("网络连接出错!");
        // A network error also gives back the page taken by load-more.
        if (page > 1) page--;
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Ends whichever indicator started the request.
        srl.finishLoadMore();
        srl.finishRefresh();
    }
}
