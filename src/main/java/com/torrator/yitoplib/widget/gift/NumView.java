/*
 * Shows an integer as a row of images: a multiplication-sign image followed by one drawable per
 * decimal digit. setNum is the entry point; it compares the new digit count with the stored one to
 * either update the digit images in place or rebuild the row, then plays a pop animation.
 */
package com.torrator.yitoplib.widget.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrator.yitoplib.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class NumView extends LinearLayout {

    /**
     * Indexed by digit value, so res[7] is the drawable for the digit 7.
     */
    private int[] res = new int[]{R.drawable.ic_0,
            R.drawable.ic_1,
            R.drawable.ic_2,
            R.drawable.ic_3,
            R.drawable.ic_4,
            R.drawable.ic_5,
            R.drawable.ic_6,
            R.drawable.ic_7,
            R.drawable.ic_8,
            R.drawable.ic_9};

    private ImageView[] imgs;

    private int num;
    /**
     * Digit count of the last value laid out; it starts at 0, so the first setNum call always
     * takes the rebuild path.
     */
    private int count;

    public NumView(Context context) {
        this(context, null);
    }

    public NumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        // Lays the sign and digits out left to right along a shared bottom edge, with 5 dp of
        // space after the last digit.
        setPadding(0, 0, UIUtil.dip2px(context, 5), 0);
    }

    public void setNum(int num) {
        this.num = num;

        // Same length means the existing views can be reused; for example going from 12 to 35 only
        // swaps two drawables, while 12 to 100 rebuilds with four slots.
        if (count == getNumCount(num)) {
            setItemView();
        } else {
            count = getNumCount(num);
            removeAllViews();
            imgs = new ImageView[count + 1];
            if (imgs.length <= 1) return;

            imgs[0] = getXIv();
            addView(getXIv());
            setItemView();
        }

        anim();
    }

    public void anim() {
        // Over 300 ms the row scales from 0.8 up to 1.2 and settles at 1.0, while sliding in from
        // 30 px to the left.
        ObjectAnimator animX = ObjectAnimator.ofFloat(this,
                "scaleX", 0.8f, 1.2f, 1.0f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(this,
                "scaleY", 0.8f, 1.2f, 1.0f);
        ObjectAnimator tX = ObjectAnimator.ofFloat(this,
                "translationX", -30, 0, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(animX, animY, tX);
        animatorSet.start();
    }


    private int getNumCount(int num) {
        // Number of characters in the decimal string, so 120 gives 3.
        return String.valueOf(num).toCharArray().length;
    }

    private void setItemView() {
        char[] c = String.valueOf(num).toCharArray();
        // slot 0 holds the "x" sign, digits start at index 1
        for (int i = 0; i < c.length; i++) {
            if (imgs[i + 1] == null) {
                ImageView imageView = getNIv(Integer.parseInt(c[i] + ""));
                imgs[i + 1] = imageView;
                addView(imageView);
            } else {
                imgs[i + 1].setImageResource(res[Integer.parseInt(c[i] + "")]);
            }
        }
    }

    private ImageView getNIv(int num) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(res[num]);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(UIUtil.dip2px(getContext(), 20), ViewGroup.LayoutParams.WRAP_CONTENT));
        return imageView;
    }

    private ImageView getXIv() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_x);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(UIUtil.dip2px(getContext(), 15), ViewGroup.LayoutParams.WRAP_CONTENT));
        return imageView;
    }
}
