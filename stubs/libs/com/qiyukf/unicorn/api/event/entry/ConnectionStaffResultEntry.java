// Stand-in for Qiyu's ConnectionStaffResultEntry (not served here): the staff member a session was connected to.
package com.qiyukf.unicorn.api.event.entry;

public class ConnectionStaffResultEntry {
    private final int code;
    private final String staffId;
    private final String staffName;
    private final String staffIconUrl;

    public ConnectionStaffResultEntry(int code, String staffId, String staffName, String staffIconUrl) {
        this.code = code;
        this.staffId = staffId;
        this.staffName = staffName;
        this.staffIconUrl = staffIconUrl;
    }

    public int getCode() {
        return code;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffIconUrl() {
        return staffIconUrl;
    }
}
