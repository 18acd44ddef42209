// Stand-in for NIM UIKit (not served here): gives team data to the kit.
package com.netease.nim.uikit.api.model.team;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public interface ITeamProvider {
    void fetchTeamMemberList(String teamId, SimpleCallback<List<TeamMember>> callback);
}
