/*
 * Styles parts of a string in a text view. One overload enlarges a single character. The other
 * treats "###" as paired markers: it removes them, records where each enclosed part falls in the
 * resulting text as a TextPosition, and then adds size or bold, color and click spans over those
 * ranges. In its numeric options 0 turns a style off and -1 picks a preset.
 */
package com.teltavik.dom.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.PublicCallBackSpan;

import java.util.ArrayList;
import java.util.List;

public class SizeColorClickTextview extends AppCompatTextView {
    public SizeColorClickTextview(Context context) {
        super(context);
    }

    public SizeColorClickTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTextSize(float size) {
        // Sizes given without a unit are read as dp rather than TextView's default sp, so they do
        // not follow the system font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setMyText(Activity activity, String text, int textSize, int position) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // Only the character at position gets the size, which ImageUtil.dp2px converts from dp.
        // position must be below text.length() so that position + 1 is a valid span end.
        spannable.setSpan(new AbsoluteSizeSpan(ImageUtil.dp2px(activity, textSize)), position, position + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setText(spannable);
    }

    /**
     * 设置文字
     *
     * @param text 文字
     */
    public void setMyText(Activity activity, String text, float relativeSizeSpan, int foregroundColorSpan,
                          int CallBackSpan) {
        // Only null returns early. An empty string splits into one piece and is set as plain text.
        if (text == null) {
            return;
        }
        boolean hasLeadingSpace = text.startsWith("###");
        if (hasLeadingSpace) {
            text = " " + text;
        }
        // Without the added space, a trailing marker would leave an empty last piece, which split
        // discards. The padding spaces are stripped again after the markers are removed.
        if (text.endsWith("###")) {
            text = text + " ";
        }
        String[] split = text.split("###");
        // With two pieces or fewer, the string, padding included, is set without spans. Otherwise
        // the part count is (pieces - 1) / 2. For example, "Tap ###here### now" gives the pieces
        // "Tap ", "here" and " now", which is one part.
        if (split.length > 2) {
            int length = (split.length - 1) / 2;
            List<TextPosition> list = new ArrayList<>();
            String replace = text.replace("###", "");
            // The padding space added above is removed, so the first marked part starts at 0.
            if (hasLeadingSpace) {
                replace = replace.substring(1);
            }
            if (replace.endsWith(" ")) {
                replace = replace.substring(0, replace.length() - 1);
            }
            // Offsets are cumulative: each part starts after the previous part's end plus the
            // plain piece between them. end becomes absolute once start is added. Tracing "Tap
            // ###here### now": start 4, end 4 + 4 = 8, which covers "here" in "Tap here now".
            for (int i = 0; i < length; i++) {
                TextPosition textPosition;
                int start;
                int end;
                if (i == 0) {
                    if (hasLeadingSpace) {
                        start = 0;
                    } else {
                        start = split[i].length();
                    }
                    end = split[i + 1].length();
                } else {
                    // split[2 * i] is the plain text before the i-th marked part, split[2 * i + 1] the part itself
                    start = list.get(i - 1).end + split[2 * i].length();
                    end = split[2 * i + 1].length();
                }
                end = end + start;
                textPosition = new TextPosition(start, end);

                list.add(textPosition);
            }

            // Spans go on the text without markers, so every offset indexes replace.
            SpannableStringBuilder spannable = new SpannableStringBuilder(replace);
            for (int i = 0; i < length; i++) {
                // 相对大小，-1 表示加粗
                TextPosition textPosition = list.get(i);
                // 0 adds nothing, -1 makes the part bold, and any other value scales it relative
                // to the surrounding text. For example, 1.5f makes it half again as large.
                if (relativeSizeSpan != 0) {
                    if (relativeSizeSpan != -1) {
                        spannable.setSpan(new RelativeSizeSpan(relativeSizeSpan), textPosition.start, textPosition.end,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        StyleSpan normalSpan = new StyleSpan(Typeface.BOLD);
                        spannable.setSpan(normalSpan, textPosition.start, textPosition.end,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                // 前景色，-1 表示主题色
                int greenColor;
                if (foregroundColorSpan != 0) {
                    if (foregroundColorSpan == -1) {
                        greenColor = ContextCompat.getColor(getContext(), R.color.main_color);
                    } else {
                        greenColor = foregroundColorSpan;
                    }
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(greenColor);
                    spannable.setSpan(colorSpan, textPosition.start, textPosition.end,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // 点击处理
                if (CallBackSpan != 0) {
                    PublicCallBackSpan clickableSpan;
                    // 2 numbers the parts from 1 in order, so the second part passes 2. Any other
                    // non-zero value is passed unchanged for every part.
                    if (CallBackSpan == 2) {
                        clickableSpan = new PublicCallBackSpan(activity, i + 1, false);
                    } else {
                        clickableSpan = new PublicCallBackSpan(activity, CallBackSpan, false);
                    }
                    spannable.setSpan(clickableSpan, textPosition.start, textPosition.end,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // LinkMovementMethod delivers taps to clickable spans. Without it, the click spans
            // would not respond.
            this.setMovementMethod(LinkMovementMethod.getInstance());
            setText(spannable);
        } else {
            setText(text);
        }
    }

    /**
     * Start-inclusive, end-exclusive offsets of one marked part in replace, in the form setSpan
     * expects.
     */
    class TextPosition {
        public int start;
        public int end;

        public TextPosition(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

}
