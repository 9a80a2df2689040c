/*
 * Shows a server-supplied image ad in a FrameLayout with Glide and opens the ad's target on tap.
 * webAdShow prepares an ImageView and a default picture based on the slot flag. lordImage then
 * loads baseAd.image over it, resizing or trimming the container on failure and calling back on
 * success for slot 0. Taps are debounced through one static timestamp shared by every ad shown
 * this way.
 */
package com.teltavik.dom.ui.bwad;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.teltavik.dom.R;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.utils.SystemUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class WebAdShow {
    /**
     * 展示普通广告信息
     *
     * @param activity
     * @param frameLayoutToday
     * @param baseAd           广告的信息
     * @param flag             广告位置
     * @param getAdShowBitmap
     */
    public static void webAdShow(Activity activity, FrameLayout frameLayoutToday, BaseAd baseAd, int flag, BaseAd.GetAdShowBitmap getAdShowBitmap) {
        // Nothing is shown once the activity is finishing; frameLayoutToday must be non-null past
        // this point.
        if (activity == null || activity.isFinishing()) return;
        int placeholder = 0;
        // An existing image view with this id is reused as is; otherwise the container is emptied
        // and a full-size ImageView is added.
        ImageView imageView = frameLayoutToday.findViewById(R.id.list_ad_view_img);
        if (imageView == null) {
            frameLayoutToday.removeAllViews();
            imageView = new ImageView(activity);
            FrameLayout.LayoutParams defShowImgParams = new FrameLayout.LayoutParams(-1, -1);
            frameLayoutToday.addView(imageView, defShowImgParams);
        }
        // Slot 0 gets no default picture and keeps placeholder 0; banner (3) and slot -1 always
        // use the white set, and other slots follow dark mode.
        if (flag != 0) {
            if (flag == 3 || flag == -1) {
                frameLayoutToday.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_ad));
                imageView.setImageResource(R.mipmap.icon_def_ad_white_bg);
                placeholder = R.mipmap.icon_def_ad_white_bg;
            } else {
                if (SystemUtil.isAppDarkMode(activity)) {
                    imageView.setImageResource(R.mipmap.icon_def_ad_black_bg);
                    placeholder = R.mipmap.icon_def_ad_black_bg;
                } else {
                    imageView.setImageResource(R.mipmap.icon_def_ad_white_bg);
                    placeholder = R.mipmap.icon_def_ad_white_bg;
                }
            }
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        imageView.setVisibility(View.VISIBLE);
        WebAdShow.lordImage(activity, frameLayoutToday, baseAd, flag, getAdShowBitmap, imageView, placeholder);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickTime is static, so the 400ms window is shared by all ads shown through this
                // class; taps at 1000ms and 1300ms open once, and a third at 1401ms opens again.
                long l = System.currentTimeMillis();
                // 400ms 内的重复点击忽略
                if (l - ClickTime > 400) {
                    ClickTime = l;
                    ClickWebAd(activity, baseAd, flag);
                }
            }
        });

    }


    private static long ClickTime;
    /**
     * 图片点击跳转事件
     *
     * @param activity
     * @param baseAd   广告的信息
     * @param flag     广告位置
     */
    public static void ClickWebAd(Activity activity, BaseAd baseAd, int flag) {
        // Navigation is delegated to BaseAd.intentBannerTo.
        baseAd.intentBannerTo(activity);

    }


    /**
     * 加载图片
     *
     * @param activity
     * @param frameLayoutToday
     * @param baseAd
     * @param flag
     * @param getAdShowDrawable 图片加载成功后的回调
     * @param imageView         要显示的view
     */
    private static void lordImage(Activity activity, FrameLayout frameLayoutToday, BaseAd baseAd, int flag, BaseAd.GetAdShowBitmap getAdShowDrawable, ImageView imageView, int placeholder) {
        // Banner (3) and slot 8 keep square corners; other slots round by 8dp.
        int radius = flag != 3 && flag != 8 ? ImageUtil.dp2px(activity, 8) : 0;
        // The same slot-default picture is shown while loading and as the error drawable;
        // CenterCrop runs before the rounding, so the corners are cut from the cropped image.
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCornersTransformation(radius, 0));
        // GIF frames decode as ARGB_8888 for full colour.
        Glide.with(activity).load(baseAd.image)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .apply(options)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        // Skipped only for slot 0 with a callback present; in that case nothing is
                        // adjusted.
                        if (flag != 0 || getAdShowDrawable == null) {
                            // A banner failure keeps only the first child, as TTAdShow does for
                            // banners.
                            if (flag == 3) {
                                int childCount = frameLayoutToday.getChildCount();
                                if (childCount > 1) {
                                    frameLayoutToday.removeViews(1, childCount - 1);
                                }
                            } else if (flag != -1) {
                                ViewGroup.LayoutParams layoutParams1 = frameLayoutToday.getLayoutParams();
                                // Sets the container height to a third of the image width, for
                                // example width 1080 gives 360; this is 0 if the view has not been
                                // laid out yet.
                                layoutParams1.height = (imageView.getWidth() * 500) / 1500;
                                frameLayoutToday.setLayoutParams(layoutParams1);
                            }
                        }
                        // Returning true marks the failure as handled, so Glide does not pass it
                        // on to the target.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Only slot 0 reports success, with type 1 and the image view itself.
                        if (flag == 0 && getAdShowDrawable != null) {
                            getAdShowDrawable.getAdShowBitmap(1, imageView);
                        }
                        if (flag == 3) {
                            // A banner image is stretched to fill the container once its content
                            // is ready.
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.width = -1;
                            layoutParams.height = -1;
                            imageView.setLayoutParams(layoutParams);
                        }
                        // Returning false lets Glide put the drawable into imageView as usual.
                        return false;
                    }
                }).into(imageView);
    }



}
