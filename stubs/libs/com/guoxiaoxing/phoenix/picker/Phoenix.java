// Stand-in for the Phoenix picker (not served here): asks the system's picker for files and turns
// its result into MediaEntity items, copying content:// picks into the app's cache so they have a
// file path.
package com.guoxiaoxing.phoenix.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.listener.ImageLoader;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Phoenix {
    private static final Phoenix INSTANCE = new Phoenix();
    private static Context context;

    private Phoenix() {
    }

    public static Phoenix config() {
        return INSTANCE;
    }

    /**
     * The loader is ignored here, since the system picker draws its own thumbnails; Phoenix keeps
     * it for its own grid.
     */
    public Phoenix imageLoader(ImageLoader imageLoader) {
        return this;
    }

    public static PhoenixOption with() {
        return new PhoenixOption();
    }

    /** Called by PhoenixOption.start. */
    public static void pick(Activity activity, String mime, boolean multiple, int requestCode) {
        context = activity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mime).addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<MediaEntity> result(Intent data) {
        List<MediaEntity> list = new ArrayList<>();
        if (data == null) return list;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) add(list, clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            add(list, data.getData());
        }
        return list;
    }

    private static void add(List<MediaEntity> list, Uri uri) {
        if (uri == null) return;
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            list.add(new MediaEntity(uri.getPath()));
            return;
        }
        File out = new File(context.getCacheDir(), "phoenix_" + System.currentTimeMillis() + "_" + list.size());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream o = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
            list.add(new MediaEntity(out.getPath()));
        } catch (Exception e) {
            out.delete();
        }
    }
}
