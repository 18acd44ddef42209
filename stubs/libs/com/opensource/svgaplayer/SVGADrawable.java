// Stand-in for SVGAPlayer (not served here): shows the animation's picture (if any), fitted to the
// bounds; nothing once cleared.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    final SVGAVideoEntity videoItem;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    boolean cleared;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared || videoItem.image == null) return;
        Rect b = getBounds();
        float scale = Math.min(b.width() / (float) videoItem.image.getWidth(), b.height() / (float) videoItem.image.getHeight());
        float w = videoItem.image.getWidth() * scale, h = videoItem.image.getHeight() * scale;
        // The same picture is drawn for every frame; the library's drawable draws the current
        // frame's vector sprites instead.
        canvas.drawBitmap(videoItem.image, null, new RectF(b.centerX() - w / 2, b.centerY() - h / 2, b.centerX() + w / 2, b.centerY() + h / 2), paint);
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
        return PixelFormat.TRANSLUCENT;
    }
}
