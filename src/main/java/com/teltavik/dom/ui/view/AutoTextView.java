/*
 * A TextView that collapses its text to three lines with a trailing ellipsis, or expands it to
 * thirty, and reports through SetAutoTextOver whether the text is longer than three lines. The
 * overflow test runs only on the first collapsed call, and its result is cached in isExceedLine
 * for later collapsed calls. setBtnLocation places a sibling view relative to the end of the
 * laid-out text and needs the text to be laid out first.
 */
package com.teltavik.dom.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.TextStyleUtils;
import com.teltavik.dom.utils.ScreenSizeUtils;

/**
 * Description : 超出3行自动添加...
 */
public class AutoTextView extends AppCompatTextView {

    private boolean isFirstDecide = true;
    private boolean isExceedLine = false;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * @param string   内容
     * @param expand   是否展开
     * @param finished 回调
     */
    public void setAutoText(String string, boolean expand, SetAutoTextOver finished) {
        // Empty or null text returns at once: the text stays as it was and the callback is not
        // called.
        if (TextUtils.isEmpty(string)) {
            return;
        }

        setText(string);
        if (expand) {
            setMaxLines(30);
            postInvalidate();
            if (finished != null) {
                finished.setAutoTextOver(false, false);
            }
        } else {
            // After the first decision the cached isExceedLine is reported without measuring
            // again, even if the text has changed.
            if (!isFirstDecide) {
                setMaxLines(3);
                setEllipsize(TextUtils.TruncateAt.END);
                postInvalidate();
                if (finished != null) {
                    finished.setAutoTextOver(isExceedLine, true);
                }
                return;
            }
            // Lines are counted at the screen width minus 40dp, rather than at this view's
            // measured width.
            isExceedLine = TextStyleUtils.getTextViewLines(this, ScreenSizeUtils.getInstance(getContext()).getScreenWidth() - ImageUtil.dp2px(getContext(), 40)) > 3;
            setMaxLines(3);
            setEllipsize(TextUtils.TruncateAt.END);
            postInvalidate();
            if (finished != null) {
                finished.setAutoTextOver(isExceedLine, true);
            }
            isFirstDecide = false;
        }
    }

    public interface SetAutoTextOver {
        void setAutoTextOver(boolean isExceedLine, boolean isComplete);
    }

    /**
     * @param x
     * @param readStartX
     * @param view       逹子 position
     */
    public void setBtnLocation(final int x, int readStartX, View view) {
        Layout layout = getLayout();
        if (layout != null) {
            int start = layout.getLineStart(0);
            int end = layout.getLineEnd(layout.getLineCount() - 1);

            // Offset of the final laid-out character; the line holding it gives the vertical
            // bounds, and getSecondaryHorizontal gives its x position.
            int index = getText().toString().substring(start, end).length() - 1;
            Rect rect = new Rect();
            layout.getLineBounds(layout.getLineForOffset(index), rect);
            float position = layout.getSecondaryHorizontal(index);

            int readCenterX = (int) position + ImageUtil.dp2px(getContext(), 10);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // If x lies left of the text end plus 10dp, the view goes just below the last line;
            // otherwise its top is lifted 16dp above that line's bottom.
            if (x < (readStartX + readCenterX)) {
                params.topMargin = rect.bottom;
            } else {
                //达子图标高度
                int daziIconHeight = ImageUtil.dp2px(getContext(), 16);
                params.topMargin = rect.bottom - daziIconHeight;
            }
            view.setLayoutParams(params);
        }
    }
}
