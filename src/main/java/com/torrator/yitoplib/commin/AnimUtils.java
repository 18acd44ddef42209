/*
 * Builds fresh view animations on each call, so each row gets its own instance.
 */
package com.torrator.yitoplib.commin;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Animations of a gift row: it slides in from the left and leaves upwards, fading out.
 */
public class AnimUtils {
    public static Animation getInAnimation(Context ctx) {
        // X goes from -1 to 0 times the view's own width, so the view starts one full width to the
        // left of its place and slides in.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(300);
        return in;
    }

    public static AnimationSet getOutAnimation(Context ctx) {
        // True makes the fading and the moving share one interpolator.
        AnimationSet out = new AnimationSet(true);
        out.addAnimation(new AlphaAnimation(1f, 0f));
        // Y goes from 0 to -1 times the view's own height, so the view rises by its height while
        // it fades.
        out.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f));
        // Set on the AnimationSet, so both children take 400 ms.
        out.setDuration(400);
        // Keeps the end state, so the view stays faded and moved up instead of jumping back.
        out.setFillAfter(true);
        return out;
    }
}
