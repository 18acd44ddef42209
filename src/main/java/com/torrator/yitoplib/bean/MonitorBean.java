/*
 * Describes a single station entry, with its name, its id and its main picture reference, all kept
 * as plain strings.
 */
package com.torrator.yitoplib.bean;

public class MonitorBean {

    private String zhanName;
    private String zhanId;
    /**
     * No default is applied, so an entry without a picture returns null here.
     */
    private String zhanMainPic;

    public String getZhanId() {
        return zhanId;
    }

    public void setZhanId(String zhanId) {
        this.zhanId = zhanId;
    }

    public String getZhanName() {
        return zhanName;
    }

    public void setZhanName(String zhanName) {
        this.zhanName = zhanName;
    }

    public String getZhanMainPic() {
        return zhanMainPic;
    }

    public void setZhanMainPic(String zhanMainPic) {
        this.zhanMainPic = zhanMainPic;
    }
}
