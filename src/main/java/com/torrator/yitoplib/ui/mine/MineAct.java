/*
 * Profile screen on the same layout as MineFrag. It has three entries (goods, fans, received
 * gifts) and a header filled from getLiveManInfo, and pull-to-refresh repeats that request.
 * onCreate sets a translucent, dark status bar and starts IM online-status observing, and
 * onDestroy stops it, so the two calls stay paired. An Event.Login ends the session: it calls exit
 * on app when set, shows a toast and calls Yiyi.start().
 */
package com.torrator.yitoplib.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.adapter.BViewHolder;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.commin.im.IM;
import com.torrator.yitoplib.commin.status.StatusBarUtil;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.ui.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MineAct extends BaseActivity implements View.OnClickListener{

    private ImageView toStream;
    private SmartRefreshLayout srl;

    /**
     * Created on the first successful response over ll_top and reused by later refreshes.
     */
    private BViewHolder holder;
    public static void start() {
        ActivityUtils.startActivity(MineAct.class);
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // Paired with observeOnlineStatus(false) in onDestroy; removing either side leaves
        // observing on or off for the wrong span.
        IM.observeOnlineStatus(true);

    }

    /**
     * Runs when an Event.Login is delivered. The toast tells the user the account is invalid and
     * asks them to log in again.
     */
    @Subscribe
    public void onEvent(Event.Login event){
        if(app!=null){
            app.exit();
        }
        ToastUtils.showShort("账户失效，请重新登录！");
        Yiyi.start();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_mine_zhibo;
    }


    @Override
    public void init() {

        toStream=findViewById(R.id.iv_to_stream);
        toStream.setVisibility(View.VISIBLE);
        toStream.setOnClickListener(this);
        findViewById(R.id.iv_msg).setOnClickListener(this);
        findViewById(R.id.iv_set).setOnClickListener(this);

        srl = findViewById(R.id.srl);
        // Pull-to-refresh requests the profile again, and onFinishRequest ends the spinner.
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Api.getLiveManInfo(MineAct.this);
            }
        });

        initItem();
        // Initial load, after initItem has filled the entries.
        Api.getLiveManInfo(this);
    }


    @Override
    public void onClick(View view) {
        if(view==toStream){
        }else if(view.getId()==R.id.iv_set){
            SetActivity.start();
        }else if(view.getId()==R.id.iv_msg){
            MsgActivity.start();
        }
    }

    /**
     * Each row holds the container id, icon view id, label view id, drawable and string. The row
     * index becomes the container's tag, so the order must match the cases in itemClick.
     */
    private int[][] res={{R.id.ll_item1,R.id.iv_item1, R.id.tv_item1, R.drawable.ic_mine_goods, R.string._mine_goods},
            {R.id.ll_item2,R.id.iv_item2, R.id.tv_item2, R.drawable.ic_mine_fans, R.string._mine_fans},
            {R.id.ll_item3,R.id.iv_item3, R.id.tv_item3, R.drawable.ic_mine_gift, R.string._mine_get_gift}};

    private View.OnClickListener itemClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the res row index set in initItem: 0 opens goods, 1 opens fans, 2 opens
            // GiftListAct with 1, where MineFrag passes 0.
            int i = ((Integer)v.getTag());
            switch (i) {
                case 0:
                    GoodsListAct.start();
                    break;

                case 1:
                    FansListAct.start();
                    break;

                case 2:
                    GiftListAct.start(MineAct.this,1);
                    break;
            }
        }
    };

    /**
     * Fills the icon and label of each entry from res and tags its container with the row index
     * for itemClick.
     */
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
            // Unwraps getLiveManInfo, then liveManSelf. A null result leaves the header as it was.
            setData(JSONUtils.getJJson(JSONUtils.getJJson((JSONObject) call.getData(),"getLiveManInfo"),"liveManSelf"));
        }else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    private void setData(JSONObject jJson) {
        if(jJson==null){
            return;
        }
        CircleImageView avatar=findViewById(R.id.iv_avatar);
        ImgUtils.Glide(avatar,JSONUtils.getJStr(jJson,"liveManImg"),ImgUtils.getOption(R.drawable.img_error,0));

        if(holder==null){
            holder=new BViewHolder(findViewById(R.id.ll_top));
        }
        String sex=JSONUtils.getJStr(jJson,"liveManSex");
        // Example: liveManId "123" shows "ID:123". A sex of "1" picks the male icon, and any other
        // value, null included, picks the female one. tv_level is filled and then hidden.
        holder.text(R.id.tv_id,"ID:"+JSONUtils.getJStr(jJson,"liveManId"))
                .text(R.id.tv_name,JSONUtils.getJStr(jJson,"liveManName"))
                .text(R.id.tv_level,JSONUtils.getJStr(jJson,"userFenZhi"))
                .text(R.id.tv_fans,"粉丝："+JSONUtils.getJStr(jJson,"hasFansCount"))
                .image(R.id.iv_sex,"1".equals(sex)?R.drawable.ic_sex_m:R.drawable.ic_sex_w)
                .gone(R.id.tv_level);
    }

    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        super.onResponseError(e, call);
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Ends the pull-to-refresh spinner after either outcome.
        srl.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IM.observeOnlineStatus(false);

    }
}
