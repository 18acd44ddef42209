/*
 * Animates one bitmap per startDiverges call along its own random cubic Bezier path from the
 * bottom centre to the end point. Each run is an Item in a shared list. Its animator moves t from
 * 0 to 1 over three seconds and invalidates; onDraw places and fades every item from its t, and
 * the end of the animation removes it. Detaching cancels every run and empties the list.
 */
package com.torrator.yitoplib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Floating hearts of a like: each startDiverges call takes a bitmap from the provider and floats
 * it from the bottom centre to the end point along a random cubic Bezier curve, fading out.
 */
public class DivergeView extends View {

    public interface DivergeViewProvider {
        /**
         * Gives the bitmap for a tag; a null result skips that run.
         */
        Bitmap getBitmap(Object tag);
    }

    private static final long DURATION = 3000;

    private final List<Item> items = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DivergeViewProvider provider;
    /**
     * Shared target of every path; when null, the top centre is used.
     */
    private PointF endPoint;

    public DivergeView(Context context) {
        this(context, null);
    }

    public DivergeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DivergeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }

    public void setDivergeViewProvider(DivergeViewProvider provider) {
        this.provider = provider;
    }

    public void startDiverges(Object tag) {
        // Needs a provider and a laid-out view, because random.nextInt(w) below throws when the
        // width is 0.
        if (provider == null || getWidth() == 0) return;
        Bitmap bitmap = provider.getBitmap(tag);
        if (bitmap == null) return;
        final Item item = new Item();
        item.bitmap = bitmap;
        int w = getWidth(), h = getHeight();
        // Starts half a bitmap above the bottom, so the whole image is visible at t = 0.
        item.p0 = new PointF(w / 2f, h - bitmap.getHeight() / 2f);
        item.p3 = endPoint != null ? endPoint : new PointF(w / 2f, 0);
        // The control points get random x values: the first sits in the lower half of the height,
        // the second in the upper half, which bends each path differently.
        item.p1 = new PointF(random.nextInt(w), h * (0.5f + random.nextFloat() / 2));
        item.p2 = new PointF(random.nextInt(w), h * random.nextFloat() / 2);
        items.add(item);
        item.animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        item.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                item.t = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        item.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs on cancel, so a cancelled item leaves the list too.
                items.remove(item);
                invalidate();
            }
        });
        item.animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Item item : items) {
            float t = item.t, u = 1 - t;
            // Cubic Bezier B(t) = u³p0 + 3u²t·p1 + 3ut²·p2 + t³p3 with u = 1 - t, so t = 0 gives
            // p0 and t = 1 gives p3.
            float x = u * u * u * item.p0.x + 3 * u * u * t * item.p1.x + 3 * u * t * t * item.p2.x + t * t * t * item.p3.x;
            float y = u * u * u * item.p0.y + 3 * u * u * t * item.p1.y + 3 * u * t * t * item.p2.y + t * t * t * item.p3.y;
            // Fades along the path: alpha is 255 at the start, (int)(255 * 0.5) = 127 halfway and
            // 0 at the end.
            paint.setAlpha((int) (255 * u));
            canvas.drawBitmap(item.bitmap, x - item.bitmap.getWidth() / 2f, y - item.bitmap.getHeight() / 2f, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Iterates a copy because cancel ends each animation, and the end listener removes the
        // item from items in the middle of the loop.
        for (Item item : new ArrayList<>(items)) item.animator.cancel();
        items.clear();
    }

    private static class Item {
        Bitmap bitmap;
        PointF p0, p1, p2, p3;
        float t;
        ValueAnimator animator;
    }
}
