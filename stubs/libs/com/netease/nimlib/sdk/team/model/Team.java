// Stand-in for the NetEase IM SDK (not served here): a team (group chat).
package com.netease.nimlib.sdk.team.model;

public class Team {
    private final String id;
    private final String name;
    private final int memberCount;

    public Team(String id, String name, int memberCount) {
        this.id = id;
        this.name = name;
        this.memberCount = memberCount;
    }

    public String getName() {
        return name;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
