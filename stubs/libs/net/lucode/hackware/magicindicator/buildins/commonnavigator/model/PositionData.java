// Stand-in for MagicIndicator 1.6 (not served here): bounds of one title and of its content (text),
// in the coordinates of the title row.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    /**
     * Unlike MagicIndicator's PositionData, this stub has no mTop, mBottom, width or height.
     */
    public int mLeft, mRight;
    public int mContentLeft, mContentTop, mContentRight, mContentBottom;

    public int horizontalCenter() {
        return (mLeft + mRight) / 2;
    }
}
