/*
 * Builds Glide image requests through a set of shortcut loaders that all end in one generic
 * loader, loadImageAsType. The aspect-ratio loaders (_1_1, _3_4, _4_3, _16_9) each pick their own
 * placeholder drawable. They turn a nonzero corner radius into a CenterCrop plus RoundedCorners
 * transform. loadImageRound, loadBlurImageView and the plain loadImage overloads pass -1, which
 * means no placeholder. loadImageAsType chooses the model to load, adds the placeholder, error
 * drawable and options, then starts the request into an ImageView or a Glide Target.
 * toRoundCornerImage stands apart and masks a Bitmap directly on a Canvas.
 */
package com.alnolia.phone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.MyGlideUrl;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideUtils {

    private static boolean isHttps(String imageUrl) {
        return imageUrl.startsWith("https://") || imageUrl.startsWith("http://");
    }


    /**
     * Crops before blurring, so the blur runs on the cropped image. The -1 placeholder means
     * nothing is shown before the load finishes or after it fails.
     */
    public static void loadBlurImageView(final Context context, String mUrl, final ImageView mImageView) {
        GlideUtils.loadImage(context, mUrl, mImageView, -1, new RequestOptions()
                .transform(new Transformation[]{
                        new CenterCrop(),
                        new BlurTransformation(25, 4)
                }));
    }

    /**
     * Passes -1 for the placeholder; the chain then reaches the radius overload with 0, so no
     * transform is added either.
     */
    public static void loadImage(Context context, String url, ImageView imageView){
        loadImage(context,url,imageView,-1);
    }

    /**
     * The three-argument ratio loaders pass radius 0, which loadImageRectangle turns into null
     * options: only the ratio placeholder is set, with no crop or rounding.
     */
    public static void loadImage_16_9(Context context, String url, ImageView imageView){
        loadImage_16_9(context,url,imageView,0);
    }

    public static void loadImage_1_1(Context context, String url, ImageView imageView){
        loadImage_1_1(context,url,imageView,0);
    }

    /**
     * Caller-supplied options are applied unchanged; the only thing added is the 1:1 placeholder,
     * also used as the error drawable.
     */
    public static void loadImage_1_1(Context context, String url, ImageView imageView, BaseRequestOptions options){
        loadImageRectangle(context,url,imageView,R.drawable.icon_placeholder_1_1,options);
    }

    public static void loadImage_3_4(Context context, String url, ImageView imageView){
        loadImage_3_4(context,url,imageView,0);
    }

    public static void loadImage_4_3(Context context, String url, ImageView imageView){
        loadImage_4_3(context,url,imageView,0);
    }

    /**
     * The url string doubles as a code: empty, "0" or "1" load the head placeholder resource
     * itself, and "2" loads the girl icon. Any other value is loaded as an address with the head
     * placeholder. For example, "2" makes R.drawable.default_girl_icon both the source and the
     * placeholder. Target may be an ImageView or a Glide Target.
     */
    public static <Y> void loadCircle(Context context, String url, Y target){
        if (TextUtils.isEmpty(url) || url.equals(String.valueOf(1)) || url.equals(String.valueOf(0))) {
            loadImage(context,R.drawable.icon_placeholder_head,target,R.drawable.icon_placeholder_head,null);
        } else if (url.equals(String.valueOf(2))) {
            loadImage(context,R.drawable.default_girl_icon,target,R.drawable.default_girl_icon,null);
        } else {
            // Reached only when url is not "2", so placeHolder here is always
            // icon_placeholder_head.
            int placeHolder = url.equals(String.valueOf(2)) ? R.drawable.default_girl_icon : R.drawable.icon_placeholder_head;
            loadImage(context,url,target,placeHolder,null);
        }
    }

    /**
     * Uses no placeholder. A radius of 0 behaves like plain loadImage, while 8 becomes CenterCrop
     * plus RoundedCorners(UIUtil.dp2px(8)).
     */
    public static void loadImageRound(Context context, String url, ImageView imageView, int cornerRadius){
        loadImage(context,url,imageView,-1,cornerRadius);
    }

    public static void loadImage_4_3(Context context, String url, ImageView imageView, int cornerRadius){
        loadImageRectangle(context,url,imageView,R.drawable.icon_placeholder_4_3,cornerRadius);
    }

    public static void loadImage_16_9(Context context, String url, ImageView imageView, int cornerRadius){
        loadImageRectangle(context,url,imageView,R.drawable.icon_placeholder_16_9,cornerRadius);
    }
    public static void loadImage_3_4(Context context, String url, ImageView imageView, int cornerRadius){
        loadImageRectangle(context,url,imageView,R.drawable.icon_placeholder_3_4,cornerRadius);
    }

    public static void loadImage_1_1(Context context, String url, ImageView imageView,int cornerRadius){
        loadImageRectangle(context,url,imageView,R.drawable.icon_placeholder_1_1,cornerRadius);
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size and leaves the input as it is. pixels is
     * passed through UIUtil.dp2px and used as both the x and y corner radius.
     */
    public static Bitmap toRoundCornerImage(Bitmap bitmap, int pixels) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap roundCornerImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerImage);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = (float) UIUtil.dp2px(pixels);
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so everything outside the rounded rectangle
        // stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, which cuts the
        // bitmap to the rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return roundCornerImage;
    }

    /**
     * A radius of 0 yields null options, so no transformation is applied. Any other value is
     * converted with dp2px and applied after CenterCrop.
     */
    private static void loadImageRectangle(Context context, String url, ImageView imageView,int placeholder, int cornerRadius) {
        loadImageRectangle(context,url,imageView,placeholder,
                 cornerRadius == 0 ? null : new RequestOptions()
                        .transform(new Transformation[] {
                                new CenterCrop(),
                                new RoundedCorners(UIUtil.dp2px(cornerRadius))}));
    }

    /**
     * Passes straight to the generic loader with the ratio placeholder; null options mean no
     * transform.
     */
    private static void loadImageRectangle(Context context, String url, ImageView imageView,int placeholder, BaseRequestOptions options) {
        loadImage(context,url,imageView,placeholder,options);
    }

    /**
     * Radius 0 is passed on, so only the placeholder is applied; -1 as placeholder gives a bare
     * load.
     */
    public static void loadImage(Context context,String url,ImageView imageView,int placeholder){
        loadImage(context,url,imageView,placeholder,0);
    }


    /**
     * Same rule as the radius form of loadImageRectangle: 0 means null options, and any other
     * value means CenterCrop then RoundedCorners after UIUtil.dp2px.
     */
    private static void loadImage(Context context,String url,ImageView imageView,int placeholder,int radius){
        loadImage(context,url,imageView,placeholder, radius == 0 ? null : new RequestOptions()
                .transform(new Transformation[] { new CenterCrop(), new RoundedCorners(UIUtil.dp2px(radius))}));

    }

    /**
     * 加载图片
     *
     * @param context              上下文
     * @param source               来源
     * @param target               ImageView 或 Target
     * @param placeholderDrawable  占位图片，-1 表示不设置
     * @param options              请求选项
     */
    public static <T, Y> void loadImage(final Context context,
                                        final T source,
                                        final Y target,
                                        final int placeholderDrawable,
                                        final BaseRequestOptions options) {

        // Fixes the resource type to Drawable, so callers get a Drawable request whatever the
        // source model is.
        loadImageAsType(context, source, target, Drawable.class, placeholderDrawable, options);
    }

    /**
     * 加载图片
     *
     * @param context              上下文
     * @param source               来源
     * @param target               ImageView 或 Target
     * @param type                 资源类型
     * @param placeholderDrawable  占位图片，-1 表示不设置
     * @param options              请求选项
     */
    public static <T, Y, ResourceType> void loadImageAsType(final Context context,
                                                            final T source,
                                                            final Y target,
                                                            final Class<ResourceType> type,
                                                            final int placeholderDrawable,
                                                            final BaseRequestOptions options) {

        RequestBuilder<ResourceType> jj;
        // Only String sources get the scheme check. Resource ids and other models go to load
        // unchanged, and a String with no http(s) prefix is loaded as the raw string.
        if (source instanceof String) {
            // http(s) 地址通过 MyGlideUrl 加载
            String url = (String) source;
            final Object urlObject = (!TextUtils.isEmpty(url) && isHttps(url)) ? new MyGlideUrl(url) : url;
            jj = Glide.with(context)
                    .as(type)
                    .load(urlObject);
        } else {
            jj =  Glide.with(context)
                    .as(type)
                    .load(source);
        }

        // -1 is the "none" value. Any other id is used for both placeholder and error, so a failed
        // load keeps showing the placeholder.
        if (placeholderDrawable != -1)
            jj = (RequestBuilder<ResourceType>)jj
                    .placeholder(placeholderDrawable)
                    .error(placeholderDrawable);

        // Applied after the placeholder and error settings, so a transform in options is added on
        // top of them.
        if (options != null)
            jj = jj.apply(options);

        // A target that is neither an ImageView nor a Target builds the request but never starts it.
        if (ImageView.class.isInstance(target)){
            ((RequestBuilder<ResourceType>)jj).into((ImageView)target);
        } else if (Target.class.isInstance(target)){
            ((RequestBuilder<ResourceType>)jj).into((Target) target);
        }
    }
}
