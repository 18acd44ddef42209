/*
 * Shows a live stream in a draggable window drawn over other apps, and returns to the live room
 * when that window is tapped. start() saves the caller's context in a static field and passes the
 * token, stream URL, scale mode and room id as extras. onCreate prepares one set of window layout
 * params, and each onStartCommand replaces any window already shown with a new FloatVideoView. The
 * touch listener moves the window by editing those shared params and treats a short, nearly still
 * press as a click. That click calls the view's click listener, which opens the room with the
 * saved context and takes the window down.
 */
package cn.mivetia.yyny.component.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.widget.FloatVideoView;

public class ZhiBoFloatViewService extends Service {
    private WindowManager    windowManager;
    private LayoutParams     layoutParams;
    public static  boolean             isStarted    = false;
    /**
     * Set by start(); the click listener uses this context, not the service, to open the live
     * room.
     */
    public static  Context             context;
    private        FloatVideoView floatVideoView;

    public ZhiBoFloatViewService() {
    }

    public static void start(Context c, final String yyToken, final String rtmp, int scaleMode, String liveId) {
        context = c;
        Intent intent = new Intent(c, ZhiBoFloatViewService.class);
        intent.putExtra("yyToken", yyToken);
        intent.putExtra("rtmp", rtmp);
        intent.putExtra("scaleMode", scaleMode);
        intent.putExtra("liveId", liveId);
        c.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isStarted = true;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // These params are shared with the touch listener, which moves the window by changing x
        // and y.
        layoutParams = new LayoutParams();
        // From API 26, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL passes
        // touches outside the window through, so the window only takes touches that land on it.
        layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
        // Sets the starting offset of 300 px on each axis. The same params object keeps the last
        // dragged position, so a window shown again appears where the previous one was left.
        layoutParams.x = 300;
        layoutParams.y = 300;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String yyToken = intent.getStringExtra("yyToken");
        String rtmp = intent.getStringExtra("rtmp");
        int scaleMode = intent.getIntExtra("scaleMode", 0);
        String liveId = intent.getStringExtra("liveId");
        Log.i("float-view", rtmp + "," + scaleMode + "," + liveId);
        initZhiBoFloatView(yyToken, rtmp, scaleMode, liveId);
        // Not restarted by the system after its process dies: a restart has no intent to show.
        return START_NOT_STICKY;
    }

    private void initZhiBoFloatView(final String yyToken, final String rtmp, int scaleMode, String liveId) {

        // Settings.canDrawOverlays exists only from API 23, so older systems stop here with a
        // toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ToastUtils.showLong("系统不支持悬浮窗功能!");
            return;
        }

        // 悬浮窗权限检测
        if (Settings.canDrawOverlays(this)) {
            // The previous window is removed first, so starting again shows one window instead of
            // stacking a second one.
            removeZhiBoFloatView();
            floatVideoView = new FloatVideoView(this);
            floatVideoView.setRtmpUrl(rtmp, scaleMode);
            floatVideoView.setFloatClickListener(new FloatingOnClickListener(yyToken, liveId));
            windowManager.addView(floatVideoView, layoutParams);
            // Because onTouch returns true for every event, a tap reaches the click listener only
            // through the ACTION_UP check in FloatingOnTouchListener.
            floatVideoView.setOnTouchListener(new FloatingOnTouchListener());// 整体设置移动事件和点击事件
        } else {
            ToastUtils.showLong("请在设置,应用权限管理中开启悬浮窗");
        }

    }

    /** Takes the overlay shown, if any, off the screen and releases its player. */
    private void removeZhiBoFloatView() {
        // getParent() is null once the view has been removed, so a view that was already taken off
        // the screen is not destroyed or removed a second time.
        if (floatVideoView != null && floatVideoView.getParent() != null) {
            floatVideoView.onDestroy();
            windowManager.removeViewImmediate(floatVideoView);
        }
    }

    @Override
    public void onDestroy() {
        removeZhiBoFloatView();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class FloatingOnClickListener implements View.OnClickListener {

        private String yyToken;// 悠悠token，如果外部保存最好，否则初始化再度刷新获取
        private String liveId;

        public FloatingOnClickListener() {
        }

        public FloatingOnClickListener(String yyToken, String liveId) {
            this.yyToken = yyToken;
            this.liveId = liveId;
        }

        @Override
        public void onClick(View view) {
            //返回直播间
            Yiyi.joinLiveRoom("", yyToken, liveId, "", ZhiBoFloatViewService.context);
            // the room plays the live itself: the overlay's player stops with it
            floatVideoView.onDestroy();
            // removeViewImmediate detaches the view synchronously, so getParent() is null at once
            // and a later removeZhiBoFloatView skips this view.
            windowManager.removeViewImmediate(floatVideoView);
        }

    }

    /**
     * 自定义 Touch Listener 设置窗口的移动与点击
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        /**
         * Last raw screen position seen, so each ACTION_MOVE applies only the step since the
         * previous event.
         */
        private int                    x;
        private int                    y;
        private long mCurrentClickTime;
        /**
         * Net drag since ACTION_DOWN, used to tell a tap from a drag.
         */
        private int                    xMove, yMove;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case android.view.MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    // 记录按下时间,用于判断单击
                    mCurrentClickTime = TimeUtils.getNowMills();
                    xMove = 0;
                    yMove = 0;
                    break;
                case android.view.MotionEvent.ACTION_UP:
                    // 计算按下的时长
                    long currentClickDuration = TimeUtils.getNowMills() - mCurrentClickTime;
                    // A tap is a press of at most 300 ms with under 20 px of net movement on each
                    // axis. For example, 250 ms with a 5 px drift counts as a click, while 400 ms
                    // or a 25 px drag does not.
                    if (currentClickDuration <= 300 && Math.abs(xMove) < 20 && Math.abs(yMove) < 20) {
                        if (floatVideoView.getFloatClickListener() != null) {
                            floatVideoView.getFloatClickListener().onClick(floatVideoView);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // Deltas use raw screen coordinates, which stay steady while the window itself
                    // moves under the finger.
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    xMove += movedX;
                    yMove += movedY;
                    // For example, from x = 300 a 15 px move to the right sets x to 315, and
                    // updateViewLayout repositions the window there.
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    windowManager.updateViewLayout(view, layoutParams);
                    view.postInvalidate();
                    break;
            }
            // Consuming every event keeps the view's own touch handling from also acting on the
            // gesture.
            return true;
        }

    }

}
