package com.teltavik.dom.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A filter chip of the list header: it remembers the request field it sets and the row it
 * belongs to.
 */
public class MyRadioButton extends AppCompatRadioButton {
    private String field;
    private int raw;

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setfield(String field) {
        this.field = field;
    }

    public String getField() {
        return field;
    }

    public void setRaw(int raw) {
        this.raw = raw;
    }
}
