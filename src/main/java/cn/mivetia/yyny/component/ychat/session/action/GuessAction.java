/*
 * Input-panel action that sends a custom guess message. It builds a new GuessAttachment on each
 * click and sends it with a builder that matches the session type.
 */
package cn.mivetia.yyny.component.ychat.session.action;

import cn.mivetia.yyny.R;
import cn.mivetia.yyny.component.ychat.session.extension.GuessAttachment;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class GuessAction extends BaseAction {

    public GuessAction() {
        super(R.drawable.ychat_input_extend_icon_guess, R.string.input_panel_guess);
    }

    @Override
    public void onClick() {
        GuessAttachment guessAttachment = new GuessAttachment();
        IMMessage guessMessage;
        // Chat rooms need ChatRoomMessageBuilder; a null container falls through to the regular
        // builder.
        if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
            guessMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(getAccount(), guessAttachment);
        } else {
            // The attachment's description is used as the message's text content.
            guessMessage = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), guessAttachment.getValue().getDesc(), guessAttachment);
        }
        sendMessage(guessMessage);
    }
}
