// Stand-in for AVChatKit's team call screen (never published): the plain stand-in screen; the team
// call ends when it closes.
package com.netease.nim.avchatkit.teamavchat.activity;

import com.netease.nim.avchatkit.TeamAVChatProfile;
import com.netease.nim.uikit.StandInScreen;

public class TeamAVChatActivity extends StandInScreen {
    @Override
    protected void onDestroy() {
        TeamAVChatProfile.sharedInstance().setTeamAVChatting(false);
        super.onDestroy();
    }
}
