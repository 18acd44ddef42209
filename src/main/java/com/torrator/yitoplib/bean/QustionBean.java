/*
 * Holds one question, as an id plus its title, with no defaults or checks on either value.
 */
package com.torrator.yitoplib.bean;

public class QustionBean {
    /**
     * queId : 1
     * queTypeTitle : 西红柿
     */
    private String queId;
    private String queTypeTitle;

    public String getQueId() {
        return queId;
    }

    public void setQueId(String queId) {
        this.queId = queId;
    }

    public String getQueTypeTitle() {
        return queTypeTitle;
    }

    public void setQueTypeTitle(String queTypeTitle) {
        this.queTypeTitle = queTypeTitle;
    }
}
