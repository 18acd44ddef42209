/*
 * Draws a rounded pill around the selected title's content box, padded on each side, filled first
 * and then stroked with a border. The navigator hands over the titles' positions through
 * onPositionDataProvide. Each onPageScrolled then moves the left and right edges between the
 * current and next title by the scroll offset, and invalidate makes onDraw paint the new rect. Top
 * and bottom come only from the current title. Both colours stay 0, which is fully transparent,
 * until their setters are called.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Rounded pill wrapped around the selected title's text: filled with the fill colour and outlined
 * with the border colour, sliding between titles as the pager scrolls.
 */
public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int horizontalPadding, borderWidth;
    private int verticalPadding, fillColor, borderColor;
    private List<PositionData> positions;

    public WrapPagerIndicator(Context context) {
        super(context);
        // The paddings and border width are converted from dp to pixels once; setVerticalPadding
        // later replaces the vertical one with a value already in pixels.
        verticalPadding = UIUtil.dip2px(context, 6);
        horizontalPadding = UIUtil.dip2px(context, 10);
        borderWidth = UIUtil.dip2px(context, 1);
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height gives fully round ends.
        float r = rect.height() / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        // The fill is drawn before the stroke so the border stays on top of it.
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        canvas.drawRoundRect(rect, r, r, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) return;
        // Both indices are clamped into the list, so on the last page the next title is the page
        // itself and the pill stays put. For example, with 3 titles, position 2 gives a and b both
        // at index 2.
        PositionData a = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        PositionData b = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        // A stroke is centred on its edge, so the rect is inset by half the stroke width to keep
        // the whole border inside the padded box.
        float half = borderWidth / 2f;
        // Example: a left 100, b left 200, padding 10, offset 0.5 and border 2 give 100 - 10 + 50
        // + 1 = 141.
        rect.left = a.mContentLeft - horizontalPadding + (b.mContentLeft - a.mContentLeft) * positionOffset + half;
        rect.right = a.mContentRight + horizontalPadding + (b.mContentRight - a.mContentRight) * positionOffset - half;
        rect.top = a.mContentTop - verticalPadding + half;
        rect.bottom = a.mContentBottom + verticalPadding - half;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }
}
