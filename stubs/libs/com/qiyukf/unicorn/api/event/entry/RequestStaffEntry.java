// Stand-in for Qiyu's RequestStaffEntry (not served here): a visitor's request for a staff member.
package com.qiyukf.unicorn.api.event.entry;

public class RequestStaffEntry {
    private final String uri;
    private final String title;

    public RequestStaffEntry(String uri, String title) {
        this.uri = uri;
        this.title = title;
    }

    @Override
    public String toString() {
        return "RequestStaffEntry{uri=" + uri + ", title=" + title + "}";
    }
}
