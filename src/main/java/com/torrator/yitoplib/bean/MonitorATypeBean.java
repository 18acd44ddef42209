/*
 * Groups one station category, made of its id, its name and the MonitorBean entries that belong to
 * it.
 */
package com.torrator.yitoplib.bean;

import java.util.List;

public class MonitorATypeBean {

    private String zhanTypeId;
    private String zhanTypeName;
    /**
     * Stored and returned as the same list object, with no copy or null check, so callers share it
     * and may see null.
     */
    private List<MonitorBean> zhanList;

    public String getZhanTypeId() {
        return zhanTypeId;
    }

    public void setZhanTypeId(String zhanTypeId) {
        this.zhanTypeId = zhanTypeId;
    }

    public String getZhanTypeName() {
        return zhanTypeName;
    }

    public void setZhanTypeName(String zhanTypeName) {
        this.zhanTypeName = zhanTypeName;
    }

    public List<MonitorBean> getZhanList() {
        return zhanList;
    }

    public void setZhanList(List<MonitorBean> zhanList) {
        this.zhanList = zhanList;
    }

}
