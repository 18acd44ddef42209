/*
 * Describes one quick-entry shortcut, made of its id, its name, a picture reference and a charge
 * value, all kept as strings.
 */
package com.torrator.yitoplib.bean;

public class QuickEntry {


    /**
     * queKuaiId : 1
     * queKuaiName : 在线咨询
     * queKuaiPic : 图片
     * queKuaiDing : 收取钻石
     */

    private String queKuaiId;
    private String queKuaiName;
    private String queKuaiPic;
    /**
     * Kept as text like every other field, so any numeric use requires the caller to parse it, and
     * a null here is returned unchanged.
     */
    private String queKuaiDing;

    public String getQueKuaiId() {
        return queKuaiId;
    }

    public void setQueKuaiId(String queKuaiId) {
        this.queKuaiId = queKuaiId;
    }

    public String getQueKuaiName() {
        return queKuaiName;
    }

    public void setQueKuaiName(String queKuaiName) {
        this.queKuaiName = queKuaiName;
    }

    public String getQueKuaiPic() {
        return queKuaiPic;
    }

    public void setQueKuaiPic(String queKuaiPic) {
        this.queKuaiPic = queKuaiPic;
    }

    public String getQueKuaiDing() {
        return queKuaiDing;
    }

    public void setQueKuaiDing(String queKuaiDing) {
        this.queKuaiDing = queKuaiDing;
    }
}
