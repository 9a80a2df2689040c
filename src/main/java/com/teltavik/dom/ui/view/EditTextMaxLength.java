package com.teltavik.dom.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.teltavik.dom.R;

/**
 * An EditText that keeps its text within a maximum length (android:maxLength, else 300
 * characters) and says so with a toast when typing or pasting is cut short.
 */
public class EditTextMaxLength extends AppCompatEditText {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public EditTextMaxLength(Context context) {
        this(context, null);
    }

    public EditTextMaxLength(Context context, AttributeSet attrs) {
        super(context, attrs);
        int maxLength = attrs == null ? 300 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 300);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence kept = super.filter(source, start, end, dest, dstart, dend);
                // null keeps the input as it is; anything else means it was shortened.
                if (kept != null) {
                    Toast.makeText(getContext(), getContext().getString(R.string.views_text_max_length, maxLength), Toast.LENGTH_SHORT).show();
                }
                return kept;
            }
        }});
    }
}
