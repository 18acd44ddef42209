/*
 * Shows a full-width, bottom-anchored dialog where the user picks a gift from paged grids of up to
 * eight items and sends it with a chosen count. The gift list comes from the "gift_data" cache
 * entry or, when that is empty, from the gift-list request, whose result is cached and then split
 * into pages for a ViewPager with a circle indicator. Item taps store the chosen cell in selView,
 * which the send button later reads. The send count is kept in the "UserInfo" preferences and
 * edited through InputView. Sending only checks the balance and hands the gift to OnGiftListener.
 */
package com.torrator.yitoplib.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.AdapterFactory;
import com.torrator.yitoplib.adapter.BDAdapter;
import com.torrator.yitoplib.adapter.BViewHolder;
import com.torrator.yitoplib.bean.GifRes;
import com.torrator.yitoplib.bean.SentGiftBean;
import com.torrator.yitoplib.commin.ACache;
import com.torrator.yitoplib.commin.GiftItemResUtils;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;
import com.torrator.yitoplib.commin.Tools;
import com.torrator.yitoplib.commin.UserInfo;
import com.torrator.yitoplib.net.Api;
import com.torrator.yitoplib.net.RequestCall;
import com.torrator.yitoplib.widget.CircleNavigator;
import com.torrator.yitoplib.widget.InputView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.json.JSONObject;

public class GiftDialog extends BaseDialog implements View.OnClickListener, InputView.InputNumListener{

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * When this is null, tapping send does nothing once a gift has been selected: no balance check
     * runs and no toast appears.
     */
    private OnGiftListener onGiftListener;
    private InputView inputView;

    public interface OnGiftListener{
        void onGiftSent(SentGiftBean gift,int num);
    }

    /**
     * The grid cell currently selected, with its SentGiftBean stored as the view tag. It stays
     * null until the first tap and is shared across all pages, so only one gift is selected at a
     * time.
     */
    private View selView;

    /**
     * The context must be an Activity because it is cast to read the display, and the dialog width
     * is set to the full display width.
     */
    public GiftDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_gift);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();//获取对话框当前的参值
        lp.width = display.getWidth();//宽度为屏幕宽度
        getWindow().setAttributes(lp);
    }

    public GiftDialog(Context context) {
        this(context, R.style.cus_dialog);

    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so balance is assigned before it is used
        // on the next line. The balance is refreshed on every show.
        super.show();
        balance.setText(UserInfo.getUserMoney());
    }

    private TextView balance;
    private TextView sentNumView;
    private int sentNum = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.vp_gift);
        balance = findViewById(R.id.tv_balance);
        inputView =  findViewById(R.id.input);
        sentNumView = findViewById(R.id.tv_sent_num);
        // Restores the last count the user chose, or 1 if none has been saved yet.
        sentNum = SPUtils.getInstance("UserInfo").getInt("sentNum",1);
        sentNumView.setText(sentNum+"");
        findViewById(R.id.tv_sent).setOnClickListener(this);
        findViewById(R.id.ll_eidt_num).setOnClickListener(this);
        inputView.setInputNumListener(this);
        // A cached list skips the network call entirely. The cache is written only in
        // onResponseSuccess, and setData removes it when parsing fails, so the next open fetches
        // the list again.
        String giftData = ACache.get(getContext()).getAsString("gift_data");
        if(!StringUtils.isEmpty(giftData)){
            setData(giftData);
        }else{
            //获取礼物
            Api.get("Api/LiveUser/getGiftList", 0, this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open count panel and re-enables outside-touch cancel, which was
        // turned off when the panel opened. Only when the panel is hidden does Back dismiss the
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(inputView.getVisibility() == View.VISIBLE){
                inputView.setVisibility(View.GONE);
                setCanceledOnTouchOutside(true);
            }else{
                dismiss();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void inputNum(int num) {
        inputView.setVisibility(View.GONE);
        setCanceledOnTouchOutside(true);
        // A zero count is treated as a cancel: the panel closes but the previous count stays and
        // nothing is saved.
        if(num == 0)return;
        sentNum = num;
        sentNumView.setText(sentNum+"");
        //保存到本地
        SPUtils.getInstance("UserInfo").put("sentNum",sentNum);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_sent){
            if(selView == null) {
                ToastUtils.showShort("请先选择礼物！");
                return;
            }
            if(getOnGiftListener()!=null){
                // The tag was set in bindView, so it always holds the bean of the selected cell.
                SentGiftBean sentGiftBean = (SentGiftBean) selView.getTag();
                // Both sides are converted with Tools.toNumber. For example, a balance of "100", a
                // gift price of "10" and sentNum 5 give 100 >= 50, so the listener is called; with
                // sentNum 11, 110 exceeds 100 and the shortage toast is shown instead.
                if(Tools.toNumber(UserInfo.getUserMoney()) >= Tools.toNumber(sentGiftBean.getLiveGiftMoney())*sentNum){ //判断余额
                    getOnGiftListener().onGiftSent(sentGiftBean,sentNum);
                }else{
                    ToastUtils.showShort("余额不足！");
                }
            }
        }else if(v.getId() == R.id.ll_eidt_num){
            // Opens the panel prefilled with the current count and blocks outside-touch cancel
            // while it is open.
            inputView.setVisibility(View.VISIBLE);
            inputView.setNum(sentNum);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 设置数据
     */
    private void setData(String json) {
        List<SentGiftBean> giftBeans = JSONUtils.getList(json, new TypeToken<List<SentGiftBean>>() {
        }.getType());
        // On a parse failure the cache entry is dropped so the bad data is not reused.
        if(giftBeans == null){
            ToastUtils.showShort("数据解析失败！");
            ACache.get(getContext()).remove("gift_data"); //清空缓存数据
            return;
        }
        // This is a ceiling division by 8. For example, 19 gifts give 2 + 1 = 3 pages, while 16
        // gifts give exactly 2.
        int pageCount = giftBeans.size() / 8 + (giftBeans.size() % 8 == 0 ? 0 : 1);
        List<SentGiftBean>[] pages = new List[pageCount];
        for (int pagenum=0; pagenum<pageCount; pagenum++){
            if(pages[pagenum] == null){
                pages[pagenum] = new ArrayList<>();
            }
            //如果大于8个 就分页
            int count = pagenum == pageCount - 1 && giftBeans.size() % 8 != 0 ? giftBeans.size() % 8:8;
            for (int i=0; i<count; i++) {
                pages[pagenum].add(giftBeans.get(pagenum*8+i));
            }
        }
        // The indicator is built before the adapter is set, so it gets one circle per page.
        setIndicator(pageCount); //设置indicator
        viewPager.setAdapter(new VPAdapter(pages));
    }

    public OnGiftListener getOnGiftListener() {
        return onGiftListener;
    }

    public void setOnGiftListener(OnGiftListener onGiftListener) {
        this.onGiftListener = onGiftListener;
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if(call.isSuccess()){
            // The list is read as a raw JSON string from data.getGiftList.giftList.
            String giftList = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getGiftList"), "giftList");
            if(StringUtils.isEmpty(giftList)){
                ToastUtils.showShort("数据解析失败！");
            }else{
                // The raw string is cached before parsing. If setData then fails to parse it,
                // setData removes it again.
                ACache.get(getContext()).put("gift_data",giftList);
                setData(giftList);
            }
        }else{
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onResponseError(Throwable error, RequestCall call) {
        super.onResponseError(error, call);
        ToastUtils.showShort("网络连接出错!");
    }

    /**
     * Holds one RecyclerView per page. Each one is created lazily and kept in views, so a page
     * destroyed by the pager reuses its view when it comes back, but it is bound again every time.
     */
    class VPAdapter extends PagerAdapter {
        private List<SentGiftBean>[] pageData;
        private RecyclerView[] views;

        public VPAdapter(List<SentGiftBean>[] pageData) {
            this.pageData = pageData;
            views = new RecyclerView[getCount()];
        }

        @Override
        public int getCount() {
            return pageData == null?0:pageData.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if(views[position] == null){
                views[position] = getGiftView();
            }
            RecyclerView view = views[position];
            container.addView(view);
            bindView(view,pageData[position]);
            return view;
        }

        private void bindView(RecyclerView rv, final List<SentGiftBean> data) {
            DelegateAdapter delegateAdapter = AdapterFactory.bindAdapter(rv, 10);
            // Four columns, so a full page of eight gifts fills two rows.
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setGap(UIUtil.dip2px(getContext(), 1));
            BDAdapter adapter = new BDAdapter(getContext(), gridLayoutHelper, R.layout.item_select_gift, data.size(), 0) {
                @Override
                public void onBindViewHolder(final BViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    final SentGiftBean sentGiftBean = data.get(position);
                    // A gift with a bundled resource shows its asset picture instead of the remote
                    // picture URL.
                    final GifRes gifRes = GiftItemResUtils.getGiftResbyid(sentGiftBean.getLiveGiftId());
                    String pic = sentGiftBean.getLiveGiftPic();
                    if(gifRes!=null){
                        pic = "file:///android_asset/"+gifRes.getPic();
                    }
                    holder.image(R.id.iv_gift,pic).text(R.id.tv_title,sentGiftBean.getLiveGiftName()).text(R.id.tv_price,sentGiftBean.getLiveGiftMoney());
                    // The tag marker is shown only for gifts whose type is "2".
                    holder.visibility(R.id.iv_tag, sentGiftBean.getLiveGiftType().equals("2") ? View.VISIBLE : View.GONE);
                    holder.itemView.setTag(sentGiftBean);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a gift that has a bundled animation loads that animation
                            // into the cell's image.
                            if(gifRes != null && !StringUtil.isEmpty(gifRes.getGif())){
                                ImageView imageView = holder.itemView.findViewById(R.id.iv_gift);
                                ImgUtils.Glide(imageView,"file:///android_asset/"+gifRes.getGif(), new RequestOptions());
                            }

                            holder.itemView.setSelected(true);
                            if(selView != null){
                                SentGiftBean sel = (SentGiftBean) selView.getTag();
                                // Tapping the gift that is already selected returns here, so it
                                // stays selected and keeps playing its animation.
                                if(sel.getLiveGiftId().equals(sentGiftBean.getLiveGiftId()))return;
                                if(sel!=null){ //恢复之前选中的礼物
                                    // Puts the static picture back on the previously selected
                                    // cell, preferring the bundled asset picture over the remote
                                    // one, before deselecting it.
                                    ImageView imageView = selView.findViewById(R.id.iv_gift);
                                    GifRes gifResbyid = GiftItemResUtils.getGiftResbyid(sel.getLiveGiftId());
                                    RequestOptions options = new RequestOptions();
                                    if(gifResbyid != null && !StringUtil.isEmpty(gifResbyid.getPic())){
                                        ImgUtils.Glide(imageView,"file:///android_asset/"+gifResbyid.getPic(), options);
                                    }else{
                                        ImgUtils.Glide(imageView,sel.getLiveGiftPic(), options);
                                    }
                                }
                                selView.setSelected(false);
                            }
                            // This cell becomes the selection that the send button reads.
                            selView = holder.itemView;
                        }
                    });
                }
            };
            delegateAdapter.addAdapter(adapter);
        }

        private RecyclerView getGiftView() {
            RecyclerView rv = new RecyclerView(getContext());
            rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            rv.setBackgroundColor(Color.parseColor("#E4E4E4"));
            return rv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in views for reuse.
            if (object instanceof View)
                container.removeView((View) object);
        }

    }

    private void setIndicator(int size) {
        CircleNavigator circleNavigator = new CircleNavigator(getContext());
        // Shows one circle per page and binds it to the pager so the highlighted circle follows
        // swipes.
        circleNavigator.setCircleCount(size);
        circleNavigator.setCircleBgColor(Color.parseColor("#CECECE"));
        circleNavigator.setCircleColor(getContext().getResources().getColor(R.color._colorPrimary));
        circleNavigator.setBgStyle(Paint.Style.FILL);
        magicIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Lets callers refresh the displayed balance while the dialog stays open, for example after a
     * gift has been paid for.
     */
    public void updataMoney() {
        balance.setText(UserInfo.getUserMoney());
    }
}
