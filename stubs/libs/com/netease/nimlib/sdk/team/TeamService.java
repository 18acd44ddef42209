// Stand-in for the NetEase IM SDK (not served here): teams the account belongs to.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.team.model.Team;

public interface TeamService {
    Team queryTeamBlock(String teamId);
}
