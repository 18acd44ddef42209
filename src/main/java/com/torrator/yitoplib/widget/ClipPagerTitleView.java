package com.torrator.yitoplib.widget;

import android.content.Context;

/**
 * Tab title drawn in the text colour, with the part covered by the moving selection drawn again in
 * the clip colour.
 */
public class ClipPagerTitleView extends net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView {

    /**
     * This adds nothing to the library title view; it only gives it this package's name.
     */
    public ClipPagerTitleView(Context context) {
        super(context);
    }
}
