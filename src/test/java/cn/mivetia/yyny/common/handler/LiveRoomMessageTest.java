package cn.mivetia.yyny.common.handler;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.mivetia.yyny.common.network.model.newychat.LoginData;
import cn.mivetia.yyny.component.ychat.config.preference.Preferences;

import com.absir.uniplugin.AbCenter;
import com.alibaba.fastjson.JSON;
import com.torrator.yitoplib.bean.ItemLiveBean;
import com.torrator.yitoplib.ui.live.PlayLiveAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.AppTest;

public class LiveRoomMessageTest extends AppTest {

    private void chatLoggedIn() {
        Preferences.saveNewYXLoginData(JSON.parseObject("{\"account\":{\"id\":1001},\"imToken\":\"im-1001\",\"token\":\"bt\"}", LoginData.class));
    }

    @Test
    public void roomMessageOpensItsLive() throws Exception {
        chatLoggedIn();
        AbCenter.ME().postEvent("native", "liveRoom,{\"yytoken\":\"shop-1001\",\"roomId\":\"r3001\"}");
        Intent[] room = new Intent[1];
        waitFor(() -> (room[0] = nextStarted()) != null && room[0].getComponent().getClassName().equals(PlayLiveAct.class.getName()));
        assertEquals("3001", room[0].<ItemLiveBean>getParcelableExtra("Index").getLiveId());
    }

    @Test
    public void roomWithNoLiveOnSaysSo() throws Exception {
        chatLoggedIn();
        AbCenter.ME().postEvent("native", "liveRoom,{\"yytoken\":\"shop-1001\",\"roomId\":\"r3003\"}");
        waitFor(() -> "目前主播尚未开播".equals(ShadowToast.getTextOfLatestToast()));
    }
}
