/*
 * Static helpers that wrap Glide so callers can show an image in an ImageView with one call, each
 * overload building a request with a fixed mix of caching, transformation, placeholder and size
 * settings. Every method follows the same path: Glide.with picks the request manager for the
 * Context or Activity, load takes the model, optional RequestOptions are applied, and into starts
 * the asynchronous load bound to the view. The class holds no state, so calls need no order; a
 * newer request on the same ImageView replaces the older one inside Glide.
 */
package cn.britenor.library.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.britenor.library.R;
import cn.britenor.library.core.utils.SystemUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader {

    /**
     * 设置普通图片
     * @param context
     * @param path
     * @param imageView
     */
    public static void load(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }


    /**
     * There is no Activity overload taking a resource id, so a call with an Activity and an int
     * resolves here and gets no destroyed-activity check.
     */
    public static void load(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Glide.with(Activity) throws when the activity is already destroyed, so the request is
     * skipped silently instead; a String call with an Activity argument resolves to this more
     * specific overload.
     */
    public static void load(Activity activity, String path, ImageView imageView) {
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(path).into(imageView);
        }
    }

    /**
     * 设置加载不缓存
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadAll(Context context, String path, ImageView imageView) {
        // Skipping the memory cache and using DiskCacheStrategy.NONE means the result is neither
        // read from nor written to any cache, so every call fetches the source again.
        RequestOptions options = RequestOptions.skipMemoryCacheOf(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    /**
     * Same uncached request as the Context version, guarded against a destroyed activity for the
     * reason given on the Activity overload of load.
     */
    public static void loadAll(Activity activity, String path, ImageView imageView) {
        if (!activity.isDestroyed()) {
            RequestOptions options = RequestOptions.skipMemoryCacheOf(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(activity)
                    .load(path)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * 加载圆角图片
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadRadio(Context context, Object path, ImageView imageView, int radio,int defalutImg) {
        // MultiTransformation applies CenterCrop first, so the corners are cut on the cropped
        // bitmap that fills the view; radio goes through SystemUtil.dp2px, and defalutImg serves
        // as both the loading and the failure image.
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(),
                new RoundedCornersTransformation(SystemUtil.dp2px(radio), 0, RoundedCornersTransformation.CornerType.ALL)))
                .error(defalutImg)
                .placeholder(defalutImg);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    /**
     * 按指定的配置加载图片
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadImageByOptions(Context context, String path, ImageView imageView, RequestOptions mOptions){

      // The caller's options are applied unchanged, so any transformation, cache or placeholder
      // setting must already be in mOptions.
      Glide.with(context)
                .load(path)
                .apply(mOptions)
                .into(imageView);

    }

    /**
     * 加载圆角图片
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadRadio(Context context, Object path, ImageView imageView, CornerTransform cornerTransform,int defalutImg) {
        // cornerTransform is the only transformation here; unlike the int overload, no CenterCrop
        // is added in front of it.
        RequestOptions options = RequestOptions.bitmapTransform(cornerTransform)
                .error(defalutImg)
                .placeholder(defalutImg);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载圆角图片，不缓存
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadRadioNoCache(Context context, Object path, ImageView imageView, int radio) {
        // radio goes to RoundedCorners as given, without a SystemUtil.dp2px step, and both caches
        // are switched off as in loadAll; no placeholder or error image is set.
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(),
                new RoundedCorners(radio)))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }


    /**
     * 异常和加载中显示同一个图片
     * @param context
     * @param path
     * @param imageView
     * @param defaultResId
     */
    public static void loadImage(Context context, String path, ImageView imageView,
                                 int defaultResId) {
        // Passes defaultResId as both errorResId and placeholderResId to the five-argument
        // overload.
        loadImage(context,path,imageView,defaultResId,defaultResId);
    }

    /**
     * 分别设置异常和加载中显示的图片
     *
     * @param context
     * @param path
     * @param imageView
     * @param errorResId
     * @param placeholderResId
     */
    public static void loadImage(Context context, String path, ImageView imageView,
                                 int errorResId,int placeholderResId) {
        // placeholderResId shows while the load runs and errorResId replaces it if the load fails.
        Glide.with(context).load(path)
                .error(errorResId)
                .placeholder(placeholderResId)
                .into(imageView);
    }

    /**
     * 显示gif图片
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadGif(Context context, Object path, ImageView imageView) {
        // asGif makes Glide decode the model as an animated GifDrawable, so a source that is not a
        // GIF makes the load fail.
        Glide.with(context).asGif()
                .load(path)
                .into(imageView);
    }


    /**
     * 加载模糊处理的图片
     * @param context
     * @param path
     * @param imageView
     */
    public static void displayBlurImage(Context context, String path, ImageView imageView) {
        // Uses BlurTransformation's default radius and sampling; dontAnimate drops any transition
        // when the blurred bitmap arrives.
        RequestOptions options =RequestOptions.bitmapTransform(new BlurTransformation()).dontAnimate();
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);

    }

    /**
     * 加载模糊处理的图片
     * @param context
     * @param path
     * @param radius 模糊度
     * @param imageView
     */
    public static void displayBlurImage(Context context, String path, int radius, ImageView imageView) {
        // The sampling of 5 shrinks the bitmap before blurring, e.g. a 500x500 source is blurred
        // at 100x100 and then scaled to the view, which makes the blur cheaper and stronger.
        RequestOptions options =RequestOptions.bitmapTransform(new BlurTransformation(radius,5)).dontAnimate();
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载模糊处理的图片
     * @param context
     * @param path
     * @param radius 模糊度
     * @param sampling 图片缩放比例
     * @param imageView
     */
    public static void displayBlurImage(Context context, String path, int radius, int sampling, ImageView imageView) {
        // Both blur values come from the caller, and unlike the other two blur overloads
        // dontAnimate is not applied.
        RequestOptions options =RequestOptions.bitmapTransform(new BlurTransformation(radius, sampling));
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    /**
     * 指定图片大小
     * @param context
     * @param path
     * @param width 图片的宽度
     * @param height 图片的高度
     * @param imageView
     */
    public static void displayOverrideOfImage(Context context, String path, int width, int height, ImageView imageView) {
        // The image is decoded at width by height pixels instead of the ImageView's measured size,
        // e.g. 200 and 100 give a 200x100 bitmap.
        RequestOptions options =RequestOptions.overrideOf(width,height);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    public static void displayOverrideOfImage(Context context, String path, int size,ImageView imageView) {
        // A single size gives a square target, e.g. 120 means 120x120 pixels.
        RequestOptions options =RequestOptions.overrideOf(size);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    public static void loadRoundCorner(Context context, String path, ImageView imageView){
        // Corners are fixed at 5 dp converted by SystemUtil.dp2px, with R.mipmap.browserdefault as
        // the placeholder; no error image is set.
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(),
                new RoundedCornersTransformation(SystemUtil.dp2px(5.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .dontAnimate()
                .placeholder(R.mipmap.browserdefault);
        Glide.with(context).load(path).apply(options).into(imageView);
    }

    /**
     * Same 5 dp rounded, center-cropped request as the overload above, with the caller choosing
     * the placeholder resource.
     */
    public static void loadRoundCorner(Context context, String path, ImageView imageView,int holderRes){
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(),
                new RoundedCornersTransformation(SystemUtil.dp2px(5.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .dontAnimate()
                .placeholder(holderRes);
        Glide.with(context).load(path).apply(options).into(imageView);
    }

    public static void loadRoundCornerTop(Context context, String path, ImageView imageView){
        // CornerType.TOP rounds only the two top corners, leaving the bottom edge square, e.g. for
        // an image sitting above a card's text.
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(),
                new RoundedCornersTransformation(SystemUtil.dp2px(5.0F), 0, RoundedCornersTransformation.CornerType.TOP)))
                .dontAnimate()
                .placeholder(R.mipmap.browserdefault);
        Glide.with(context).load(path).apply(options).into(imageView);
    }

    /**
     * Top-only rounding as above, with the caller choosing the placeholder resource.
     */
    public static void loadRoundCornerTop(Context context, String path, ImageView imageView,int holderRes){
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(),
                new RoundedCornersTransformation(SystemUtil.dp2px(5.0F), 0, RoundedCornersTransformation.CornerType.TOP)))
                .dontAnimate()
                .placeholder(holderRes);
        Glide.with(context).load(path).apply(options).into(imageView);
    }


}
