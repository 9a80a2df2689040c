/*
 * Draws its text, optionally at a fixed size, centered vertically between the line's top and
 * bottom instead of on the shared baseline.
 */
package com.teltavik.dom.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class VerticalAlignTextSpan extends ReplacementSpan {

    private float fontSizeSp;

    public VerticalAlignTextSpan() {
        this.fontSizeSp = -1;
    }

    public VerticalAlignTextSpan(float fontSizeSp) {
        this.fontSizeSp = fontSizeSp;
    }

    @Override
    public int getSize(Paint p, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is measured with the same adjusted paint used for drawing. fm is left as is,
        // so the line height comes from the surrounding text.
        return (int) getCustomTextPaint(p).measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Paint p = getCustomTextPaint(paint);

        // 将文字垂直居中于行的 top 与 bottom 之间
        Paint.FontMetricsInt intFontMetrics = p.getFontMetricsInt();
        // Baseline = (top + bottom) / 2 - (ascent + descent) / 2. For example, top 0, bottom 60, y
        // 45, ascent -20 and descent 5 give 45 - 37 + 30 = 38.
        canvas.drawText(text, start, end, x, y - (y + intFontMetrics.ascent + y + intFontMetrics.descent) / 2 +
                (top + bottom) / 2, p);
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint textPaint;
        textPaint = new TextPaint(srcPaint);
        // -1 keeps the source size; any other value goes to setTextSize, which takes pixels. The
        // copy leaves the caller's paint unchanged.
        if (fontSizeSp != -1) {
            textPaint.setTextSize(fontSizeSp);
        }
        return textPaint;
    }

}
