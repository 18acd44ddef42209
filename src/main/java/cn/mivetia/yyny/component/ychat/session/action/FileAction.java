/*
 * Input-panel action that sends a file. A click opens FileBrowserActivity for a result, and the
 * returned path becomes a file message sent to the current session.
 */
package cn.mivetia.yyny.component.ychat.session.action;

import android.content.Intent;

import cn.mivetia.yyny.R;
import cn.mivetia.yyny.component.ychat.file.browser.FileBrowserActivity;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 文件发送
 */
public class FileAction extends BaseAction {

    public FileAction() {
        super(R.drawable.ychat_input_extend_icon_file, R.string.input_panel_file);
    }

    private void chooseFile() {
        FileBrowserActivity.startActivityForResult(getActivity(), makeRequestCode(3));
    }

    @Override
    public void onClick() {
        chooseFile();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the raw code 3 is handled; resultCode is not checked before the path is read.
        if (requestCode == 3) {
            String filePath = data.getStringExtra("EXTRA_DATA_PATH");
            File file = new File(filePath);
            // The file's own name is passed as the display name.
            IMMessage message = MessageBuilder.createFileMessage(getAccount(), getSessionType(), file, file.getName());
            sendMessage(message);
        }
    }
}
