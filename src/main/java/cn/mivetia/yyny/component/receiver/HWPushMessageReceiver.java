package cn.mivetia.yyny.component.receiver;

/**
 * 华为推送消息接收器，沿用云信SDK的实现
 */
public class HWPushMessageReceiver extends com.netease.nimlib.sdk.mixpush.HWPushMessageReceiver {
}
