/*
 * Shows a live stream in a small floating box that the user can drag and tap. The constructor
 * inflates the box and wires its dismiss button. setRtmpUrl sizes the box, replaces any running
 * LivePlayManger with a new one that plays the URL into the box's texture view, and posts a
 * LivePause event on EventBus. The dragTouch listener moves the box within the display width and
 * this view's height, and reports quick, short taps to floatClickListener, while onLayout puts the
 * box at the bottom-right corner. onResume, onStop and onDestroy forward lifecycle calls to the
 * player while one exists.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.TimeUtils;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.commin.LivePlayManger;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;

public class FloatVideoView extends FrameLayout {

    private String TAG = "FloatVideoView";

    private View.OnClickListener floatClickListener;
    public FloatVideoView(Context context) {
        this(context, null);
    }

    public FloatVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private AdvanceTextureView textureView;
    /**
     * textureView is the surface the player draws into; playManger is null until the first
     * setRtmpUrl and again after dismiss, which is why every lifecycle method checks it first.
     */
    private LivePlayManger playManger;

    public FloatVideoView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with a null parent drops the layout root's own size attributes, so the box
        // fills this view until setRtmpUrl gives it a fixed size.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_video_float, null);
        textureView = view.findViewById(R.id.live_texture);

        addView(view);
        // The dismiss button removes the inflated layout, stops and releases the player, and
        // clears the reference, so later onResume/onStop/onDestroy calls do nothing.
        view.findViewById(R.id.iv_dismiss).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                removeView(view);
                onStop();
                onDestroy();
                playManger=null;

            }
        });

    }


    /**
     * The listener receives the box view (child 0) when dragTouch recognises a tap; while it is
     * null, taps are ignored.
     */
    public void setFloatClickListener(OnClickListener floatClickListener) {
        this.floatClickListener = floatClickListener;
    }

    public OnClickListener getFloatClickListener() {
        return floatClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated from a layout, the video box is dragged and tapped inside this view; a view
        // built in code as a window (ZhiBoFloatViewService) is moved by its owner instead.
        getChildAt(0).setOnTouchListener(dragTouch);
    }


    /**
     * orient picks the box shape: FIT gives a landscape 190 by 120 dp box, and any other value,
     * FULL included, gives a portrait 120 by 190 dp box.
     */
    public void setRtmpUrl(String url,int orient) {

        Context context = getContext();

        int width=0;
        int height=0;

        if (orient ==FIT){
            width =  UIUtil.dip2px(context, 190);
            height = UIUtil.dip2px(getContext(), 120);
        }else {
            width =  UIUtil.dip2px(context, 120);
            height = UIUtil.dip2px(getContext(), 190);
        }

        // Only the size changes here; the box's position still comes from onLayout.
        LayoutParams layoutParams = new LayoutParams(width,height);

        getChildAt(0).setLayoutParams(layoutParams);

        // A player already held in playManger is released before the new one is created.
        onDestroy();
        playManger = new LivePlayManger(getContext(), textureView, url, VideoScaleMode.FULL);
        playManger.initPlayer();
        playManger.start();
        // Posted on every call, after the new player has started.
        EventBus.getDefault().post(new Event.LivePause());
    }

    /**
     * xMove and yMove hold the net finger travel in pixels since the last ACTION_DOWN, and
     * mCurrentClickTime holds that down time; dragTouch reads them on ACTION_UP to tell a tap from
     * a drag.
     */
    private int xMove;
    private int yMove;

    private long mCurrentClickTime;


    /**
     * Shape codes for the orient argument of setRtmpUrl; only FIT is tested there.
     */
    public static final int FULL = 1;
    public static final int FIT = 2;

    private OnTouchListener dragTouch = new OnTouchListener() {


        // Raw screen coordinates of the previous event, so each move is applied as a delta from it
        // rather than from the press point.
        int lastX;
        int lastY;

        @Override
        public boolean onTouch(final View view, MotionEvent event) {


            int action = event.getAction();


            // The right edge is clamped to the display width in pixels, while the bottom is
            // clamped to getHeight of the enclosing FloatVideoView, not the screen.
            final int width = view.getContext().getResources().getDisplayMetrics().widthPixels;


            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    mCurrentClickTime = TimeUtils.getNowMills();
                    xMove = 0;
                    yMove = 0;
                    // falls through so the view is laid out and clamped on touch down as well
                case MotionEvent.ACTION_MOVE:

                    // Both deltas are zero on the fall-through from ACTION_DOWN, because lastX and
                    // lastY were set from the same event.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    xMove += dx;
                    yMove += dy;
                    int l = view.getLeft() + dx;
                    int b = view.getBottom() + dy;
                    int r = view.getRight() + dx;
                    int t = view.getTop() + dy;

                    //下面判断移动是否超出屏幕
                    if (l < 0) {
                        l = 0;
                        r = l + view.getWidth();
                    }
                    if (t < 0) {
                        t = 0;
                        b = t + view.getHeight();
                    }
                    // Each clamp keeps the box's size by moving the opposite edge: with a 1080 px
                    // display and a 300 px wide box, l = 900 gives r = 1200, so r becomes 1080 and
                    // l becomes 780.
                    if (r > width) {
                        r = width;
                        l = r - view.getWidth();
                    }
                    if (b > getHeight()) {
                        b = getHeight();
                        t = b - view.getHeight();
                    }
                    // layout moves the box without touching its params, so a later layout pass of
                    // this view puts it back at the corner chosen in onLayout.
                    view.layout(l, t, r, b);


                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    view.postInvalidate();

                    break;
                case MotionEvent.ACTION_UP:
                    // A press held longer than 300 ms never counts as a tap, however little it
                    // moved.
                    if (TimeUtils.getNowMills() - mCurrentClickTime > 300) {
                        return true;
                    }
                    // The test uses net travel, not path length: moving 30 px right and then 25 px
                    // back leaves xMove at 5, which still counts as a tap if released within 300
                    // ms.
                    if (Math.abs(xMove) < 20 && Math.abs(yMove) < 20) {
                        if (floatClickListener != null) {
                            floatClickListener.onClick(getChildAt(0));
                        }
                    }

                    break;
                default:
                    break;
            }
            // Every event is consumed, so the box's own touch and click handling never receives
            // them.
            return true;
        }
    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


        // The child is pinned 20 dp in from the right and bottom edges, using this view's own
        // width and height because child coordinates are relative to it; a 1080 by 1920 px view, a
        // 300 by 200 px child and a 60 px margin give (720, 1660, 1020, 1860). The count check
        // covers the state after dismiss has removed the child.
        if (getChildCount() > 0) {

            View child = getChildAt(0);
            int m = UIUtil.dip2px(getContext(), 20);
            int dleft = right - left - child.getWidth() - m;
            int dtop = bottom - top - child.getHeight() - m;
            int dright = right - left - m;
            int dbottom = bottom - top - m;
            child.layout(dleft, dtop, dright, dbottom);

        }
    }


    /**
     * The owner forwards its own lifecycle here; before the first setRtmpUrl there is no player
     * and nothing happens.
     */
    public void onResume() {

        if (this.playManger != null) {
            playManger.onResume();
        }

    }


    public void onStop() {

        if (this.playManger != null) {
            playManger.onStop();
        }

    }

    /**
     * Releases the player but keeps the reference; dismiss clears it, and setRtmpUrl overwrites it
     * with a new player.
     */
    public void onDestroy() {
        if (this.playManger != null) {
            playManger.onDestroy();
        }

    }
}
