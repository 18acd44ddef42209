// Stand-in for the NetEase IM SDK (not served here): teams and their members kept in memory, as the
// server syncs them after login.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamServiceImpl implements TeamService {
    private static final Map<String, Team> teams = new HashMap<>();
    private static final Map<String, List<TeamMember>> members = new HashMap<>();

    /** A fresh SDK, as at a process start. */
    public static void reset() {
        teams.clear();
        members.clear();
    }

    /** Stand-in backend: a team with its members. */
    public static void putTeam(String teamId, String name, String... accounts) {
        List<TeamMember> list = new ArrayList<>();
        for (String a : accounts) list.add(new TeamMember(a));
        teams.put(teamId, new Team(teamId, name, list.size()));
        members.put(teamId, list);
    }

    /** The team's members, or null for an unknown team. */
    public static List<TeamMember> members(String teamId) {
        return members.get(teamId);
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        return teams.get(teamId);
    }
}
