/*
 * Renders one tab of a SelectorLayout: a title with an underline. The selected look comes from the
 * st_bottom_color attribute, and the state starts from st_select. setSelcet colors the title and
 * underline and makes the title bold, or sets them back to black text and a transparent line.
 */
package com.torrator.yitoplib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.torrator.yitoplib.R;

public class SelectorText extends LinearLayout {
    private TextView title;
    private View line;
    private int bottomColor;
    private String text;
    private boolean isSelcet;

    public SelectorText(Context context) {
        this(context, null);
    }

    public SelectorText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SelectorText, defStyleAttr, 0);
        bottomColor =
                array.getColor(R.styleable.SelectorText_st_bottom_color, getResources().getColor(R.color._colorAccent));
        text = array.getString(R.styleable.SelectorText_st_title);
        isSelcet = array.getBoolean(R.styleable.SelectorText_st_select, false);
        array.recycle();
        View view = LayoutInflater.from(context).inflate(R.layout.selector_text, null);
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        } else {
            // Only the height is forced here; the layout's own width stays.
            layoutParams.height = LayoutParams.MATCH_PARENT;
        }
        setGravity(Gravity.CENTER);
        addView(view);
        setOrientation(HORIZONTAL);

    }

    @Override
    protected void onFinishInflate() {
        // The title and line are bound only here. This runs after XML inflation, so a SelectorText
        // built in code keeps them null, and setSelcet and setText then only store or drop the
        // value.
        super.onFinishInflate();
        title = findViewById(R.id.title);
        line = findViewById(R.id.line);
        if (!ObjectUtils.isEmpty(text)) title.setText(text);
        setSelcet(isSelcet);
    }

    public boolean isSelcet() {
        return isSelcet;
    }

    /**
     * Always stores the flag, even when the views aren't bound yet, so that onFinishInflate can
     * apply it later.
     */
    public void setSelcet(boolean selcet) {
        isSelcet = selcet;
        if (title != null) {
            title.setTextColor(selcet ? bottomColor : getContext().getResources().getColor(R.color.black));
            title.getPaint().setFakeBoldText(selcet);
        }
        if (line != null) {
            line.setBackgroundColor(
                    selcet ? bottomColor : getContext().getResources().getColor(R.color.transparent));
        }
    }

    public void setText(CharSequence s) {
        if (title != null) title.setText(s);
    }
}
