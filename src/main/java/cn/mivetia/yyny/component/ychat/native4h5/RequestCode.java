package cn.mivetia.yyny.component.ychat.native4h5;

// Request codes of the screens TransitActivity starts for a result.
public class RequestCode {
    /**
     * Keep the values distinct, since a returning screen is told apart only by this code.
     */
    public static final int PICK_IMAGE = 1;
    public static final int AV_CHAT = 2;
    public static final int TEAM_AV_CHAT = 3;
    public static final int GET_LOCAL_FILE = 4;
    public static final int ALBUM_CIRCLE = 5;
    public static final int CAMERA_CIRCLE = 6;
}
