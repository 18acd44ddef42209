// Stand-in for NIM UIKit (not served here): names of teams and their members.
package com.netease.nim.uikit.business.team.helper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamHelper {
    public static String getTeamName(String teamId) {
        Team team = TeamDataCache.getInstance().getTeamById(teamId);
        return team == null ? teamId : team.getName();
    }

    public static String getTeamMemberDisplayName(String teamId, String account) {
        return account.equals(NimUIKit.getAccount()) ? "我" : getDisplayNameWithoutMe(teamId, account);
    }

    /**
     * teamId is ignored here; the kit's helper first tries the member's team nickname.
     */
    public static String getDisplayNameWithoutMe(String teamId, String account) {
        return UserInfoHelper.getUserDisplayName(account);
    }
}
