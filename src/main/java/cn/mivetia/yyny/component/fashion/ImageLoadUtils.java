/*
 * Loads images into ImageViews with Glide, always decoding as RGB_565, which uses half the bitmap
 * memory of ARGB_8888. The simple loaders hand the ImageView straight to Glide, some with a circle
 * crop or an error drawable. The two feed loaders take the decoded bitmap in a SimpleTarget
 * instead. They size the ImageView from the content width (screen width less 12dp on each side)
 * and the bitmap's aspect ratio, then set the bitmap. The video variant also centres a play icon
 * over the sized image.
 */
package cn.mivetia.yyny.component.fashion;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mivetia.yyny.R;
import cn.mivetia.yyny.component.fashion.uitl.ArmsUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class ImageLoadUtils {

    /**
     * url is a local file path, not a web address; it is wrapped in a file Uri before loading, and
     * a failed load shows ic_default.
     */
    public static void loadNativeImg(String url,Context context,ImageView imageView){
        Glide.with(context)
                .load(Uri.fromFile(new File(url)))
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.drawable.ic_default)
                .into(imageView);
    }

    /**
     * Circle-cropped loads fall back to ic_head_default on error, suiting avatar images.
     */
    public static void loadCircleCrop(String url, Context context, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.drawable.ic_head_default)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * Same circle crop for a drawable resource id, but no error drawable is set.
     */
    public static void loadCircleNativeCrop(int idRes, Context context, ImageView imageView) {
        Glide.with(context)
                .load(idRes)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    public static void loadResImg(int idRes, Context context, ImageView imageView) {
        Glide.with(context)
                .load(idRes)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(imageView);
    }

    /**
     * The two network loaders differ only in the error drawable: ic_default here, ic_head_default
     * in loadHeadNetImg.
     */
    public static void loadDefaultNetImg(String url, Context context, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.drawable.ic_default)
                .into(imageView);
    }

    public static void loadHeadNetImg(String url, Context context, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.drawable.ic_head_default)
                .into(imageView);
    }

    /**
     * 动态图片加载过程
     */
    public static void loadPostOneImg(String imgUrl, Context context, ImageView iv){
        // The SimpleTarget receives the bitmap at its decoded size rather than fitted to the view,
        // so sizing works on real pixel dimensions; the ImageView must already have layout params,
        // since they are read and changed.
        Glide.with(context).asBitmap()
                .format(DecodeFormat.PREFER_RGB_565).load(imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // If this width is 1000, a 2000x1000 image takes the wide branch and becomes
                // 1000x500, while a 400x300 image falls through to half width, giving 500x375, so
                // small images are scaled up.
                int allWidth = ArmsUtils.getScreenWidth(context)-2* ArmsUtils.dip2px(context,12);
                //处理易变形宽高比
                int outWidth = 0;
                int outHeight = 0;
                // Exactly one of outWidth/outHeight is set here; the other stays 0 and is derived
                // below from the bitmap's aspect ratio, so the image is never distorted. Checks
                // run in order: tall image (not wider than high) caps height, then wide image
                // caps width, then mid-height or portrait caps height at half, else width is
                // half; neither side ends up wider than allWidth.
                if (height > allWidth && height >= width){
                    outHeight = allWidth;
                    outWidth = 0;
                }else {
                    if (width > allWidth){
                        outWidth = allWidth;
                        outHeight = 0;
                    }else {
                        if (height > allWidth/2 || height > width){
                            outHeight = allWidth/2;
                            outWidth = 0;
                        }else {
                            outWidth = allWidth/2;
                            outHeight = 0;
                        }
                    }
                }
                // The unset side is the bitmap's other side scaled by the same factor; the int
                // cast truncates, so it can come out a pixel short.
                if (outHeight != 0){
                    outWidth = (int) (((double)outHeight/(double)height)*width);
                }else {
                    outHeight = (int) (((double)outWidth/(double)width)*height);
                }
                //获取存在空间的预处理布局
                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                lp.width = outWidth;
                lp.height = outHeight;
                // Reassigning the params makes the view lay out again at the computed size before
                // the bitmap is shown.
                iv.setLayoutParams(lp);
                iv.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * 动态图片加载过程
     */
    public static void loadVideoImg(String imgUrl,Context context,
                                    ImageView iv, View playLogo){
        // Uses the same sizing rules as loadPostOneImg, then places the play icon over the result.
        Glide.with(context).asBitmap()
                .format(DecodeFormat.PREFER_RGB_565).load(imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int allWidth = ArmsUtils.getScreenWidth(context)-2* ArmsUtils.dip2px(context,12);
                //处理易变形宽高比
                int outWidth = 0;
                int outHeight = 0;
                if (height > allWidth && height >= width){
                    outHeight = allWidth;
                    outWidth = 0;
                }else {
                    if (width > allWidth){
                        outWidth = allWidth;
                        outHeight = 0;
                    }else {
                        if (height > allWidth/2 || height > width){
                            outHeight = allWidth/2;
                            outWidth = 0;
                        }else {
                            outWidth = allWidth/2;
                            outHeight = 0;
                        }
                    }
                }

                // Tests outWidth first, unlike loadPostOneImg, but only one side was set above, so
                // the outcome is the same.
                if (outWidth != 0){
                    outHeight = (int) (((double)outWidth/(double)width)*height);
                }else {
                    outWidth = (int) (((double)outHeight/(double)height)*width);
                }

                //获取存在空间的预处理布局
                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                lp.width = outWidth;
                lp.height = outHeight;
                //处理播放按钮
                int vWidth = playLogo.getWidth();
                // The cast requires playLogo's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) playLogo.getLayoutParams();
                // Puts the icon's centre at the image centre, using its width for both axes; lp
                // must already hold the computed size. A 1000x500 image with a 100-wide icon gives
                // margins 450 and 200.
                vlp.setMargins(lp.width/2 - vWidth/2, lp.height/2 - vWidth/2, 0, 0);
                playLogo.setLayoutParams(vlp);

                iv.setLayoutParams(lp);

                iv.setImageBitmap(bitmap);
            }
        });
    }
}
