/*
 * Describes one sent gift for the BaseGiftBean contract: the overridden getThe and setThe methods
 * read and write this class's own id, count and stay-time fields. The five-argument constructor
 * fills in a stay time of 2000, while the no-argument constructor leaves the stay time and both
 * ids at 0.
 */
package com.torrator.yitoplib.bean;

public class GiftBean extends BaseGiftBean{
    private int userId,giftId;
    /**
     * userAvatar is not taken by any constructor and stays null until setUserAvatar is called.
     */
    private String userName,giftName,userAvatar;
    /**
     * Typed as Object so the caller may store any kind of image source; this class never inspects
     * it.
     */
    private Object giftImg;
    private long giftStayTime;
    /**
     * Starts at 1 under every constructor, so a gift counts as a single send until
     * setTheSendGiftSize changes it.
     */
    private int giftSendSize = 1;

    public GiftBean(){}
    public GiftBean(int userId, int giftId, String userName, String giftName,
                    Object giftImg, long giftStayTime) {
        this.userId = userId;
        this.giftId = giftId;
        this.userName = userName;
        this.giftName = giftName;
        this.giftImg = giftImg;
        this.giftStayTime = giftStayTime;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public GiftBean(int userId, int giftId, String userName, String giftName,
                    Object giftImg) {
        this(userId, giftId, userName, giftName, giftImg, 2000);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public Object getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(Object giftImg) {
        this.giftImg = giftImg;
    }
    @Override
    public int getTheGiftId() {
        return giftId;
    }

    @Override
    public void setTheGiftId(int id) {
        this.giftId = id;
    }

    @Override
    public int getTheUserId() {
        return userId;
    }

    @Override
    public void setTheUserId(int id) {
        this.userId = id;
    }

    @Override
    public int getTheSendGiftSize() {
        return giftSendSize;
    }

    @Override
    public void setTheSendGiftSize(int size) {
        giftSendSize = size;
    }

    @Override
    public long getTheGiftStay() {
        return giftStayTime;
    }

    @Override
    public void setTheGiftStay(long stayTime) {
        giftStayTime = stayTime;
    }
}
