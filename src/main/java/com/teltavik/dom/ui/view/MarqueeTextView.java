package com.teltavik.dom.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.teltavik.dom.model.Announce;

import java.util.List;

/**
 * An announcement line: one line per announcement, scrolling sideways when too long, and the next
 * announcement sliding up in its place every few seconds.
 */
public class MarqueeTextView extends ViewFlipper {
    private static final int FLIP_INTERVAL = 3000;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /**
     * Replaces the lines with the announcements, in the colour and text size (sp) given. A tap on
     * a line calls the listener, if any, with the line's view and its index.
     */
    public void setTextArraysAndClickListener(List<Announce> announces, int textColor, int textSize, MarqueeTextViewClickListener listener) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < announces.size(); i++) {
            TextView line = new TextView(getContext());
            line.setText(announces.get(i).title);
            line.setTextColor(textColor);
            line.setTextSize(textSize);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setSingleLine(true);
            line.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            line.setMarqueeRepeatLimit(-1);
            line.setSelected(true);
            final int index = i;
            line.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v, index);
                }
            });
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (announces.size() > 1) {
            startFlipping();
        }
    }
}
