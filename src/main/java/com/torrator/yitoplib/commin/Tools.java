package com.torrator.yitoplib.commin;

import android.content.Context;

import java.util.UUID;

public class Tools {
    /** Whole part of a number such as "12" or "10.00"; 0 for null, empty or non-numeric text. */
    public static int toNumber(String s) {
        try {
            // Parsed as a double, then cut toward zero: "10.99" gives 10 and "-1.5" gives -1. A
            // null s throws inside the try and gives 0.
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A new loading dialog, not yet shown. */
    public static LoadDialog load(Context ctx) {
        return new LoadDialog(ctx);
    }

    /** A random 32-character id. */
    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
