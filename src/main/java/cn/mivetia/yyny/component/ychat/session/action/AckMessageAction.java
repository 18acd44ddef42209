/*
 * Input-panel action for sending a read-receipt message in a team. A click opens
 * SendAckMsgActivity to collect the text, unless the cached team has more than 100 members. The
 * returned text becomes a team text message that is flagged for acknowledgement and then sent.
 */
package cn.mivetia.yyny.component.ychat.session.action;

import android.content.Intent;

import cn.mivetia.yyny.R;
import cn.mivetia.yyny.component.ychat.session.activity.SendAckMsgActivity;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * 已读回执
 */
public class AckMessageAction extends BaseAction {

    public AckMessageAction() {
        super(R.drawable.message_plus_ack_selector, R.string.input_panel_ack_msg);
    }

    @Override
    public void onClick() {
        // 大于100人的群弹不出来
        Team team = TeamDataCache.getInstance().getTeamById(getContainer().account);
        // A null team (not in the cache) passes through, and a team of exactly 100 members is
        // still allowed.
        if (team != null && team.getMemberCount() > 100) {
            ToastHelper.showToast(getContainer().activity, "已读回执适用于小于100人的群");
            return;
        }
        SendAckMsgActivity.startActivity(getContainer().activity, getContainer().account, makeRequestCode(8));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request is started with makeRequestCode(8) but matched against the raw 8, and
        // resultCode is not checked.
        if (requestCode == 8) {
            String content = data.getStringExtra("extra_content");
            IMMessage message = MessageBuilder
                    .createTextMessage(getContainer().account, SessionTypeEnum.Team, content);
            message.setMsgAck();
            sendMessage(message);
        }
    }
}
