package com.torrator.yitoplib.commin;

/**
 * Shadow settings for ShadowViewDrawable. The side is a bit mask of the sides that show a shadow.
 */
public class ShadowProperty {
    /**
     * Powers of two, so sides combine with | and are tested with &. For example, TOP | BOTTOM is
     * 10.
     */
    public static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, ALL = LEFT | TOP | RIGHT | BOTTOM;
    private int shadowColor, shadowDy, shadowRadius, shadowSide = ALL;

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowProperty setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public ShadowProperty setShadowSide(int shadowSide) {
        this.shadowSide = shadowSide;
        return this;
    }

    int getShadowColor() {
        return shadowColor;
    }

    int getShadowDy() {
        return shadowDy;
    }

    int getShadowRadius() {
        return shadowRadius;
    }

    /** The room kept free on one side: the blur radius, plus the offset below. */
    int inset(int side) {
        if ((shadowSide & side) == 0) return 0;
        // The offset moves the shadow down, so the bottom needs radius + dy and the top radius -
        // dy, never below 0. For example, radius 8 and dy 3 give top 5, bottom 11, and left and
        // right 8.
        return side == BOTTOM ? shadowRadius + shadowDy : side == TOP ? Math.max(0, shadowRadius - shadowDy) : shadowRadius;
    }
}
