// Stand-in for DCloud's WeChat sign-in callback activity (not served here): a plain activity; WeChat sign-in is not rebuilt.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;

public class AbsWXCallbackActivity extends Activity {
}
