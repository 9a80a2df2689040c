/*
 * Wraps Glide so a screen can load an image into an ImageView with one static call. Each overload
 * picks its own placeholder and error drawables, decode size, crop, rounded, circular or blurred
 * transformation, and disk caching. Most overloads first return silently when the activity is
 * null, finishing or destroyed, then build a RequestOptions and hand it to setGlide, which runs
 * the request and discards any Throwable. The comic-page overloads read a local file's bytes when
 * FileManager returns an existing file and otherwise load the image's image string; one of them
 * reports failures through OnGlideLoadListener.
 */
package com.teltavik.dom.ui.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.teltavik.dom.R;
import com.teltavik.dom.model.BaseComicImage;
import com.teltavik.dom.utils.FileManager;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MyGlide {

    public static void GlideImageNoSize(Activity activity, String url, ImageView imageView) {
        // Passes ColorsUtil.getDefaultCover(activity) on, so that one value serves as the
        // placeholder, the error drawable and the image shown for an empty address.
        GlideImageNoSize(activity, url, imageView, ColorsUtil.getDefaultCover(activity));
    }

    public static void GlideImageNoSize(Activity activity, String url, ImageView imageView, int defaultCover) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        // An empty address sets the drawable straight on the view without going through Glide, so
        // no request is started and the method returns at once.
        if (url == null || TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultCover);
            return;
        }

        // No override is given, so Glide sizes the decode from the ImageView's laid-out size.
        // DiskCacheStrategy.ALL keeps both the source data and the center-cropped result on disk,
        // so a repeat load at the same size can skip the fetch and the transformation.
        RequestOptions requestOptions = new RequestOptions().placeholder(defaultCover)
                .error(defaultCover)
                .skipMemoryCache(false)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        setGlide(activity, url, imageView, requestOptions);

    }

    /**
     * 圆形的头像，但是没自定义尺寸
     *
     * @param activity
     * @param url
     * @param imageView
     */
    public static void GlideImageHeadNoSize(Activity activity, String url, ImageView imageView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        // An empty address still goes through Glide with CircleCrop, so the default head is shown
        // round; GlideCicleHead instead sets the raw resource on the view.
        if (TextUtils.isEmpty(url)) {
            Glide.with(activity).load(R.mipmap.icon_def_head).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
        } else {
            Glide.with(activity)
                    .load(url)
                    .placeholder(R.mipmap.icon_def_head)
                    .error(R.mipmap.icon_def_head)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(imageView);
        }

    }

    /**
     * 圆形的头像
     *
     * @param activity
     * @param url
     * @param imageView
     */
    public static void GlideCicleHead(Activity activity, String url, ImageView imageView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        if (url == null || TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.icon_def_head);
            return;
        }

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_def_head)
                .error(R.mipmap.icon_def_head)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // circleCropTransform() starts from options that hold only a CircleCrop, and apply merges
        // the placeholder, error and cache settings on top. Glide applies the transformation only
        // to the loaded image, so the default head shown while loading or on failure is not
        // circled.
        setGlide(activity, url, imageView, RequestOptions.circleCropTransform().apply(requestOptions));

    }


    /**
     * Loads one comic page at width by height, preferring a local copy of the page.
     * loadListener.loadFail runs only when Glide reports a failure. A null file or an empty image
     * string returns without touching the view or the listener. This overload has no activity
     * check.
     */
    public static void GlideImage(Activity activity, int width, int height,BaseComicImage image, ImageView imageView, OnGlideLoadListener loadListener) {

        File file = FileManager.getLocalComicImageFile(image);
        if (file == null)
            return;
        if (file.exists()) {
            // override asks Glide for a bitmap sized to width by height, and PREFER_ARGB_8888 uses
            // four bytes per pixel; a 720 by 1280 page therefore takes 720*1280*4 = 3,686,400
            // bytes. DiskCacheStrategy.NONE keeps both branches out of Glide's disk cache.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.icon_comic_def)
                    .error(R.mipmap.icon_comic_def)
                    .skipMemoryCache(false)
                    .override(width, height)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            // The whole file is read into a byte array synchronously, before Glide starts, and the
            // array itself is the model that Glide decodes.
            byte[] data = FileManager.readFile(file.getAbsolutePath());
            Glide.with(activity)
                    .load(data)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The null check lets callers pass no listener and still get the load.
                            if (loadListener != null)
                                loadListener.loadFail();
                            // Returning false lets Glide go on and put the error drawable on the
                            // view after the listener runs.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false leaves Glide to set the decoded drawable on the
                            // ImageView itself.
                            return false;
                        }
                    })
                    .into(imageView);
        } else {
            // The image string is used only when FileManager gave a file that does not exist yet.
            String url = image.image;
            if (url == null || url.length() == 0)
                return;
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.icon_comic_def)
                    .error(R.mipmap.icon_comic_def)
                    .skipMemoryCache(false)
                    .override(width, height)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(activity)
                    .load(url)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (loadListener != null)
                                loadListener.loadFail();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    public static void GlideImage(@Nullable Activity activity, int width, int height, BaseComicImage image, ImageView imageView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;

        // Target.SIZE_ORIGINAL makes Glide decode at the source's own pixel dimensions rather than
        // scaling down to the view. The options are built before the file lookup so that both
        // branches share them.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .skipMemoryCache(false)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_ARGB_8888);
        File file = FileManager.getLocalComicImageFile(image);
        if (file == null)
            return;
        if (file.exists()) {
            byte[] data = FileManager.readFile(file.getAbsolutePath());
            // DiskCacheStrategy.NONE is set on the builder after apply, so neither the byte-array
            // branch nor the Uri branch writes to Glide's disk cache.
            Glide.with(activity)
                    .load(data)
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        } else {
            String url = image.image;
            if (url == null || TextUtils.isEmpty(url))
                return;
            // The string is parsed into a Uri here, while the listener overload passes the raw
            // String to Glide.
            Glide.with(activity)
                    .load(Uri.parse(url))
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
    }

    public static void GlideImage(@Nullable Activity activity, String url, ImageView imageView, int width, int height) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        // override followed by centerCrop yields exactly width by height. For example, a 1000 by
        // 500 source into 300 by 300 scales by max(0.3, 0.6) = 0.6 to 600 by 300, then trims 150
        // pixels from each side.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .override(width, height)
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        setGlide(activity, url, imageView, requestOptions);
    }

    public static void GlideImage(@Nullable Activity activity, String url, ImageView imageView, int width, int height, int placeholder) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        // Same as the previous overload, except that the caller's placeholder replaces
        // R.mipmap.placeholder for both the loading and the failure states.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .override(width, height)
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        setGlide(activity, url, imageView, requestOptions);
    }

    /**
     * 加载本地的图片
     *
     * @param activity
     * @param resId
     * @param imageView
     * @param width
     * @param height
     */
    public static void GlideImage(@Nullable Activity activity, int resId, ImageView imageView, int width, int height) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .override(width, height)
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // resId is boxed to an Integer and passed as the model, so Glide resolves it as a resource
        // id with the same crop and sizing as a URL load.
        setGlide(activity, resId, imageView, requestOptions);
    }


    /**
     * 圆角
     *
     * @param radianDp
     * @param activity
     * @param url
     * @param imageView
     * @param width
     * @param height
     */
    public static void GlideImageRoundedCorners(int radianDp, Activity activity, String url, ImageView imageView, int width, int height) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        // transforms runs CenterCrop first and then RoundedCornersTransformation, so the corners
        // are cut on the final cropped edges. The radius is ImageUtil.dp2px(activity, radianDp)
        // and the margin is 0.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .override(width, height)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtil.dp2px(activity, radianDp), 0));
        setGlide(activity, url, imageView, options);
    }

    /**
     * 加载图片圆角，加载失败，默认为自己设置的图片
     *
     * @param radianDp
     * @param activity
     * @param url
     * @param imageView
     * @param width
     * @param height
     * @param placeholder
     */
    public static void GlideImageRoundedCorners(int radianDp, Activity activity, String url, ImageView imageView, int width, int height, int placeholder) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        // Same sized and rounded load, with the caller's placeholder used for both the loading and
        // the failure states.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .override(width, height)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtil.dp2px(activity, radianDp), 0));
        setGlide(activity, url, imageView, options);
    }

    /**
     * 加载圆角图片，设置默认的图片
     *
     * @param radianDp
     * @param activity
     * @param url
     * @param imageView
     * @param placeholder
     */
    public static void GlideImageRoundedCorners(int radianDp, Activity activity, String url, ImageView imageView, int placeholder) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        // Without override, the decode size follows the ImageView's layout while the rounding
        // radius still comes from radianDp.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtil.dp2px(activity, radianDp), 0));
        setGlide(activity, url, imageView, options);
    }

    /**
     * 加载圆角图片，不设置默认的图片
     *
     * @param radianDp
     * @param activity
     * @param url
     * @param imageView
     * @param width
     * @param height
     * @param isCenterCrop 未使用，总是使用 centerCrop
     */
    public static void GlideImageRoundedCorners(int radianDp, Activity activity, String url, ImageView imageView, int width, int height, boolean isCenterCrop) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        // No placeholder or error drawable is set here, unlike the other rounded overloads.
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtil.dp2px(activity, radianDp), 0));
        setGlide(activity, url, imageView, options);
    }

    /*
     * 下面是没自定义宽、高的加载
     */


    public static void GlideImageRoundedCornersNoSize(int radianDp, Activity activity, String url, ImageView imageView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        // Unsized rounded load that falls back to R.mipmap.placeholder while loading and on
        // failure.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtil.dp2px(activity, radianDp), 0));
        setGlide(activity, url, imageView, options);
    }

    public static void GlideImageRoundedCornersNoSize(int radianDp, Activity activity, String url, ImageView imageView, int placeholder) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtil.dp2px(activity, radianDp), 0));
        setGlide(activity, url, imageView, options);
    }

    public static void GlideImageRoundedCornersNoSize(int radianDp, Activity activity, Integer drawableRes, ImageView imageView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        // drawableRes is unboxed for placeholder and error, so a null value throws a
        // NullPointerException here, before setGlide's catch is reached. The same resource is also
        // the model, so the image shown on failure equals the image requested.
        RequestOptions options = new RequestOptions()
                .placeholder(drawableRes)
                .error(drawableRes)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtil.dp2px(activity, radianDp), 0));
        setGlide(activity, drawableRes, imageView, options);
    }

    /**
     * 高斯模糊
     */
    public static void GlideImageRoundedGasoMohu(Activity activity, String url, ImageView imageView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        // BlurTransformation takes a radius and a sampling factor. With sampling 8, the image is
        // scaled down by 8 before blurring, so an 800 by 600 source is blurred as 100 by 75.
        // skipMemoryCache(true) keeps the blurred result out of Glide's memory cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .transform(new BlurTransformation(ImageUtil.dp2px(activity, 10.0F),8))
                .skipMemoryCache(true);
        setGlide(activity, url, imageView, options);
    }

    /**
     * Any Throwable from Glide.with, load, apply or into is caught and dropped. A failure to start
     * the request therefore leaves the view as it was and never reaches the caller. The model is
     * an Object, so String URLs and Integer resource ids share this path.
     */
    public static void setGlide(Activity activty, Object url, ImageView imageView, RequestOptions requestOptions) {
        try {
            Glide.with(activty).load(url).apply(requestOptions).into(imageView);
        } catch (Throwable e) {

        }
    }

    /**
     * Invoked only from the listener-taking GlideImage overload, once per failed load reported by
     * Glide.
     */
    public interface OnGlideLoadListener {
        void loadFail();
    }
}
