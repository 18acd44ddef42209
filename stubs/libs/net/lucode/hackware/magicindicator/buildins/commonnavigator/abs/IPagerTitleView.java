// Stand-in for MagicIndicator 1.6 (not served here): one title of a CommonNavigator.
// While the pager scrolls between pages p and p+1 by f, CommonNavigator calls onLeave(p, n, f, true)
// and onEnter(p + 1, n, f, true); every other title gets onLeave(i, n, 1, true).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
