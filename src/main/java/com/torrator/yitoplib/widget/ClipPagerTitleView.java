package com.torrator.yitoplib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * Tab title drawn in the text colour, with the part covered by the moving selection drawn again in
 * the clip colour; the selected title is bold.
 */
public class ClipPagerTitleView extends View implements IMeasurablePagerTitleView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int textColor, clipColor;
    private float clipPercent;
    private boolean clipFromLeft = true;

    public ClipPagerTitleView(Context context) {
        super(context);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        int p = UIUtil.dip2px(context, 12);
        setPadding(p, 0, p, 0);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    private int textWidth() {
        return (int) Math.ceil(paint.measureText(text));
    }

    private int textHeight() {
        return (int) Math.ceil(paint.descent() - paint.ascent());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = textWidth() + getPaddingLeft() + getPaddingRight();
        int h = textHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = (getWidth() - paint.measureText(text)) / 2f;
        float y = (getHeight() - paint.descent() - paint.ascent()) / 2f;
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
        if (clipPercent <= 0) return;
        canvas.save();
        float edge = getWidth() * (clipFromLeft ? clipPercent : 1 - clipPercent);
        if (clipFromLeft) canvas.clipRect(0, 0, edge, getHeight());
        else canvas.clipRect(edge, 0, getWidth(), getHeight());
        paint.setColor(clipColor);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        paint.setFakeBoldText(true);
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        paint.setFakeBoldText(false);
        invalidate();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        clipFromLeft = !leftToRight;
        clipPercent = 1 - leavePercent;
        invalidate();
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        clipFromLeft = leftToRight;
        clipPercent = enterPercent;
        invalidate();
    }

    @Override
    public int getContentLeft() {
        return getLeft() + (getWidth() - textWidth()) / 2;
    }

    @Override
    public int getContentTop() {
        return getTop() + (getHeight() - textHeight()) / 2;
    }

    @Override
    public int getContentRight() {
        return getContentLeft() + textWidth();
    }

    @Override
    public int getContentBottom() {
        return getContentTop() + textHeight();
    }
}
