// Stand-in for MagicIndicator 1.6 (not served here): a title that reports its content (text) bounds,
// in the coordinates of the title row.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
