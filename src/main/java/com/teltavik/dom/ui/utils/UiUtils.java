/*
 * Static helpers that adjust view appearance: tinting ImageViews, capping EditText length, sizing
 * hint text, showing or hiding badge text, choosing divider visibility by grid column, and
 * replacing the alpha byte of an ARGB color. Each method acts only on the arguments it is given
 * and keeps no state.
 */
package com.teltavik.dom.ui.utils;

import android.content.res.ColorStateList;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;

import com.teltavik.dom.base.BWNApplication;

public class UiUtils {

    /**
     *  设置图片icon为不继承颜色
     * @param iv
     * @param colorId
     */
    public static void setImageTintList(ImageView iv, int colorId) {
        // -1 acts as a no-resource marker that removes the tint, so the drawable shows its own
        // colors; any other value is read as a color resource id.
        if (colorId != -1) {
          iv.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(BWNApplication.applicationContext,colorId)));
        }else {
            iv.setImageTintList(null);
        }
    }

    /**
     *  设置图片icon着色
     * @param iv
     * @param color
     */
    public static void setImageTintColor(ImageView iv, int color) {
        // Here color is an ARGB color int, not a resource id.
        iv.setImageTintList(ColorStateList.valueOf(color));
    }
    /**
     *  edittext设置最大可写字数
     * @param editText
     * @param maxCount
     */
    public static void setEditViewMaxCount(EditText editText, int maxCount) {
        // Replaces every filter already on the field with this single length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
    }

    /**
     *  RecycleView 切换线性线性布局和网格布局
     * @param view1
     * @param view2
     * @param spanCount 一行数量
     * @param position 当前pos
     */
    public static void setCenterVisibility(View view1, View view2, int spanCount, int position) {
        // With two columns, even positions hide view1 and show view2, and odd positions do the
        // reverse. Otherwise the column is position % spanCount: for spanCount 3, position 4 gives
        // column 1 and both views show; columns above 2 leave both views as they were.
        if (spanCount == 2) {
            if (position % spanCount == 0) {
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
            } else {
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
            }
        } else {
            switch (position % spanCount) {
                case 0:
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     *  设置角标文字
     * @param signView
     * @param text
     */
    public static boolean setTextVisibility(TextView signView, String text) {
        // Null and empty text both hide the badge; the return value tells the caller whether it is
        // shown.
        if (!TextUtils.isEmpty(text)) {
            signView.setText(text);
            signView.setVisibility(View.VISIBLE);
            return true;
        }
        signView.setVisibility(View.GONE);
        return false;
    }

    /**
     * 设置editview hint 字体大小
     *
     * @param editText
     */
    public static void setEditTextHintSize(EditText editText, String hint, int size) {
        SpannableString ss = new SpannableString(hint);
        // false means the size is in pixels, not dip; the span covers the whole hint.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, false);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    /**
     * 透明度
     * @param baseColor
     * @param alpha
     * @return
     */
    public static int setAlphaComponent(int baseColor, @IntRange(from = 0x0, to = 0xFF) int alpha) {
        if (alpha < 0 || alpha > 255) {
            return baseColor;
        }
        // Keeps the RGB bytes and puts alpha in the top byte: 0xFF336699 with alpha 0x80 gives
        // 0x80336699. Alpha out of range returns the color unchanged.
        return (baseColor & 0x00ffffff) | (alpha << 24);
    }
}
