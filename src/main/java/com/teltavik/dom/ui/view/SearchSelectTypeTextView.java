/*
 * Text view that carries a content type code and a selection flag as public fields for callers to
 * read and change. Only the first constructor sets them; the other constructors leave them at 0
 * and false.
 */
package com.teltavik.dom.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SearchSelectTypeTextView extends AppCompatTextView {
    public int content_type;
    public boolean isSelect;
    public SearchSelectTypeTextView(Context context, boolean isSelect, int content_type) {
        super(context);
        this.content_type = content_type;
        this.isSelect = isSelect;
    }

    public SearchSelectTypeTextView(Context context) {
        super(context);
    }

    public SearchSelectTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchSelectTypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
