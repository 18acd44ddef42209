/*
 * Holder of one product's two ids, name, image and isTui flag, all strings; isTui is the only
 * field with a setter.
 */
package com.torrator.yitoplib.bean;

/**
 * A product (getGoodsList.goodsList). isTui "2" = pinned in the room, "1" = not.
 */
public class MallBean {
    private String goodsId;
    private String shopGoodsId;
    private String goodsName;
    private String goodsImg;
    /**
     * Starts as an empty string, so getIsTui gives "" rather than null and matches neither "1" nor
     * "2" until it is set.
     */
    private String isTui = "";

    public String getGoodsId() {
        return goodsId;
    }

    public String getShopGoodsId() {
        return shopGoodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getIsTui() {
        return isTui;
    }

    /**
     * The one way to change this object after it is built.
     */
    public void setIsTui(String isTui) {
        this.isTui = isTui;
    }
}
