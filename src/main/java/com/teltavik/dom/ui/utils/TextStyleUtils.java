package com.teltavik.dom.ui.utils;

import android.app.Activity;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Styles ranges of a text (colour, size, bold, a tap that opens a page), then sets it on the
 * TextView with setSpanner. Ranges run from start (inclusive) to end (exclusive).
 */
public class TextStyleUtils {

    private final Activity activity;
    private final SpannableString spannable;
    private final TextView textView;
    private boolean clickable;

    public TextStyleUtils(Activity activity, String text, TextView textView) {
        this.activity = activity;
        this.spannable = new SpannableString(text);
        this.textView = textView;
    }

    private TextStyleUtils span(Object what, int start, int end) {
        int from = Math.max(0, Math.min(start, spannable.length()));
        int to = Math.max(from, Math.min(end, spannable.length()));
        spannable.setSpan(what, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public TextStyleUtils setColorSpan(int color, int start, int end) {
        return span(new ForegroundColorSpan(color), start, end);
    }

    /** Text size in dp. */
    public TextStyleUtils setSizeSpan(int size, int start, int end) {
        return span(new AbsoluteSizeSpan(size, true), start, end);
    }

    public TextStyleUtils setRelativeSizeSpan(float proportion, int start, int end) {
        return span(new RelativeSizeSpan(proportion), start, end);
    }

    /** Relative size plus a typeface style (Typeface.BOLD and so on). */
    public TextStyleUtils setRelativeSizeSpan(float proportion, int style, int start, int end) {
        span(new StyleSpan(style), start, end);
        return setRelativeSizeSpan(proportion, start, end);
    }

    /**
     * A tap on the range opens the web page of that type (see PublicCallBackSpan), titled title.
     */
    public TextStyleUtils setCallBackSpan(int type, String title, int start, int end) {
        PublicCallBackSpan callBackSpan = new PublicCallBackSpan(activity, type, false);
        callBackSpan.title = title;
        clickable = true;
        return span(callBackSpan, start, end);
    }

    public void setSpanner() {
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(spannable);
    }

    /**
     * How many lines the TextView's text takes at that width, with its paint and spacing.
     */
    public static int getTextViewLines(TextView textView, int width) {
        int textWidth = Math.max(0, width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight());
        CharSequence text = textView.getText();
        StaticLayout layout = new StaticLayout(text, textView.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
        return layout.getLineCount();
    }
}
