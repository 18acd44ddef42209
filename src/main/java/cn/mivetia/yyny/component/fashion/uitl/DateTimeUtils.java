/*
 * Turns millisecond values into display strings: a zero-padded clock-style duration, and a
 * timestamp with millisecond precision.
 */
package cn.mivetia.yyny.component.fashion.uitl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    public static String formatMs (long millisecond) {
        // Truncates to whole seconds: 3725000 ms gives 3725 s, so hour 1, minute 2 and second 5,
        // and the result is "01:02:05".
        int totalSecond = (int) (millisecond / 1000);
        int second = totalSecond % 60;
        int minute = (totalSecond / 60) % 60;
        int hour = totalSecond / 3600;
        StringBuilder sb = new StringBuilder("");
        // The hour field is left out when it is zero, so durations under an hour come out as
        // mm:ss.
        if (hour > 9) {
            sb.append(hour).append(":");
        } else if (hour > 0) {
            sb.append("0").append(hour).append(":");
        }

        if (minute > 9) {
            sb.append(minute).append(":");
        } else if (minute > 0) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append("00").append(":");
        }

        if (second > 9) {
            sb.append(second);
        } else if (second > 0) {
            sb.append("0").append(second);
        } else {
            sb.append("00");
        }
        return sb.toString();
    }
    /*
        传入毫秒值，返回yyyy-MM-dd-HHmmssSSS格式的数据
         */
    public static String getDateTimeFromMillisecond(Long millisecond) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // callers.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HHmmssSSS");
        // Auto-unboxes the Long, so a null argument throws NullPointerException; the pattern is
        // applied in the default time zone.
        Date date = new Date(millisecond);
        return simpleDateFormat.format(date);
    }

}
