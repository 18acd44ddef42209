// Stand-in for SVGAPlayer (not served here): reads an animation asset. Real .svga files (zipped
// protobuf vector frames) are not read. An asset here is a small JSON text file:
//   {"fps": 20, "frames": 40, "image": "gift/svga_1.png"}
// fps and frames (both > 0) are required; "image" is an optional asset path of a picture shown
// while it plays. The animation lasts frames / fps seconds. A missing or malformed asset -> onError().
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SVGAParser {
    private final Context context;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoEntity);

        void onError();
    }

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Parses and calls back on the caller's thread before returning; the real parser decodes on a
     * background thread.
     */
    public void decodeFromAssets(String name, ParseCompletion callback) {
        SVGAVideoEntity entity;
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            int fps = json.getInt("fps"), frames = json.getInt("frames");
            if (fps <= 0 || frames <= 0) throw new IllegalArgumentException(name);
            Bitmap image = null;
            if (json.has("image")) {
                try (InputStream img = context.getAssets().open(json.getString("image"))) {
                    image = BitmapFactory.decodeStream(img);
                }
            }
            entity = new SVGAVideoEntity(fps, frames, image);
        } catch (Exception e) {
            callback.onError();
            return;
        }
        callback.onComplete(entity);
    }
}
