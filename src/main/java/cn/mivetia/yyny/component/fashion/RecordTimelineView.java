/*
 * Draws a horizontal bar for multi-clip recording. Finished clip lengths are kept in a list, and
 * the live clip is kept in duration. clipComplete moves duration into the list, deleteLast drops
 * the newest clip, and clear resets both. Every setter invalidates, and onDraw scales widths to
 * the view width by maxDuration. Until setColor is called, every colour stays 0, which is
 * transparent.
 */
package cn.mivetia.yyny.component.fashion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording progress bar: the finished clips against the maximum duration, a gap after each clip,
 * the clip being recorded and a marker at the minimum duration.
 */
public class RecordTimelineView extends View {

    private final List<Integer> clips = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int duration;
    private int maxDuration;
    private int minDuration;
    private int durationColor;
    private int selectColor;
    private int offsetColor;
    private int bgColor;

    public RecordTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** All four are colour resource ids. */
    public void setColor(int durationColorRes, int selectColorRes, int offsetColorRes, int bgColorRes) {
        durationColor = ContextCompat.getColor(getContext(), durationColorRes);
        selectColor = ContextCompat.getColor(getContext(), selectColorRes);
        offsetColor = ContextCompat.getColor(getContext(), offsetColorRes);
        bgColor = ContextCompat.getColor(getContext(), bgColorRes);
        invalidate();
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        invalidate();
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
        invalidate();
    }

    /** Duration of the clip being recorded. */
    public void setDuration(int duration) {
        this.duration = duration;
        invalidate();
    }

    /** The finished clips plus the clip being recorded. */
    public int getTimelineDuration() {
        int total = duration;
        for (int clip : clips) {
            total += clip;
        }
        return total;
    }

    /** The clip being recorded is finished. */
    public void clipComplete() {
        // A clip of 0 is still added; it has no width, but its gap marker is still painted just
        // before x.
        clips.add(duration);
        duration = 0;
        invalidate();
    }

    public void deleteLast() {
        if (!clips.isEmpty()) {
            clips.remove(clips.size() - 1);
        }
        invalidate();
    }

    public void clear() {
        clips.clear();
        duration = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(bgColor);
        // With no maximum set, only the background is drawn, which also keeps the divisions below
        // from dividing by zero.
        if (maxDuration <= 0) {
            return;
        }
        // The gap is 2 dp in pixels, for example 6 px at density 3.
        float gap = getResources().getDisplayMetrics().density * 2;
        float x = 0;
        for (int clip : clips) {
            // For example, w 1000 px, maxDuration 15000 and a clip of 3000 give end = x + 200.
            float end = x + (float) w * clip / maxDuration;
            paint.setColor(durationColor);
            canvas.drawRect(x, 0, end, h, paint);
            paint.setColor(offsetColor);
            // The gap is painted over the clip's last pixels, inside its width, so clips still add
            // up exactly.
            canvas.drawRect(end - gap, 0, end, h, paint);
            x = end;
        }
        paint.setColor(selectColor);
        canvas.drawRect(x, 0, x + (float) w * duration / maxDuration, h, paint);
        // The minimum marker shows only until the total reaches minDuration; a minimum of 3000
        // with a maximum of 15000 at w 1000 puts it at 200 px.
        if (getTimelineDuration() < minDuration) {
            float min = (float) w * minDuration / maxDuration;
            paint.setColor(offsetColor);
            canvas.drawRect(min - gap, 0, min, h, paint);
        }
    }
}
