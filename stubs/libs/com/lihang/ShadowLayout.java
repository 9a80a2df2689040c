// Stand-in for ShadowLayout (com.lihang, not served by the registry): a plain FrameLayout that holds
// its children; the app only finds it and shows or hides it.
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
