/*
 * Turns each staff-connection result from the customer-service SDK into an Event.Service and posts
 * it on the default EventBus. The result code is always copied across. serviceId is filled only
 * when the code is 200, so subscribers should check code before reading serviceId, which otherwise
 * stays null.
 */
package com.torrator.yitoplib.commin;

import android.content.Context;

import com.torrator.yitoplib.Logs;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.ConnectionStaffResultEntry;

import org.greenrobot.eventbus.EventBus;

public class ConnectionResultEvent implements UnicornEventBase<ConnectionStaffResultEntry> {
    @Override
    public void onEvent(ConnectionStaffResultEntry staffResultEntry, Context context, EventCallback<ConnectionStaffResultEntry> callback) {
        Event.Service service = new Event.Service(staffResultEntry.getCode());
        if (staffResultEntry.getCode() == 200) {//请求成功
            Logs.i(this, "请求客服成功，请求到的客服为:" + staffResultEntry.getStaffId());
            service.serviceId = staffResultEntry.getStaffId();
            Logs.i(this, "connectionStaffResultEntry:" + staffResultEntry.getStaffIconUrl() +
                    "  " + staffResultEntry.getStaffIconUrl() + "  " + staffResultEntry.getStaffName());
        } else {
            Logs.i(this, "请求客服失败，失败的类型" + staffResultEntry.getCode());
        }
        // The post runs in both branches, so subscribers also hear about failed requests.
        EventBus.getDefault().post(service);
    }
}
