/*
 * Handles the reply to a room-to-live-id lookup and joins the live room when the anchor is
 * broadcasting. On joining, it registers a goods-click listener. A click forwards the goods number
 * as a "zbGood," event, starts a floating view service with the event's token and the live id, and
 * closes the current live activity.
 */
package cn.mivetia.yyny.common.handler;

import android.util.Log;

import cn.mivetia.yyny.common.handler.msgevent.YZBMsgEvent;
import cn.mivetia.yyny.common.network.base.BCode;
import cn.mivetia.yyny.common.network.base.IRequestCallback;
import cn.mivetia.yyny.common.network.model.YZBGetRoomLiveId;
import cn.mivetia.yyny.component.service.ZhiBoFloatViewService;
import cn.mivetia.yyny.component.ychat.config.preference.Preferences;

import com.absir.uniplugin.AbCenter;
import com.blankj.utilcode.util.ToastUtils;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.commin.GoodClickListener;

class LiveRoomCallback extends IRequestCallback<YZBGetRoomLiveId.Resp> {

    final YYPlatMsgRegistHandler registHandler;
    final YZBMsgEvent msg;

    LiveRoomCallback(YYPlatMsgRegistHandler registHandler, YZBMsgEvent msg) {
        this.registHandler = registHandler;
        this.msg = msg;
    }

    @Override
    public void success(YZBGetRoomLiveId.Resp resp) {

        // A live id of "0" means no live session is open for the room.
        if (resp.datas.getLiveByRoomId.liveId.equals("0")) {
            ToastUtils.showLong("目前主播尚未开播");
        } else {
            // The user id comes from the saved login data and is turned into a string; the token
            // comes from the incoming event.
            Yiyi.joinLiveRoom("" + Preferences.getNewYXLoginData().account.id, msg.yytoken, resp.datas.getLiveByRoomId.liveId, "", registHandler.context);
            // The listener is set again on each successful join, so the latest join's token and
            // live id are the ones captured.
            Yiyi.setGoodClickListener(new GoodClickListener() {
                @Override
                public void goodInfo(String goodsNo, String shortTitle, int opType) {
                    Log.i("goodNo", goodsNo);
                    AbCenter.ME().postEvent("postMessage", "zbGood," + goodsNo);
                    ZhiBoFloatViewService.start(registHandler.context, msg.yytoken, shortTitle, opType, resp.datas.getLiveByRoomId.liveId);
                    // The live activity is finished after the floating view is started, so
                    // playback continues outside the room screen.
                    Yiyi.getInstance().getCurrentLiveActivity().finish();
                }
            });
        }
    }

    @Override
    public void failure(BCode bCode) {
        // Routing failure through exception gives both outcomes the same toast.
        exception(new Exception());
    }

    @Override
    public void exception(Throwable throwable) {
        ToastUtils.showLong("请稍后再试");
    }

    @Override
    public void complete() {

    }
}
