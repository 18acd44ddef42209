package cn.mivetia.yyny.component.fashion;

public class TimeFormatterUtils {
    /**
     * Formats as mm:ss, with hh: in front only when at least one hour. For example, 3725000 ms
     * gives "01:02:05" and 65000 gives "01:05". Milliseconds below a whole second are dropped.
     */
    public static String formatTime(long ms) {

        long second = ms / 1000;
        long sec = second % 60;
        long min = second / 60;
        long minute = min % 60;
        long hour = min / 60;
        String mhour = "";
        //时
        if (hour > 9L) {
            mhour = hour+":";
        } else {
            if (hour > 0L) {
                mhour = "0" + hour + ":";
            }
        }
        //分
        if (minute > 9L) {
            mhour = mhour + minute + ":";
        } else {
            if (minute > 0L) {
                mhour = mhour+ "0"+minute + ":";
            }else {
                mhour=mhour+"00:";
            }
        }
        //秒
        if (sec > 9L) {
            mhour = mhour + sec;
        } else {
            if (sec > 0L) {
                mhour = mhour  + "0"+sec;
            }else {
                mhour=mhour+"00";
            }
        }
        return mhour;
    }
}
