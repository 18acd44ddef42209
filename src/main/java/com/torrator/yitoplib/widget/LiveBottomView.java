/*
 * Builds a live room's bottom bar: five icon buttons whose clicks are reported to a
 * LiveBottomClickListener as indexes 0 to 4, plus a praise effect that plays small bitmaps through
 * an attached DivergeView. The constructor inflates the layout, wires the clicks and, 500 ms later
 * on the main thread, hides buttons according to PlayLiveAct.configure. The praise bitmaps are
 * loaded in onFinishInflate, and the DivergeView must be handed over through setDivergeView; until
 * both have happened, praise clicks start no animation. onDestroy drops the bitmaps, after which
 * Provider returns null.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torrator.yitoplib.R;
import com.torrator.yitoplib.ui.live.PlayLiveAct;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class LiveBottomView extends LinearLayout implements View.OnClickListener {
    private LiveBottomClickListener liveBottomClickListener;
    private DivergeView divergeView;
    private ArrayList<Bitmap> bitmaps;
    /**
     * Next bitmap position handed to DivergeView.startDiverges; it wraps back to 0 once it reaches
     * the list size, shared by onClick and zan.
     */
    private int mIndex = 0;
    /**
     * Set by the first praise click so the listener hears index 4 only once per view, while the
     * animation still plays on every click.
     */
    private boolean isZan;
    /**
     * Handle to the delayed configure check, disposed after it succeeds or fails.
     */
    Disposable disposable;

    public LiveBottomView(Context context) {
        this(context, null);
    }

    public LiveBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.live_bottom_view, null);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(inflate);
        setOrientation(VERTICAL);
        findViewById(R.id.iv_msg).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_gift).setOnClickListener(this);
        findViewById(R.id.iv_mall).setOnClickListener(this);
        findViewById(R.id.iv_zan).setOnClickListener(this);

        // The check runs 500 ms after construction and is delivered on the main thread so
        // visibility may be changed; if PlayLiveAct.configure is still null then, the buttons keep
        // the visibility the layout gave them.
        Single.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onSuccess(Long aLong) {
                if (null != PlayLiveAct.configure) {
                    // Each flag equal to "2" hides its button with GONE; any other value shows it.
                    findViewById(R.id.iv_gift).setVisibility(PlayLiveAct.configure.getCanLiwu().equals("2") ? GONE : VISIBLE);
                    findViewById(R.id.iv_mall).setVisibility(PlayLiveAct.configure.getCanShop().equals("2") ? GONE : VISIBLE);
                    findViewById(R.id.iv_share).setVisibility(PlayLiveAct.configure.getCanShowFen().equals("2") ? GONE : VISIBLE);
                }
                if (null != disposable) disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                if (null != disposable) disposable.dispose();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The six drawables are added in a fixed order, and positions 0 to 5 are what mIndex and
        // Provider index into; each cast requires the drawable to be a BitmapDrawable.
        bitmaps = new ArrayList<>();
        bitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm1, null)).getBitmap());
        bitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm2, null)).getBitmap());
        bitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm3, null)).getBitmap());
        bitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm4, null)).getBitmap());
        bitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm5, null)).getBitmap());
        bitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm6, null)).getBitmap());
    }

    public void setDivergeView(DivergeView divergeView) {
        this.divergeView = divergeView;
        // Posting defers the work until the DivergeView has been measured, so getMeasuredWidth is
        // its real width: a width of 300 gives the end point (150, 0), the top centre.
        this.divergeView.post(new Runnable() {
            @Override
            public void run() {
                LiveBottomView.this.divergeView.setEndPoint(new PointF(LiveBottomView.this.divergeView.getMeasuredWidth() / 2, 0));
                LiveBottomView.this.divergeView.setDivergeViewProvider(new Provider());
            }
        });
    }

    public LiveBottomClickListener getLiveBottomClickListener() {
        return liveBottomClickListener;
    }

    public void setLiveBottomClickListener(LiveBottomClickListener liveBottomClickListener) {
        this.liveBottomClickListener = liveBottomClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click is ignored, including the praise animation.
        if (getLiveBottomClickListener() == null) return;
        if (v.getId() == R.id.iv_msg) {
            getLiveBottomClickListener().onBottomClick(v, 0);
        } else if (v.getId() == R.id.iv_share) {
            getLiveBottomClickListener().onBottomClick(v, 1);
        } else if (v.getId() == R.id.iv_gift) {
            getLiveBottomClickListener().onBottomClick(v, 2);
        } else if (v.getId() == R.id.iv_mall) {
            getLiveBottomClickListener().onBottomClick(v, 3);
        } else if (v.getId() == R.id.iv_zan) {
            if (!isZan) {
                getLiveBottomClickListener().onBottomClick(v, 4);
                isZan = true;
            }
            if (divergeView != null && bitmaps != null) {
                // The index cycles through every bitmap, 0..5 for the six added.
                if (mIndex == bitmaps.size()) mIndex = 0;
                divergeView.startDiverges(mIndex);
                mIndex++;
            }
        }
    }

    /**
     * Plays the same praise animation as an iv_zan click but without notifying the listener or
     * touching isZan; it shares mIndex, so both paths advance one cycle.
     */
    public void zan() {
        if (divergeView != null && bitmaps != null) {
            if (mIndex == bitmaps.size()) mIndex = 0;
            divergeView.startDiverges(mIndex);
            mIndex++;
        }
    }

    public void onDestroy() {
        // Emptying and nulling the list makes later praise calls skip the animation and makes
        // Provider return null.
        if (bitmaps != null) {
            bitmaps.clear();
            bitmaps = null;
        }
    }

    class Provider implements DivergeView.DivergeViewProvider {
        @Override
        public Bitmap getBitmap(Object tag) {
            // The tag is cast to Integer and used as a position in bitmaps, so it must lie between
            // 0 and the list size minus one.
            return bitmaps == null ? null : bitmaps.get((Integer) tag);
        }
    }

    public interface LiveBottomClickListener {
        /**
         * index is 0 for iv_msg, 1 for iv_share, 2 for iv_gift, 3 for iv_mall and 4 for iv_zan.
         */
        void onBottomClick(View v, int index);
    }
}
