/*
 * Searches questions by typed text and lists the matches; each match opens AnswerAct. A search or
 * done key on the keyboard calls search, which clears the list and sends the request.
 * onResponseSuccess parses the matches and appends them. onFinishRequest adds a placeholder when
 * nothing was added. The objs list is shared by the adapter and all three steps, and the adapter
 * picks each row's layout from the item's type.
 */
package com.torrator.yitoplib.ui.customer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.bean.QustionBean;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;

public class SearchQusAct extends BaseActivity {
    private EditText etSearch;
    private RecyclerView recyclerView;
    /**
     * Holds either QustionBean matches or a single Integer placeholder.
     */
    private List<Object> objs = new ArrayList<>();
    private SlimAdapter mAdapter;

    public static void start() {
        ActivityUtils.startActivity(SearchQusAct.class);
    }

    @Override
    public int getContentId() {
        return R.layout.act_search_qus;
    }

    @Override
    public void init() {
        etSearch = findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search and done actions start a search. The event is consumed, and the
                // keyboard hidden, only when search returns true; empty text leaves the keyboard
                // open.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (search(etSearch.getText().toString().trim())) {
                        KeyboardUtils.hideSoftInputUsingToggle(SearchQusAct.this);
                        return true;
                    }
                }
                return false;
            }
        });
        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = SlimAdapter.create()
                .register(R.layout.no_question, new SlimInjector<Integer>() {
                    @Override
                    public void onInject(Integer data, IViewInjector injector) {
                    }
                })
                .register(R.layout.item_search_question, new SlimInjector<QustionBean>() {
                    @Override
                    public void onInject(final QustionBean data, IViewInjector injector) {
                        injector.text(R.id.tv_title, data.getQueTypeTitle());
                        injector.clicked(R.id.tv_title, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AnswerAct.start(SearchQusAct.this, data.getQueId());
                            }
                        });
                    }
                })
                .attachTo(recyclerView);
    }

    /**
     * Returns false for empty trimmed text and sends no request.
     */
    private boolean search(String search) {
        if (StringUtils.isEmpty(search)) {
            return false;
        }
        // Old results are cleared before the request, so a failed search ends with only the "no
        // question" row; the adapter is told at once, as it shares the list.
        objs.clear();
        mAdapter.updateData(objs);
        Api.searchServiceQueList(search, this);
        return true;
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        // A failed reply adds nothing, so onFinishRequest falls back to the placeholder.
        if (requestCall.isSuccess()) {
            JSONObject jj = JSONUtils.getJJson((JSONObject) requestCall.getData(), "searchServiceQueList");
            String serviceQueList = JSONUtils.getJStr(jj, "serviceQueList");
            setData(serviceQueList);
        }
    }

    private void setData(String serviceQueList) {
        Logs.i(this, "jo:" + serviceQueList);
        List<QustionBean> questionBeenList = JSONUtils.getList(serviceQueList, new TypeToken<List<QustionBean>>() {
        }.getType());
        // A null parse result is skipped; an empty list also leaves objs empty.
        if (questionBeenList != null) {
            objs.addAll(questionBeenList);
            mAdapter.updateData(objs);
        }
    }

    @Override
    public void onFinishRequest(RequestCall requestCall) {
        super.onFinishRequest(requestCall);
        // an Integer item shows the "no question" layout
        if (objs.size() == 0) {
            objs.add(0);
            mAdapter.updateData(objs);
        }
    }

}
