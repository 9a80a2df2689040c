package com.teltavik.dom.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.teltavik.dom.R;
import com.teltavik.dom.utils.SystemUtil;

/**
 * The app's colours, each in its day and its dark form (SystemUtil.isAppDarkMode picks).
 */
public class ColorsUtil {

    private static int pick(Context context, int day, int dark) {
        return ContextCompat.getColor(context, SystemUtil.isAppDarkMode(context) ? dark : day);
    }

    /** Main text. */
    public static int getFontWhiteOrBlackColor(Context context) {
        return pick(context, R.color.black, R.color.white);
    }

    /** Secondary text: the main text colour at 72 % opacity. */
    public static int getFontWhiteOrBlackColor72(Context context) {
        return getAlphaColor(0.72f, getFontWhiteOrBlackColor(context));
    }

    /** Page background. */
    public static int getAppBgWhiteOrBlackColor(Context context) {
        return pick(context, R.color.white, R.color.black_181722);
    }

    /** Cards and panels that sit on the page background. */
    public static int getAppBgWhiteOrBlackColor2(Context context) {
        return pick(context, R.color.white, R.color.black_24242E);
    }

    /** Grey screen background behind white panels. */
    public static int getAppBackGroundColor(Context context) {
        return pick(context, R.color.gray_f9, R.color.black_181722);
    }

    /** Dividers and thin lines. */
    public static int getAppLineBgColor(Context context) {
        return pick(context, R.color.gray_E1E1E1, R.color.black_33333A);
    }

    /** Search fields. */
    public static int getSearchBgColor(Context context) {
        return pick(context, R.color.gray_F6F6F6, R.color.black_24242E);
    }

    /** Filter chips on search and sort pages. */
    public static int getSearchTypeBgColor(Context context) {
        return pick(context, R.color.gray_F6F6F6, R.color.black_27272E);
    }

    /** Replies shown inside a comment. */
    public static int getCommentBgColor(Context context) {
        return pick(context, R.color.gray_f9, R.color.black_24242E);
    }

    /** Payment dialogs. */
    public static int getPayBgColor(Context context) {
        return pick(context, R.color.white, R.color.black_24242E);
    }

    /** The image shown while a cover loads or when it has none. */
    public static int getDefaultCover(Context context) {
        return R.mipmap.placeholder;
    }

    /** The colour with its opacity set to alpha (0..1). */
    public static int getAlphaColor(float alpha, int color) {
        return ColorUtils.setAlphaComponent(color, Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
    }

    /** A colour written as #RRGGBB or #AARRGGBB; grey when the text is not one. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.GRAY;
        }
    }

    public static void setTintColor(ImageView imageView, int color) {
        if (imageView != null) {
            UiUtils.setImageTintColor(imageView, color);
        }
    }
}
