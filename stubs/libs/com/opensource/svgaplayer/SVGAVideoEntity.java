// Stand-in for SVGAPlayer (not served here): a parsed animation (see SVGAParser for the format).
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

public class SVGAVideoEntity {
    final int fps;
    final int frames;
    final Bitmap image;

    SVGAVideoEntity(int fps, int frames, Bitmap image) {
        this.fps = fps;
        this.frames = frames;
        this.image = image;
    }
}
