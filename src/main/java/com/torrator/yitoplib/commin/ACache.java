package com.torrator.yitoplib.commin;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file cache: one file per key in the app's cache directory, one instance per directory.
 * Clearing the app cache (DataCleanManager) empties it too.
 */
public class ACache {
    /**
     * Keyed by absolute path, so all callers with the same cache directory share one instance.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /**
     * Synchronized, so concurrent first calls cannot create two instances for one directory.
     */
    public static synchronized ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        ACache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /** A null value removes the key. */
    public void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        // Created again on every write, because clearing the cache may have deleted the directory.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Null when the key is not cached. */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.isFile()) return null;
        // The buffer is sized from the file length. The loop keeps reading until the buffer is
        // full or the file ends, because one read may return fewer bytes.
        byte[] b = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int n = 0, r;
            while (n < b.length && (r = in.read(b, n, b.length - n)) > 0) n += r;
            // Decodes only the bytes actually read, as UTF-8 to match put.
            return new String(b, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        // The file name is the key's hashCode; for example, key "a" is stored as "97". A null key
        // throws NullPointerException.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
