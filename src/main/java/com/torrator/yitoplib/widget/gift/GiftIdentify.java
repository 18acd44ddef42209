/*
 * Defines seven getter/setter pairs, five int and two long, that an implementing object must
 * expose; extending Comparable also requires each implementation to supply compareTo, so instances
 * can be sorted.
 */
package com.torrator.yitoplib.widget.gift;

public interface GiftIdentify extends Comparable<GiftIdentify> {

    int getTheGiftId();

    void setTheGiftId(int giftId);

    int getTheUserId();

    void setTheUserId(int userId);

    int getTheGiftCount();

    void setTheGiftCount(int giftCount);

    int getTheCurrentIndex();

    void setTheCurrentIndex(int currentIndex);

    int getTheSendGiftSize();

    void setTheSendGiftSize(int sendGiftSize);

    long getTheLatestRefreshTime();

    void setTheLatestRefreshTime(long latestRefreshTime);

    long getTheGiftStay();

    void setTheGiftStay(long giftStay);
}
