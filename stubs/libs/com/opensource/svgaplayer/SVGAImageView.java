// Stand-in for SVGAPlayer (not served here): an ImageView that "plays" its SVGADrawable frame by
// frame on the main Handler (1000 / fps ms a frame), for the set number of loops (0 = endless).
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int loops, loop, frame;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            SVGADrawable d = drawable();
            if (d == null) return;
            int frames = d.videoItem.frames;
            if (++frame < frames) {
                if (callback != null) callback.onStep(frame, (frame + 1) / (double) frames);
                postDelayed(this, 1000L / d.videoItem.fps);
            } else if (loops <= 0 || ++loop < loops) {
                frame = 0;
                if (callback != null) callback.onRepeat();
                postDelayed(this, 1000L / d.videoItem.fps);
            } else {
                if (clearsAfterStop) {
                    d.cleared = true;
                    invalidate();
                }
                if (callback != null) callback.onFinished();
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SVGADrawable drawable() {
        Drawable d = getDrawable();
        return d instanceof SVGADrawable ? (SVGADrawable) d : null;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        SVGADrawable d = drawable();
        if (d == null) return;
        removeCallbacks(tick);
        d.cleared = false;
        frame = 0;
        loop = 0;
        invalidate();
        if (callback != null) callback.onStep(0, 1 / (double) d.videoItem.frames);
        postDelayed(tick, 1000L / d.videoItem.fps);
    }
}
