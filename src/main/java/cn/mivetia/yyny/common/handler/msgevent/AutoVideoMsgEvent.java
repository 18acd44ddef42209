package cn.mivetia.yyny.common.handler.msgevent;

// The page's "auto video call" payload; all of it travels to the callee as the call's extra data.
public class AutoVideoMsgEvent {

    /** The NIM account to call. */
    public String specialAcc;
    /** Set to "auto_video" when the backend allows the automatic call. */
    public String action;
}
