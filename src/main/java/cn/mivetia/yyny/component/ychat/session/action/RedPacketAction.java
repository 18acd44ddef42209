/*
 * Input-panel action that hands red-packet creation to a plugin event instead of sending a
 * message. It posts the user's voucher, account, target and scene as JSON, then closes the session
 * activity.
 */
package cn.mivetia.yyny.component.ychat.session.action;

import cn.mivetia.yyny.R;
import cn.mivetia.yyny.component.ychat.config.preference.Preferences;

import com.absir.uniplugin.AbCenter;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RedPacketAction extends BaseAction {

    public RedPacketAction() {
        super(R.drawable.ychat_input_extend_icon_redpack, R.string.red_packet);
    }

    @Override
    public void onClick() {
        JSONObject json = new JSONObject();
        json.put("voucher", Preferences.getUserVoucher());
        json.put("accid", Preferences.getUserAccount());
        json.put("target", getAccount());
        if (getContainer().sessionType == SessionTypeEnum.Team) {
            json.put("scene", "team");
        } else if (getContainer().sessionType == SessionTypeEnum.P2P) {
            json.put("scene", "p2p");
        }
        // The payload is the route prefix, a pipe, and then the JSON, for example
        // yxRoute,redpack_action|{"accid":...}.
        AbCenter.ME().postEvent("postMessage", "yxRoute,redpack_action|" + json.toJSONString());
        // Finishes the hosting activity right after posting, so the user leaves the session
        // screen.
        getContainer().activity.finish();
    }
}
