// Stand-in for Qiyu's SDKEvents (not served here).
package com.qiyukf.unicorn.api.event;

public class SDKEvents {
    public EventProcessFactory eventProcessFactory;
}
