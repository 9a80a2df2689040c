/*
 * Shows text vertically when the app language is Chinese by putting each character on its own
 * line. Other languages and empty text pass through unchanged.
 */
package com.teltavik.dom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.teltavik.dom.utils.LanguageUtil;

public class TextViewVertical extends AppCompatTextView {
    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public TextViewVertical(Context context) {
        super(context);
    }
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text is passed straight to super, which clears the label.
        if(text==null||"".contentEquals(text)||text.length()==0){
            super.setText(text, type);
            return;
        }
        String language = LanguageUtil.getLanguage(getContext());
        // The language is checked on every setText. For example, "AB" becomes A, a line break, B
        // and a line break. Going through toString drops any spans.
        if(language.equals("zh")) {
            // 每个字符后换行，实现竖排显示
            int leng = text.length();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < leng; i++) {
                sb.append(text.toString().subSequence(i, i + 1)).append("\n");
            }
            super.setText(sb, type);
        }else{
            super.setText(text,type);
        }
    }
}
