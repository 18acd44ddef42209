// Stand-in for NIM UIKit (not served here): a fresh picker option with the kit's defaults.
package com.netease.nim.uikit.common.media.imagepicker.option;

public class DefaultImagePickerOption extends ImagePickerOption {
    public static ImagePickerOption getInstance() {
        return new DefaultImagePickerOption();
    }
}
