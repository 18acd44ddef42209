// Stand-in for PlayerKit's AdvanceTextureView (not served here): a plain TextureView; no video is drawn.
package com.netease.neliveplayer.playerkit.sdk.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

public class AdvanceTextureView extends TextureView {
    public AdvanceTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void releaseSurface() {
        SurfaceTexture texture = getSurfaceTexture();
        if (texture != null) texture.release();
    }
}
