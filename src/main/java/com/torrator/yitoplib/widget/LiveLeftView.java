/*
 * Shows a live room's left panel: a chat list and a gift banner area. addChat stores lines in msgs
 * and rebinds a SlimAdapter that draws user lines with a yellow name prefix and optional level
 * badge, and system lines in green. A scroll listener keeps autoScroll true only while the last
 * row is fully visible; otherwise new lines raise an unread counter in tv_no_read, and tapping it
 * returns to the bottom. Gifts go to a RewardLayout set up in initReward, whose adapter counts
 * repeated sends through onUpdate; the host forwards pause, resume and destroy to it.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.BViewHolder;
import com.torrator.yitoplib.bean.GifRes;
import com.torrator.yitoplib.bean.GiftBean;
import com.torrator.yitoplib.bean.User;
import com.torrator.yitoplib.commin.AnimUtils;
import com.torrator.yitoplib.commin.GiftItemResUtils;
import com.torrator.yitoplib.widget.gift.NumView;
import com.torrator.yitoplib.widget.gift.RewardLayout;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public class LiveLeftView extends LinearLayout {

    private RecyclerView recyclerView;
    /**
     * True while the list should follow new messages; it starts true so the first lines scroll
     * into view.
     */
    private boolean autoScroll = true;
    private TextView tv_no_read;
    /**
     * Messages added while autoScroll was false; reset to 0 whenever the bottom is reached or
     * tv_no_read is tapped.
     */
    private int noRead;
    private List<ChatMsg> msgs;
    private SlimAdapter mAdapter;
    private RewardLayout rewardLayout;

    public LiveLeftView(Context context) {
        this(context, null);
    }

    public LiveLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.play_live_left, null);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(inflate);
        setOrientation(VERTICAL);

        // The gift area is found in the constructor rather than in onFinishInflate because
        // initReward, called next, needs it.
        rewardLayout = inflate.findViewById(R.id.rl_gift);
        initReward();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The chat views are looked up here, so addChat and the scroll handling work only after
        // onFinishInflate has run.
        recyclerView = findViewById(R.id.rv_chat);
        tv_no_read = findViewById(R.id.tv_no_read);
        setAdapter(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Reaching the last row turns following back on and clears the counter; with an
                // empty list both sides are -1 (RecyclerView.NO_POSITION, and 0 minus 1), so an
                // empty list counts as being at the bottom.
                if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                    autoScroll = true;
                    noRead = 0;
                    tv_no_read.setVisibility(GONE);
                } else {
                    // Any other position, such as after the user scrolls up, stops following, so
                    // addChat counts new lines instead of scrolling.
                    autoScroll = false;
                }
            }
        });
        tv_no_read.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                autoScroll = true;
                noRead = 0;
                tv_no_read.setVisibility(GONE);
                recyclerView.smoothScrollToPosition(msgs.size());
            }
        });
    }

    private void setAdapter(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = SlimAdapter.create().register(R.layout.item_chat_msg, new SlimInjector<ChatMsg>() {
            @Override
            public void onInject(ChatMsg data, IViewInjector injector) {
                // Rows are recycled, so each branch resets what the other changes: the badge
                // visibility here, and the text colour in both branches (white in bindUserChat,
                // green for system lines).
                injector.visibility(R.id.tv_level, data.type == ChatType.User ? VISIBLE : GONE);
                if (data.type == ChatType.User) {
                    boolean hasLevel;
                    // A user whose level is empty gets no badge and, through hasLevel, no indent.
                    if (StringUtil.isEmpty(data.user.getLiveManLevel())) {
                        hasLevel = false;
                        injector.visibility(R.id.tv_level, GONE);
                    } else {
                        hasLevel = true;
                        injector.visibility(R.id.tv_level, VISIBLE);
                        injector.text(R.id.tv_level, data.user.getLiveManLevel());
                    }
                    bindUserChat(data.user, data.text, injector, hasLevel);
                } else {
                    injector.textColor(R.id.tv_text, Color.parseColor("#74F867")).text(R.id.tv_text, data.text);

                }
            }
        }).attachTo(recyclerView);
    }

    private void bindUserChat(User user, String text, IViewInjector injector, boolean hasLevel) {
        // The four leading tabs indent the text only when a level badge is shown.
        String content = String.format("%s%s:%s", hasLevel ? "\t\t\t\t" : "", user.getLiveManName(), text);
        TextView tv_text = injector.findViewById(R.id.tv_text);
        tv_text.setTextColor(Color.WHITE);
        // The text is cleared before the span is appended, so a recycled row does not keep its
        // previous line.
        tv_text.setText("");
        SpannableString span = new SpannableString(content);
        // The yellow span covers the name and the colon: for name "Amy" without a level, content
        // is "Amy:hi" and len is 3 + 1 = 4; with a level, content starts with four tabs and len is
        // 3 + 5 = 8, covering tabs, name and colon.
        int len = user.getLiveManName().length();
        if (hasLevel) len += 5;
        else len += 1;
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#F8DB3C")), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_text.append(span);
    }

    public enum ChatType {
        System, User
    }

    public void addGift(GiftBean giftBean) {
        rewardLayout.put(giftBean);
    }

    public void addChat(User user, String text, ChatType type) {
        // Empty text is dropped, and so is a User line without a user; System lines may carry a
        // null user.
        if (StringUtil.isEmpty(text) || (user == null && type == ChatType.User)) return;
        if (null == msgs) msgs = new ArrayList<>();
        msgs.add(new ChatMsg(user, text, type));
        // The same growing list is passed each time, so the adapter is given the whole history on
        // every call.
        mAdapter.updateData(msgs);
        if (autoScroll) {
            recyclerView.smoothScrollToPosition(msgs.size());
        } else {
            // While not following, the line is only counted; tv_no_read then shows the count
            // followed by a fixed suffix, so 3 unread lines show "3条未读".
            noRead++;
            if (noRead > 0) {
                tv_no_read.setVisibility(VISIBLE);
                tv_no_read.setText(noRead + "条未读");
            }
        }
    }

    public class ChatMsg {
        /**
         * Null for System lines.
         */
        User user;
        String text;
        ChatType type;

        public ChatMsg(User user, String text, ChatType type) {
            this.user = user;
            this.text = text;
            this.type = type;
        }
    }

    /**
     * The host forwards its pause, resume and destroy events through these three methods to the
     * gift area.
     */
    public void onPause() {
        if (null != rewardLayout) {
            rewardLayout.onPause();
        }
    }

    public void onResume() {
        if (null != rewardLayout) {
            rewardLayout.onResume();
        }
    }

    public void onDestroy() {
        if (null != rewardLayout) {
            rewardLayout.onDestroy();
        }
    }

    private void initReward() {
        rewardLayout.setGiftAdapter(new RewardLayout.GiftAdapter<GiftBean>() {

            private void bindView(View inflate, GiftBean giftBean) {
                // The gift artwork is looked up by gift id and loaded from the app's assets; when
                // no resource is found, iv_gift is left as it was.
                GifRes giftResbyid = GiftItemResUtils.getGiftResbyid(giftBean.getTheGiftId() + "");
                BViewHolder holder = new BViewHolder(inflate);
                holder.image(R.id.iv_avatar, giftBean.getUserAvatar())
                        .text(R.id.tv_name, giftBean.getUserName())
                        .text(R.id.tv_title, "送出 " + giftBean.getGiftName());
                if (null != giftResbyid)
                    holder.image(R.id.iv_gift, "file:///android_asset/" + giftResbyid.getPic());
            }

            @Override
            public View onInit(View view, GiftBean giftBean) {
                NumView numView = view.findViewById(R.id.num_view);
                // A new entry starts its count at the size of this send, so a send of 1 shows 1.
                giftBean.setTheGiftCount(giftBean.getTheSendGiftSize());
                numView.setNum(giftBean.getTheGiftCount());
                bindView(view, giftBean);
                return view;
            }

            @Override
            public View onUpdate(View view, GiftBean giftBean) {
                NumView numView = view.findViewById(R.id.num_view);
                // A matching send adds to the running total and stamps the refresh time: an entry
                // at 1 that receives a send of 5 shows 6.
                giftBean.setTheLatestRefreshTime(System.currentTimeMillis());
                int currentCount = giftBean.getTheGiftCount() + giftBean.getTheSendGiftSize();
                giftBean.setTheGiftCount(currentCount);
                numView.setNum(currentCount);
                bindView(view, giftBean);
                return view;
            }

            @Override
            public void addAnim(View view) {
                // The count is hidden while the entry plays its entrance animation, then shown and
                // animated when that animation ends.
                Animation animation = AnimUtils.getInAnimation(getContext());
                final NumView numView = view.findViewById(R.id.num_view);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        numView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        numView.setVisibility(View.VISIBLE);
                        numView.anim();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(animation);
            }

            @Override
            public AnimationSet outAnim() {
                return AnimUtils.getOutAnimation(getContext());
            }

            @Override
            public boolean checkUnique(GiftBean current, GiftBean old) {
                // Returns true only when both gift id and user id match; a different gift from the
                // same user, or the same gift from another user, returns false.
                return current.getTheGiftId() == old.getTheGiftId() && current.getTheUserId() == old.getTheUserId();
            }

            @Override
            public GiftBean generateBean(GiftBean bean) {
                try {
                    // If clone throws CloneNotSupportedException, the stack trace is printed and
                    // the method falls through to return null.
                    return (GiftBean) bean.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
}
