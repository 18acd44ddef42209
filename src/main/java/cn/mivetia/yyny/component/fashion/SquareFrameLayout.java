/*
 * FrameLayout that always measures itself as a square and reports size changes to one optional
 * listener. onMeasure picks an edge length from the parent's measure specs and forces both
 * dimensions to it. onSizeChanged passes each new size to the listener after the base class has
 * handled it.
 */
package cn.mivetia.yyny.component.fashion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.mivetia.yyny.component.fashion.service.SizeChangedNotifier;

public class SquareFrameLayout extends FrameLayout implements SizeChangedNotifier{
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // A spec size of 0 means the parent gave no size on that axis; the branches below cover
        // both sizes known, one known, and neither.
        if (width != 0 || height != 0) {
            if (width != 0 && height != 0) {
                // Both edges are known: use the shorter one.
                int edge=width > height ? height : width;

                // EXACTLY forces both sides to the edge, so children are laid out in a square; for
                // example, 1080 by 1920 gives a 1080 by 1080 square.
                int squareMeasureSpec = MeasureSpec.makeMeasureSpec(edge, MeasureSpec.EXACTLY);

                super.onMeasure(squareMeasureSpec, squareMeasureSpec);
            } else {
                // Only one edge is known: use the non-zero one.
                int edge=width > height ? width : height;

                // For example, width 720 and height 0 give a 720 by 720 square.
                int squareMeasureSpec = MeasureSpec.makeMeasureSpec(edge, MeasureSpec.EXACTLY);

                super.onMeasure(squareMeasureSpec, squareMeasureSpec);
            }
        } else {
            // With no size from either spec, children are measured normally and the smaller
            // measured side becomes the edge; for example, 300 by 200 becomes 200 by 200.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int minEdge = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(minEdge, minEdge);
        }
    }

    private Listener mOnSizeChangedListener;

    @Override
    public void setOnSizeChangedListener(Listener listener) {
        mOnSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener is read once into a local, so the null check and the call use the same
        // reference.
        Listener listener = mOnSizeChangedListener;
        if (listener != null) {
            listener.onSizeChanged(this, w, h, oldw, oldh);
        }
    }

}
