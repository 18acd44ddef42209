// Stand-in for DCloud's WeChat pay callback activity (not served here): a plain activity; WeChat pay is not rebuilt.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;

public class AbsWXPayCallbackActivity extends Activity {
}
