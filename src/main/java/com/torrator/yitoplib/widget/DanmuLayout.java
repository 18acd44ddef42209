/*
 * Queues gift and text danmu and scrolls each one across one of three stacked 40dp lanes, from the
 * right screen edge to past the left edge. addGift parses JSON into a Gift and addText wraps a
 * user and a message; both enqueue and then call showView. showView takes one item, builds its
 * view, places it in the next lane in the order center, bottom, top, and starts an 8-second
 * translation. Lane flags hold items back while all three lanes are busy. A lane is freed once its
 * view's translation drops below zero, which calls showView again, and a Handler retries when
 * items arrive less than 800 ms apart. onFinishInflate creates the lanes, so it must run before
 * showView, and onDestroy cancels running animators.
 */
package com.torrator.yitoplib.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.torrator.yitoplib.Logs;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.adapter.BViewHolder;
import com.torrator.yitoplib.bean.GifRes;
import com.torrator.yitoplib.bean.User;
import com.torrator.yitoplib.commin.GiftItemResUtils;
import com.torrator.yitoplib.commin.ImgUtils;
import com.torrator.yitoplib.commin.JSONUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class DanmuLayout extends LinearLayout {


    /**
     * Bounded at 1024 items; put waits on the calling thread once the queue is full.
     */
    private BlockingQueue<Object> danmuQueue = new ArrayBlockingQueue<>(1024);
    private FrameLayout top, center, bottom;
    /**
     * Each flag is true while that lane's latest view has not yet crossed translationX 0.
     */
    private boolean topShow, centerShow, bottomShow;
    /**
     * Holds the animators that are still running; each removes itself in onAnimationEnd.
     */
    private List<ObjectAnimator> anims = new ArrayList<>();
    private int sWidth;
    /**
     * Lane for the next view: 0 is center, 1 is bottom, 2 is top.
     */
    private int addPos;
    /**
     * Time of the last dequeue, used to space items at least 800 ms apart.
     */
    private long lastTime;

    public DanmuLayout(Context context) {
        this(context, null);
    }

    public DanmuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The screen width fixes where each scroll starts and ends.
        sWidth = ScreenUtils.getScreenWidth();
        setOrientation(LinearLayout.VERTICAL);
        // Message 1 is the delayed retry of showView posted when two items come too close
        // together.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    showView();
                }
            }
        };

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        top = new FrameLayout(getContext());
        // All three lanes share these params: full width and 40dp high, stacked vertically.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(getContext(), 40));
        top.setLayoutParams(params);
        center = new FrameLayout(getContext());
        center.setLayoutParams(params);
        bottom = new FrameLayout(getContext());
        bottom.setLayoutParams(params);

        addView(top);
        addView(center);
        addView(bottom);

    }

    /**
     * The caption is built as "%s个 %s", so a count of "3" and the name "Rose" give "3个 Rose". The
     * gift icon is set only when the id lookup finds a resource, and it is loaded from the app's
     * assets.
     */
    private View getGiftView(Gift gift) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gift_danmu, null);
        BViewHolder holder = new BViewHolder(view);
        holder.text(R.id.tv_name, gift.userName)
                .text(R.id.tv_gift_name, String.format("%s个 %s", gift.giftCount, gift.getLiveGiftName()))
                .image(R.id.iv_avatar, gift.userImg);
        GifRes res = GiftItemResUtils.getGiftResbyid(gift.liveGiftId);
        if (res != null)
            holder.image(R.id.iv_gift, "file:///android_asset/" + res.getPic());
        return view;
    }

    /**
     * The line reads "name:text", and an empty message shows as an empty string after the colon.
     */
    private View getTextView(TextDanmu danmu) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.text_danmu, null);
        CircleImageView icAvatar = view.findViewById(R.id.ic_avatar);

        ImgUtils.Glide(icAvatar, danmu.getUser().getLiveManImg(), new RequestOptions());
        ((TextView) view.findViewById(R.id.tv_text)).setText(String.format("%s:%s", danmu.getUser().getLiveManName(), danmu.getText()));
        return view;
    }


    /**
     * If parsing gives null, nothing is queued, but showView still runs so earlier items can
     * drain.
     */
    public void addGift(String data) {
        try {
            Gift bean = JSONUtils.getClass(data, Gift.class);
            if (bean != null)
                danmuQueue.put(bean);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        showView();
    }

    public void addText(User user, String text) {
        try {
            danmuQueue.put(new TextDanmu(user, text));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        showView();
    }

    public void onDestroy() {
        if (anims != null) {
            // cancelling ends the animation, which removes it from the list, so walk backwards
            for (int i = anims.size() - 1; i >= 0; i--) {
                anims.get(i).cancel();
            }
        }
    }


    private Handler handler;


    public void showView() {

        if (danmuQueue.size() <= 0) return;
        // All lanes are busy; the next lane to free up calls showView again.
        if (topShow && centerShow && bottomShow) return;
        long nowMills = TimeUtils.getNowMills();
        long mills = nowMills - lastTime;
        // keep at least 800 ms between two danmu, retry later otherwise
        if (mills < 800) {
            // For example, if the last item left 300 ms ago, the retry fires in 500 ms.
            handler.sendEmptyMessageDelayed(1, 800 - mills);
            return;
        }
        lastTime = nowMills;
        View view = null;
        try {
            // The size check above means the queue had an item when it was checked.
            Object item = danmuQueue.take();
            Logs.i(this, item.toString());
            if (item instanceof Gift) {
                view = getGiftView(((Gift) item));
            } else if (item instanceof TextDanmu) {
                view = getTextView(((TextDanmu) item));
            }
            // Any item type other than the two bean types is dropped, but lastTime has already
            // been updated.
            if (view == null) return;
            // Lanes are filled round-robin. addPos is passed to getAnim so the update listener
            // knows which flag to clear.
            if (addPos == 0) {
                center.addView(view);
                centerShow = true;
                getAnim(view, addPos).start();
                addPos = 1;
            } else if (addPos == 1) {
                bottom.addView(view);
                bottomShow = true;
                getAnim(view, addPos).start();
                addPos = 2;
            } else {
                top.addView(view);
                topShow = true;
                getAnim(view, addPos).start();
                addPos = 0;

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }


    /**
     * Moves translationX from sWidth to -1.5 × sWidth over 8000 ms; with a width of 1080 the view
     * goes from 1080 to -1620, so it starts fully off the right edge and ends fully past the left.
     */
    private ObjectAnimator getAnim(View view, int addPos) {

        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", sWidth, -sWidth * 1.5f).setDuration(8000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Logs.i(DanmuLayout.this, "getAnimatedValue:" + animation.getAnimatedValue());
                // The null tag makes the lane release happen once per view, because the listener
                // keeps firing after the value turns negative.
                if ((float) animation.getAnimatedValue() < 0 && view.getTag() == null) {
                    if (addPos == 0) centerShow = false;
                    else if (addPos == 1) bottomShow = false;
                    else if (addPos == 2) topShow = false;
                    view.setTag("");
                    // Freeing the lane at once pulls the next queued item in, so a new view can
                    // enter while this one is still leaving.
                    showView();
                }
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) view.getParent()).removeView(view);
                anims.remove(anim);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anims.add(anim);
        return anim;
    }


    /**
     * Populated from the JSON passed to addGift.
     */
    private class Gift {

        private String liveGiftName;
        private String userName;
        private String giftCount;
        private String liveGiftId;
        private String userId;
        private String userImg;


        public String getLiveGiftName() {
            return liveGiftName;
        }

        public void setLiveGiftName(String liveGiftName) {
            this.liveGiftName = liveGiftName;
        }

        public String getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(String giftCount) {
            this.giftCount = giftCount;
        }

        public String getLiveGiftId() {
            return liveGiftId;
        }

        public void setLiveGiftId(String liveGiftId) {
            this.liveGiftId = liveGiftId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }


    class TextDanmu {
        User user;
        String text;

        public TextDanmu(User user, String text) {
            this.user = user;
            this.text = text;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public String getText() {
            // An empty message becomes "" so the caption never shows the raw value.
            return StringUtil.isEmpty(text) ? "" : text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
