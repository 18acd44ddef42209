// Stand-in for NIM UIKit (not served here): an input action that picks images and hands each file to onPicked.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.netease.nim.uikit.common.media.imagepicker.option.DefaultImagePickerOption;

import java.io.File;

public abstract class PickImageAction extends BaseAction {
    private static final int PICK_IMAGE = 1;
    private final boolean multiSelect;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    @Override
    public void onClick() {
        ImagePickerLauncher.selectImage(getActivity(), makeRequestCode(PICK_IMAGE),
                DefaultImagePickerOption.getInstance().setMultiMode(multiSelect).setSelectMax(multiSelect ? 9 : 1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            SendImageHelper.sendImageAfterSelfImagePicker(getActivity(), data, (file, isOrig) -> onPicked(file));
        }
    }
}
