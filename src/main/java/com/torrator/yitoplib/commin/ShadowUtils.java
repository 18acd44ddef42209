/*
 * Gives a view a shadowed background: it builds a ShadowProperty, wraps it with a fill color in a
 * ShadowViewDrawable, and switches the view to a software layer.
 */
package com.torrator.yitoplib.commin;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

public class ShadowUtils {
    /**
     * 設置屬性
     *
     * @param color
     */
    public static void setShadow(int color, int bgColor, View v, int side) {
        // Uses a fixed 0.5 dp offset and 2 dp radius. A color of 0 selects the default shadow
        // color, and a bgColor of 0 selects white.
        ShadowProperty sp = new ShadowProperty()
                .setShadowColor(color == 0 ? 0x77000000 : color)
                .setShadowDy(SizeUtils.dp2px(0.5f))
                .setShadowRadius(SizeUtils.dp2px(2F))
                .setShadowSide(side);
        ViewCompat.setBackground(v, new ShadowViewDrawable(sp, bgColor == 0 ? Color.WHITE : bgColor, 0F, 0F));
        ViewCompat.setLayerType(v, View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 設置屬性
     *
     * @param color
     */
    public static void setShadow(float shadowDy, float radius, int color, int bgColor, View v, int side) {
        // Like the other overload, but offset and radius come from the caller in dp; for example,
        // 1 and 4 become dp2px(1) and dp2px(4) pixels.
        ShadowProperty sp = new ShadowProperty()
                .setShadowColor(color == 0 ? 0x77000000 : color)
                .setShadowDy(SizeUtils.dp2px(shadowDy))
                .setShadowRadius(SizeUtils.dp2px(radius))
                .setShadowSide(side);
        ViewCompat.setBackground(v, new ShadowViewDrawable(sp, bgColor == 0 ? Color.WHITE : bgColor, 0F, 0F));
        ViewCompat.setLayerType(v, View.LAYER_TYPE_SOFTWARE, null);
    }
}
