// Stand-in for Qiyu's EventProcessFactory (not served here): gives the handler for an event type
// (0 request staff, 1 staff connection result), or null for none.
package com.qiyukf.unicorn.api.event;

public interface EventProcessFactory {
    UnicornEventBase eventOf(int eventType);
}
