package cn.mivetia.yyny.common.handler.msgevent;

// The page's "open the live room" payload: its user token on the live side and the room id.
public class YZBMsgEvent {

    /**
     * Sent as the "yytoken" form field of the room lookup, together with roomId.
     */
    public String yytoken;
    public String roomId;
}
