/*
 * Input-panel action for burn-after-reading messages, built on the UIKit image-pick action. A
 * click shows a two-item dialog: the text choice opens an input dialog and sends what was typed,
 * while the image choice runs the inherited pick flow, which returns through onPicked. Both routes
 * end in sendSnapchat, which tags the message's remote extension before sending.
 */
package cn.mivetia.yyny.component.ychat.session.action;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.mivetia.yyny.R;

import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 阅后即焚
 */
public class SnapChatAction extends PickImageAction {


    public SnapChatAction() {
        super(R.drawable.ychat_input_extend_icon_snapchat, R.string.input_panel_snapchat, false);
    }

    @Override
    public void onClick() {
        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
        alertDialog.setTitle(R.string.snapchat_type_title);
        alertDialog.addItem(R.string.snapchat_type_text, new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View textView = layoutInflater.inflate(R.layout.snapchat_text_layout, null);
                // show() is called while building, so the dialog is already visible when the send
                // listener is attached below.
                final AlertDialog inputDialog = new AlertDialog.Builder(getActivity()).setTitle("请输入").setView(textView).show();
                final EditText editText = textView.findViewById(R.id.snapChat_text_edit);
                View snapChatSend = textView.findViewById(R.id.snapChat_text_send);
                snapChatSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The text is read before dismissing; an empty input is still sent.
                        String text = editText.getText().toString();
                        inputDialog.dismiss();
                        sendTextSnapchat(text);
                    }
                });
            }
        });
        alertDialog.addItem(R.string.snapchat_type_img, new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                // Starts the parent class's image picker; the chosen file comes back through
                // onPicked.
                SnapChatAction.super.onClick();
            }
        });
        alertDialog.show();
    }

    private void sendTextSnapchat(String text) {
        sendSnapchat(MessageBuilder.createTextMessage(getAccount(), getSessionType(), text));
    }

    @Override
    protected void onPicked(File file) {
        // The image's file name is passed as its display name.
        sendSnapchat(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }

    /** Marks the message as burn-after-reading, so the receiving side can tell, and sends it. */
    private void sendSnapchat(IMMessage message) {
        Map<String, Object> rExtension = new HashMap<>();
        // The flag travels with the message as a remote extension, under the snapchat key.
        rExtension.put("snapchat", true);
        message.setRemoteExtension(rExtension);
        sendMessage(message);
    }
}
