package com.torrator.yitoplib.commin.im;

/**
 * A pending team video call: the team and the AVChat room name. A null team id means there is none.
 */
public class LaunchTransaction {
    /**
     * Both fields start null, so a new instance means no pending call until setTeamID is called.
     */
    private String teamID;
    private String roomName;

    public String getTeamID() {
        return teamID;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
