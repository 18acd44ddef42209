package com.torrator.yitoplib.widget.gift;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import com.torrator.yitoplib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Gift banners of the live room. Each gift shows as a row; the same gift from the same user
 * (checkUnique) adds to the shown row's count instead. At most MAX_ROWS rows are shown, the rest
 * wait in a queue. A row leaves, with the adapter's exit animation, once its stay time has passed
 * since it was shown or last updated, and the next queued gift takes its place. The timer stops
 * while paused.
 */
public class RewardLayout extends LinearLayout {

    public interface GiftAdapter<T extends GiftIdentify> {
        View onInit(View view, T bean);

        View onUpdate(View view, T bean);

        void addAnim(View view);

        AnimationSet outAnim();

        boolean checkUnique(T current, T old);

        T generateBean(T bean);
    }

    private static final int MAX_ROWS = 3;
    private static final long TICK = 300;

    private GiftAdapter adapter;
    private final LinkedList<GiftIdentify> queue = new LinkedList<>();
    private final List<View> leaving = new ArrayList<>();
    /** When each shown row is due to leave: its stay time after it was shown or last updated. */
    private final Map<View, Long> deadlines = new HashMap<>();
    private boolean paused, ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                // deadlines.get is unboxed, so every child must have a deadline. show() adds one
                // before addView.
                if (!leaving.contains(view) && now >= deadlines.get(view)) remove(view);
            }
            // The timer stops itself when nothing is shown or queued. put() and onResume start it
            // again.
            if (getChildCount() == 0 && queue.isEmpty()) {
                ticking = false;
            } else {
                postDelayed(this, TICK);
            }
        }
    };

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setGiftAdapter(GiftAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public void put(GiftIdentify bean) {
        if (adapter == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            GiftIdentify old = (GiftIdentify) view.getTag();
            // Rows that are leaving never take updates; a matching gift then goes to the queue or
            // a new row.
            if (!leaving.contains(view) && adapter.checkUnique(bean, old)) {
                // A shown row takes the incoming count as it is, while a queued match (below) adds
                // the counts.
                old.setTheSendGiftSize(bean.getTheSendGiftSize());
                adapter.onUpdate(view, old);
                // An update restarts the row's stay time from now.
                deadlines.put(view, SystemClock.uptimeMillis() + old.getTheGiftStay());
                return;
            }
        }
        for (GiftIdentify old : queue) {
            if (adapter.checkUnique(bean, old)) {
                old.setTheSendGiftSize(old.getTheSendGiftSize() + bean.getTheSendGiftSize());
                return;
            }
        }
        // The shown or queued bean is the adapter's copy. A null copy drops the gift.
        GiftIdentify copy = adapter.generateBean(bean);
        if (copy == null) return;
        // Leaving rows do not count toward MAX_ROWS. For example, 3 children with 1 leaving leave
        // room for one more row.
        if (getChildCount() - leaving.size() < MAX_ROWS) {
            show(copy);
        } else {
            queue.add(copy);
        }
        startTick();
    }

    @SuppressWarnings("unchecked")
    private void show(GiftIdentify bean) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_reward_gift, this, false);
        // The index is the child position at the time the row is shown.
        bean.setTheCurrentIndex(getChildCount());
        // This is wall-clock time, while the deadlines use uptime.
        bean.setTheLatestRefreshTime(System.currentTimeMillis());
        view.setTag(bean);
        deadlines.put(view, SystemClock.uptimeMillis() + bean.getTheGiftStay());
        adapter.onInit(view, bean);
        addView(view);
        adapter.addAnim(view);
    }

    private void remove(final View view) {
        // The row is marked leaving before it animates, so neither the timer nor put() touches it
        // again.
        leaving.add(view);
        AnimationSet anim = adapter.outAnim();
        view.startAnimation(anim);
        // Removed after the animation's length rather than from its listener, which only runs
        // while the row is being drawn.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                view.clearAnimation();
                leaving.remove(view);
                deadlines.remove(view);
                removeView(view);
                // Freed slots are filled from the queue in arrival order.
                while (!queue.isEmpty() && getChildCount() - leaving.size() < MAX_ROWS) {
                    show(queue.poll());
                }
            }
        }, anim.getDuration());
    }

    private void startTick() {
        if (paused || ticking) return;
        ticking = true;
        postDelayed(tick, TICK);
    }

    public void onPause() {
        paused = true;
        // ticking is reset so that onResume can start a fresh timer.
        ticking = false;
        removeCallbacks(tick);
    }

    public void onResume() {
        paused = false;
        if (getChildCount() > 0 || !queue.isEmpty()) startTick();
    }

    public void onDestroy() {
        onPause();
        queue.clear();
        leaving.clear();
        deadlines.clear();
        removeAllViews();
    }
}
