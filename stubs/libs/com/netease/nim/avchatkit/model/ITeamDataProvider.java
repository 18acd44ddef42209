// Stand-in for AVChatKit (never published): gives team member names to the kit.
package com.netease.nim.avchatkit.model;

public interface ITeamDataProvider {
    String getDisplayNameWithoutMe(String teamId, String account);

    String getTeamMemberDisplayName(String teamId, String account);
}
