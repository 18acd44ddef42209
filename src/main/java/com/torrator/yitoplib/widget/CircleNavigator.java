/*
 * Draws page dots for a MagicIndicator: one background circle per page and one filled circle that
 * follows the pager, including between pages during a swipe. The setters only store values;
 * notifyDataSetChanged asks for a new measure and draw, so it should follow a count change. Sizes
 * come from fixed dp values read in the constructor, and the row of dots is centred in whatever
 * width the view gets.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * Page dots, centred: one background dot per page (drawn in the background style and colour) and a
 * filled dot in the circle colour that follows the pager.
 */
public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius 3dp, gap between dots 8dp and ring width 1dp, converted to pixels once.
     */
    private final int radius, spacing, strokeWidth;
    /**
     * The colours start at 0, which is fully transparent, until they are set.
     */
    private int circleCount, circleColor, circleBgColor;
    private Paint.Style bgStyle = Paint.Style.STROKE;
    /**
     * position plus offset is where the filled dot sits. position is the page on the left of a
     * swipe, and offset is its fraction toward the next page.
     */
    private int position;
    private float offset;

    public CircleNavigator(Context context) {
        super(context);
        radius = UIUtil.dip2px(context, 3);
        spacing = UIUtil.dip2px(context, 8);
        strokeWidth = UIUtil.dip2px(context, 1);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleBgColor(int circleBgColor) {
        this.circleBgColor = circleBgColor;
    }

    public void setBgStyle(Paint.Style bgStyle) {
        this.bgStyle = bgStyle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example with radius 6, spacing 16, stroke 2 (pixels) and 3 dots: 3*12 + 2*16 + 4 = 72
        // wide and 12 + 4 = 16 high, before padding. With 0 dots only the stroke and padding
        // remain.
        int w = circleCount * 2 * radius + Math.max(circleCount - 1, 0) * spacing + 2 * strokeWidth
                + getPaddingLeft() + getPaddingRight();
        int h = 2 * radius + 2 * strokeWidth + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float centerX(float index) {
        float total = circleCount * 2 * radius + Math.max(circleCount - 1, 0) * spacing;
        // Centres the row. With width 72 and the same values, the row spans 68 and starts at 2, so
        // the dot centres fall at 8, 36 and 64.
        return (getWidth() - total) / 2f + radius + index * (2 * radius + spacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no pages, nothing is drawn.
        if (circleCount <= 0) return;
        float cy = getHeight() / 2f;
        paint.setStyle(bgStyle);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(circleBgColor);
        for (int i = 0; i < circleCount; i++) canvas.drawCircle(centerX(i), cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleColor);
        // The clamp keeps a swipe offset past the last page from moving the filled dot beyond the
        // last circle. For example, position 1 with offset 0.5 of three dots puts it halfway
        // between the second and third.
        canvas.drawCircle(centerX(Math.min(position + offset, circleCount - 1)), cy, radius, paint);
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
