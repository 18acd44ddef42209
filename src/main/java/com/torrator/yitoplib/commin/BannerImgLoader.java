/*
 * Supplies images for the youth banner widget. createImageView gives each page an ImageView that
 * fills its parent, and displayImage loads a BannerBean's advImg into it through ImgUtils.Glide
 * with default RequestOptions.
 */
package com.torrator.yitoplib.commin;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.torrator.yitoplib.bean.BannerBean;
import com.youth.banner.loader.ImageLoaderInterface;

public class BannerImgLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Paths of any other type are ignored, so the view keeps whatever it showed before.
        if (path instanceof BannerBean) {
            ImgUtils.Glide(imageView, ((BannerBean) path).getAdvImg(), new RequestOptions());
        }
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
