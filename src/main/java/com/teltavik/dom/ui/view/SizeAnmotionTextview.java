/*
 * Text view with helpers that style parts of a string through TextStyleUtils. They add color and
 * size spans over index ranges, insert a space after a leading "$", and parse text split by "###"
 * markers, where data_position picks which pieces are kept and highlighted. The one-argument
 * setTextSize is redirected so sizes are taken as dp.
 */
package com.teltavik.dom.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.ui.utils.TextStyleUtils;

/**
 * @Description can Color and Size Text
 */
public class SizeAnmotionTextview extends AppCompatTextView {
    /**
     * Last data_position passed to the five-argument setMyText.
     */
    int position;

    public SizeAnmotionTextview(Context context) {
        super(context);
    }

    public SizeAnmotionTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTextSize(float size) {
        // Treats the value as dp instead of sp, so the user's font scale setting does not change
        // this text.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * "$9.99" becomes "$ 9.99"; a string without a leading "$" is returned unchanged.
     */
    public static String set$(String str) {
        String style = "$";
        if (str.startsWith(style)) {
            str = "$ " + str.substring(1);
        }
        return str;
    }

    public void setMainColorSize(Activity activity, String content, String sign, int content_type, int sign_type) {
        if (content == null) {
            return;
        }
        new TextStyleUtils(activity, content, this).setColorSpan(ContextCompat.getColor(activity, R.color.main_color), content_type, sign_type).setCallBackSpan(7, sign, content_type, sign_type).setSpanner();
    }

    public void setMyText(Activity activity, String text) {
        // After set$, characters 0 to 1 get a 0.5 relative-size span, so "$5" shows as "$ 5" with
        // a half-size "$".
        setRelativeSize(activity, set$(text), 0, 1);
    }

    public void setRelativeSize(Activity activity, String contxt, int content_type, int sign_type) {
        if (contxt == null) {
            return;
        }
        new TextStyleUtils(activity, contxt, this).setRelativeSizeSpan(0.5f, content_type, sign_type).setSpanner();
    }

    public void setMyText(Activity activity, String text, int data_position, int color, int sizeType) {
        if (text == null) {
            return;
        }
        position = data_position;
        // Mode 8 treats "###" anywhere as a flag: every occurrence is removed and the text turns
        // red; without it, the text is gray.
        if (data_position == 8) {
            String cont = "###";
            if (text.contains(cont)) {
                text = text.replace(cont, "");
                setTextColor(Color.RED);
            } else {
                setTextColor(Color.GRAY);
            }
            setText(text);

        } else {
            String code = "###";
            // split takes a regex and drops trailing empty pieces. Text with no marker, or only a
            // trailing one, gives one piece and is shown as is.
            String[] split = text.split(code);
            if (split.length < 2) {
                setText(text);
                return;
            }
            if (data_position == 1) {
                if (split.length == 2) {
                    // "Total###30" gives ["Total", "30"] and the text "Total 30". The span runs
                    // from 5 to 8, which colors " 30".
                    String text_L = split[0] + " " + split[1];
                    new TextStyleUtils(activity, text_L, this).setColorSpan(color, split[0].length(), text_L.length()).setSpanner();
                    if (sizeType == 1) {
                        // With sizeType 1, the same range also gets size 16 along with the color.
                        new TextStyleUtils(activity, text_L, this).setSizeSpan(16, split[0].length(), text_L.length()).setColorSpan(color, split[0].length(), text_L.length()).setSpanner();
                    }
                } else {
                    // "Pay ###5### now" gives ["Pay ", "5", " now"], and the span runs from 4 to 5
                    // over "5". Pieces after the third are dropped.
                    String text_L = split[0] + split[1] + split[2];
                    new TextStyleUtils(activity, text_L, this).setColorSpan(color, split[0].length(), split[0].length() + split[1].length()).setSpanner();
                    if (sizeType == 1) {
                        new TextStyleUtils(activity, text_L, this).setSizeSpan(16, split[0].length(), split[0].length() + split[1].length()).setColorSpan(color, split[0].length(), split[0].length() + split[1].length()).setSpanner();
                    }
                }
            } else if (data_position == 2 || data_position == 3) {
                if (split.length < 3) {
                    return;
                }
                // The first piece is dropped. The span covers the second piece, from 0 to
                // split[1].length(). With fewer than three pieces, nothing new is set.
                String text_L = split[1] + split[2];
                new TextStyleUtils(activity, text_L, this).setRelativeSizeSpan(2, 1, 0, split[1].length()).setSpanner();
            } else if (data_position == 4) {
                // Mode 4 needs exactly three pieces and colors the middle one, with no size
                // option. Any other data_position with markers leaves the view's text unchanged.
                if (split.length != 3) {
                    return;
                }
                String text_L = split[0] + split[1] + split[2];
                new TextStyleUtils(activity, text_L, this).setColorSpan(color, split[0].length(), split[0].length() + split[1].length()).setSpanner();
            }

        }

    }


}
