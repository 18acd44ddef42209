/*
 * Handles the Unicorn SDK's request-staff event by logging the entry. Only when a context is
 * supplied does it also report the event as processed through the callback, so a null context
 * leaves the callback unanswered.
 */
package com.torrator.yitoplib.commin;

import android.content.Context;

import com.torrator.yitoplib.Logs;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;

public class RequestStaffEvent implements UnicornEventBase<RequestStaffEntry> {


    @Override
    public void onEvent(RequestStaffEntry requestStaffEntry, Context context, EventCallback<RequestStaffEntry> eventCallback) {
        if(context == null){
            Logs.i(this,"请求客服的信息为："+requestStaffEntry.toString());
        }else{
            eventCallback.onProcessEventSuccess(requestStaffEntry);
            Logs.i(this,"请求客服的信息为："+requestStaffEntry.toString());
        }
    }
}
