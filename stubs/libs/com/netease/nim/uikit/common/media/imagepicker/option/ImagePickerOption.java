// Stand-in for NIM UIKit (not served here): what the image picker offers.
package com.netease.nim.uikit.common.media.imagepicker.option;

import java.io.Serializable;

public class ImagePickerOption implements Serializable {
    public enum PickType {
        All
    }

    /**
     * These three are kept but never read here, while the kit's picker uses them to show a camera
     * tile, filter media and allow multi-select.
     */
    private boolean showCamera;
    private PickType pickType = PickType.All;
    private boolean multiMode;
    private int selectMax = 1;

    public ImagePickerOption setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePickerOption setPickType(PickType pickType) {
        this.pickType = pickType;
        return this;
    }

    public ImagePickerOption setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public ImagePickerOption setSelectMax(int selectMax) {
        this.selectMax = selectMax;
        return this;
    }

    public int getSelectMax() {
        return selectMax;
    }
}
