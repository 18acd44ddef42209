package cn.mivetia.puqu.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * Weixin Pay Result Callback
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
