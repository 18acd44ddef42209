package com.torrator.yitoplib;

import android.util.Log;

/**
 * The module's log: android.util.Log, silent unless the host turns debug on.
 */
public class Logs {
    /** Also gates the HTTP request log in HttpUtils. */
    public static boolean debug;

    /** The tag is a String, or any object whose class name then serves as the tag. */
    public static void i(Object tag, String msg) {
        // String.valueOf turns a null message into "null", because Log does not accept a null
        // message.
        if (debug) Log.i(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (debug) Log.w(tag, String.valueOf(msg));
    }

    private static String tag(Object tag) {
        // For example, an activity passed as tag gives its simple class name, and null gives
        // "Logs".
        return tag instanceof String ? (String) tag : tag == null ? "Logs" : tag.getClass().getSimpleName();
    }
}
