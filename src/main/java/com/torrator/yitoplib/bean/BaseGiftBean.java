package com.torrator.yitoplib.bean;

import com.torrator.yitoplib.widget.gift.GiftIdentify;

/**
 * One gift row of the reward layout. Subclasses keep the gift, sender, send size and stay time;
 * this class keeps the row's running count, its slot index and when it was last refreshed.
 */
public abstract class BaseGiftBean implements GiftIdentify, Cloneable {
    /**
     * Count, index and time all start at 0, so a row that was never refreshed sorts first.
     */
    private int theGiftCount;
    private int theCurrentIndex;
    private long theLatestRefreshTime;

    @Override
    public int getTheGiftCount() {
        return theGiftCount;
    }

    @Override
    public void setTheGiftCount(int giftCount) {
        theGiftCount = giftCount;
    }

    @Override
    public int getTheCurrentIndex() {
        return theCurrentIndex;
    }

    @Override
    public void setTheCurrentIndex(int currentIndex) {
        theCurrentIndex = currentIndex;
    }

    @Override
    public long getTheLatestRefreshTime() {
        return theLatestRefreshTime;
    }

    @Override
    public void setTheLatestRefreshTime(long latestRefreshTime) {
        theLatestRefreshTime = latestRefreshTime;
    }

    /** Least recently refreshed first, so the stalest row is the one to give up. */
    @Override
    public int compareTo(GiftIdentify o) {
        // Long.compare avoids overflow from subtracting the times. Rows refreshed in the same
        // millisecond compare as equal.
        return Long.compare(theLatestRefreshTime, o.getTheLatestRefreshTime());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy: object fields of subclasses, such as the gift and the sender, are shared
        // with the original, not copied.
        return super.clone();
    }
}
