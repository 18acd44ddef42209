/*
 * Stages of a recording session: ready, recording, countdown recording and stopped.
 */
package cn.mivetia.yyny.component.fashion;

public enum RecordState {

    /** 准备录制 */
    READY,
    /** 正在录制 */
    RECORDING,
    /** 停止录制 */
    STOP,
    COUNT_DOWN_RECORDING,
}
