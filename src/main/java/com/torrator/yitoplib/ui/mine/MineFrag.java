/*
 * Fragment profile on the same layout as MineAct, for a user profile. It hides view_line and
 * tv_fans and offers focus, history and sent-gift entries. The header comes from getUserInfo,
 * first requested in onActivityCreated and repeated by pull-to-refresh. Every response returns to
 * this fragment's callbacks, which fill the header through a lazily created BViewHolder.
 */
package com.torrator.yitoplib.ui.mine;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.BViewHolder;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseFragment;
import com.torrator.yitoplib.ui.live.LiveHistoryAct;
import com.torrator.yitoplib.ui.live.MyFocusAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class MineFrag extends BaseFragment implements View.OnClickListener{

    /**
     * Created on the first successful response over ll_top and reused by refreshes.
     */
    private BViewHolder holder;
    private TextView tvId;
    private SmartRefreshLayout srl;


    public static MineFrag getInstance() {
        return new MineFrag();
    }


    @Override
    public int getContentId() {
        return R.layout.frag_mine_zhibo;
    }


    @Override
    public void init() {

        rootView.findViewById(R.id.view_line).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_fans).setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_set).setOnClickListener(this);
        rootView.findViewById(R.id.iv_msg).setOnClickListener(this);

        srl = findViewById(R.id.srl);
        tvId=findViewById(R.id.tv_id);
        // tv_id is centered here, and its text is set later in setData.
        tvId.setGravity(Gravity.CENTER);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh asks for the user info again, and onFinishRequest ends the
                // spinner.
                Api.getUserInfo(MineFrag.this);
            }
        });

        initItem();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_set){
            SetActivity.start();
        }else if(v.getId()==R.id.iv_msg){
            MsgActivity.start();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First request, made once the activity exists and after init has set up srl and the
        // entries.
        Api.getUserInfo(this);
    }


    /**
     * Same row layout as in MineAct: container, icon view, label view, drawable, string. The row
     * order must match the cases in itemClick.
     */
    private int[][] res={{R.id.ll_item1,R.id.iv_item1, R.id.tv_item1, R.drawable.ic_mine_focus, R.string._mine_fcous},
            {R.id.ll_item2,R.id.iv_item2, R.id.tv_item2, R.drawable.ic_mine_his, R.string._mine_his},
            {R.id.ll_item3,R.id.iv_item3, R.id.tv_item3, R.drawable.ic_mine_gift, R.string._mine_sent_gift}};

    private View.OnClickListener itemClick=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the res row index: 0 opens focus, 1 opens history, 2 opens
                    // GiftListAct with 0.
                    int i = ((Integer)v.getTag());
                    switch (i) {
                        case 0:
                            MyFocusAct.start();
                            break;

                        case 1:
                            LiveHistoryAct.start();

                            break;

                        case 2:
                            GiftListAct.start(getContext(),0);
                            break;
                    }
                }
    };

    private void initItem() {
        for (int i = 0; i < res.length; i++) {
            View item=findViewById(res[i][0]);
            item.setTag(i);
            item.setOnClickListener(itemClick);
            ImageView iv=findViewById(res[i][1]);
            iv.setImageResource(res[i][3]);
            TextView tv=findViewById(res[i][2]);
            tv.setText(res[i][4]);
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if(call.isSuccess()){
            // Unwraps getUserInfo, then userSelf, before filling the header.
            setData(JSONUtils.getJJson(JSONUtils.getJJson((JSONObject) call.getData(),"getUserInfo"),"userSelf"));
        }else {
            ToastUtils.showShort(call.getMsg());
        }
    }


    /**
     * Example: userId "42" shows "ID:42". A sex of "1" gives the male icon, and anything else
     * gives the female one. Unlike MineAct, tv_level stays visible, and the avatar load sets no
     * error drawable.
     */
    private void setData(JSONObject jJson) {
        CircleImageView avatar=findViewById(R.id.iv_avatar);
        ImgUtils.Glide(avatar,JSONUtils.getJStr(jJson,"userImg"),new RequestOptions());
        if(holder==null){
            holder=new BViewHolder(findViewById(R.id.ll_top));
        }
        String sex=JSONUtils.getJStr(jJson,"userSex");
        holder.text(R.id.tv_id,"ID:"+JSONUtils.getJStr(jJson,"userId"))
                            .text(R.id.tv_name,JSONUtils.getJStr(jJson,"userName"))
                            .text(R.id.tv_level,JSONUtils.getJStr(jJson,"userFenZhi"))
                            .image(R.id.iv_sex,"1".equals(sex)?R.drawable.ic_sex_m:R.drawable.ic_sex_w);

    }
    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        super.onResponseError(e, call);
        ToastUtils.showShort("网络连接出错!");
    }
    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Closes the refresh spinner after either success or error.
        srl.finishRefresh();
    }




}
