package com.torrator.yitoplib.commin;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A background in a rounded rectangle with a blurred shadow on the chosen sides. The shadow layer
 * is drawn only in software, which is why ShadowUtils sets a software layer on the view.
 */
public class ShadowViewDrawable extends Drawable {
    private final ShadowProperty sp;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float rx, ry;

    public ShadowViewDrawable(ShadowProperty sp, int bgColor, float rx, float ry) {
        this.sp = sp;
        this.rx = rx;
        this.ry = ry;
        paint.setColor(bgColor);
        // The shadow is fixed here, so later changes to sp do not reach the paint. dx is 0, so the
        // left and right shadows are equal.
        paint.setShadowLayer(sp.getShadowRadius(), 0, sp.getShadowDy(), sp.getShadowColor());
    }

    @Override
    protected void onBoundsChange(Rect b) {
        // Shrinks the drawn rectangle by each side's inset, so the blur fits inside the bounds
        // instead of being clipped.
        rect.set(b.left + sp.inset(ShadowProperty.LEFT), b.top + sp.inset(ShadowProperty.TOP),
                b.right - sp.inset(ShadowProperty.RIGHT), b.bottom - sp.inset(ShadowProperty.BOTTOM));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, rx, ry, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the shadow and the rounded corners leave parts of the bounds
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
