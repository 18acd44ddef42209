/*
 * Message screen that only applies the default status bar over activity_msg; start() launches it
 * through ActivityUtils.
 */
package com.torrator.yitoplib.ui.mine;

import com.blankj.utilcode.util.ActivityUtils;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.ui.BaseActivity;

public class MsgActivity extends BaseActivity {

    public static void start() {
        ActivityUtils.startActivity(MsgActivity.class);
    }

    @Override
    public int getContentId() {
        return R.layout.activity_msg;
    }

    @Override
    public void init() {
        setDefStatus();
    }
}
