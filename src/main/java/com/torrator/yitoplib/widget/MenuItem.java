/*
 * Renders one tab of a bottom menu: an icon above a label, both read from XML attributes.
 * setSelected switches the icon and text color between the selected and normal resources and plays
 * a short pop animation when the tab becomes selected.
 */
package com.torrator.yitoplib.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrator.yitoplib.R;

public class MenuItem extends LinearLayout{

    private int selRes;
    private int noSelRes;
    private String text;
    private ImageView pic;
    private TextView title;

    private int norColor;
    private int selColor;

    public MenuItem(Context context) {
        this(context,null);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.menu_item, null);
        // A view inflated with a null parent usually has no layout params, so the first branch
        // normally runs and the row fills this layout.
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            params.height = LayoutParams.MATCH_PARENT;
            params.width = LayoutParams.MATCH_PARENT;
        }
        addView(view);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MenuItem, defStyleAttr, 0);
        text = array.getString(R.styleable.MenuItem_menu_text);
        selRes = array.getResourceId(R.styleable.MenuItem_menu_sel_pic, 0);
        noSelRes = array.getResourceId(R.styleable.MenuItem_menu_nor_pic, 0);
        // When the color attributes are missing, the text falls back to a dark grey for normal and
        // a green for selected.
        norColor = array.getColor(R.styleable.MenuItem_menu_text_nor_color, Color.parseColor("#444444"));
        selColor = array.getColor(R.styleable.MenuItem_menu_text_sel_color, Color.parseColor("#159E08"));

        array.recycle();

        pic = view.findViewById(R.id.menu_icon);
        title = view.findViewById(R.id.menu_text);
        title.setText(text);
        // The normal icon is shown at first. If menu_nor_pic is missing, the icon stays empty
        // until setSelected runs.
        if (noSelRes != 0)
            Glide.with(context).load(noSelRes).into(pic);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Each state falls back to the other state's icon when its own is 0. If only menu_nor_pic
        // is set, both states show that icon, and if neither is set, res is 0 and no image is
        // loaded.
        int res = selected ? (selRes == 0 ? noSelRes : selRes) : (noSelRes == 0 ? selRes : noSelRes);
        // The null checks let the call go through before the constructor has bound pic and title.
        if (res != 0 && pic != null) {
            Glide.with(getContext()).load(res).into(pic);
        }
        if (title != null)
            title.setTextColor(selected ? selColor : norColor);
        if (selected) startAnim();
    }

    /**
     * Fades the icon from 0.5 to full alpha over 200 ms while it scales 0.8, then 1.3, then back
     * to 1 over 500 ms, all started together.
     */
    private void startAnim() {
        ObjectAnimator picAlpha = ObjectAnimator.ofFloat(pic, "alpha", 0.5f, 1f, 1f);
        picAlpha.setDuration(200);
        ObjectAnimator picZoomX = ObjectAnimator.ofFloat(pic, "scaleX", 0.8f, 1.3f, 1f);
        picZoomX.setDuration(500);
        ObjectAnimator picZoomY = ObjectAnimator.ofFloat(pic, "scaleY", 0.8f, 1.3f, 1f);
        picZoomY.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(picAlpha,picZoomX,picZoomY);
        set.start();
    }

}
