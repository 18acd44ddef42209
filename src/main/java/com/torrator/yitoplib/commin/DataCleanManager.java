/*
 * Measures and empties the internal and external cache directories by walking each tree
 * recursively.
 */
package com.torrator.yitoplib.commin;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's internal and external cache directories (the settings screen's
 * "clear cache").
 */
public class DataCleanManager {
    /** Readable size such as "0KB", "12.5KB" or "1.2MB". */
    public static String getTotalCacheSize(Context ctx) {
        // Total bytes over 1024 gives KB; a missing external cache counts as 0.
        double size = (sizeOf(ctx.getCacheDir()) + sizeOf(ctx.getExternalCacheDir())) / 1024.0;
        String[] units = {"KB", "MB", "GB"};
        int u = 0;
        // Steps up units while the value is at least 1024, stopping at GB; for example, 1,572,864
        // bytes is 1536 KB, which becomes 1.5 MB.
        while (size >= 1024 && u < units.length - 1) {
            size /= 1024;
            u++;
        }
        // Under 1 KB reads "0KB"; the replace drops a ".0" decimal, so "12.0MB" becomes "12MB".
        return size < 1 ? "0KB" : String.format(Locale.US, "%.1f%s", size, units[u]).replace(".0", "");
    }

    public static void clearAllCache(Context ctx) {
        deleteContents(ctx.getCacheDir());
        deleteContents(ctx.getExternalCacheDir());
    }

    private static long sizeOf(File f) {
        if (f == null) return 0;
        File[] children = f.listFiles();
        // listFiles is null for a plain file, so its length is used.
        if (children == null) return f.length();
        long size = 0;
        for (File c : children) size += sizeOf(c);
        return size;
    }

    private static void deleteContents(File dir) {
        // A null directory, such as absent external storage, is skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File c : children) {
            deleteContents(c);
            // Deletes each child after its own contents, so directories are already empty when
            // they are deleted.
            c.delete();
        }
    }
}
