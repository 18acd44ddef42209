package cn.mivetia.yyny.component.application;

import android.app.Application;

import cn.mivetia.yyny.common.handler.YYPlatMsgRegistHandler;
import cn.mivetia.yyny.component.application.model.OtherAppNotice;

public class YYPlatApplication extends Application {

    /** 外部App启动时传入的数据 */
    public static OtherAppNotice notice;

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册uniapp消息处理
        new YYPlatMsgRegistHandler(this);
    }
}
