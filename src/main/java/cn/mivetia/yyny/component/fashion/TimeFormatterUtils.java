/*
 * Formats a millisecond duration as HH:MM:SS, leaving out the hour part when it is zero.
 */
package cn.mivetia.yyny.component.fashion;

public class TimeFormatterUtils {
    public static String formatTime(long ms) {

        // Integer division drops leftover milliseconds; for example, 3,725,000 ms gives 1 h, 2 min
        // and 5 s, printed as 01:02:05.
        long totalSeconds = ms / 1000;
        long sec = totalSeconds % 60;
        long totalMinutes = totalSeconds / 60;
        long minute = totalMinutes % 60;
        long hour = totalMinutes / 60;
        String time = "";
        //时
        if (hour > 9L) {
            // Hours above 9 are neither padded nor capped, so 100 hours prints as 100:00:00.
            time = hour+":";
        } else {
            if (hour > 0L) {
                time = "0" + hour + ":";
            }
        }
        //分
        if (minute > 9L) {
            time = time + minute + ":";
        } else {
            if (minute > 0L) {
                time = time+ "0"+minute + ":";
            }else {
                // A negative input also lands here and in the seconds branch, so it prints as
                // 00:00.
                time=time+"00:";
            }
        }
        //秒
        if (sec > 9L) {
            time = time + sec;
        } else {
            if (sec > 0L) {
                time = time  + "0"+sec;
            }else {
                time=time+"00";
            }
        }
        return time;
    }
}
