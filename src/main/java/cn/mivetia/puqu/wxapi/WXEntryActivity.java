package cn.mivetia.puqu.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * Weixin Login Result Callback
 */
public class WXEntryActivity extends AbsWXCallbackActivity {
}
