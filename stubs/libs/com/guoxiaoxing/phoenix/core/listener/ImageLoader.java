// Stand-in for the Phoenix picker (not served here): loads a picture into a view for the picker.
package com.guoxiaoxing.phoenix.core.listener;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(Context context, ImageView imageView, String imagePath, int maxWidth);
}
