/*
 * How a recording is triggered: a single tap or holding the button.
 */
package cn.mivetia.yyny.component.fashion;

public enum RecordMode {

    /**
     * 单击录制
     */
    SINGLE_CLICK,
    /**
     * 长按录制
     */
    LONG_PRESS
}
