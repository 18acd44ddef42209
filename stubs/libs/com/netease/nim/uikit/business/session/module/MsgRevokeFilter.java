// Stand-in for NIM UIKit (not served here): messages that must not be revoked.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgRevokeFilter {
    boolean shouldIgnore(IMMessage message);
}
