package com.teltavik.dom.ui.view.smart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltavik.dom.R;

/**
 * A row of tabs bound to a ViewPager: one tab (layout item_tab_layout) per page, showing the
 * adapter's page title. Tapping a tab reports it to the click listener and turns to its page; the
 * row scrolls to keep the current page's tab in view. Callers style the tabs through getTabAt.
 */
public class SmartTabLayout extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }

    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private OnTabClickListener onTabClickListener;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per page of the pager's adapter; calling it again rebuilds the tabs.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_layout, tabStrip, false);
            ((TextView) tab.findViewById(R.id.item_tab_layout_text)).setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(v -> {
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClicked(position);
                }
                this.viewPager.setCurrentItem(position);
            });
            tabStrip.addView(tab);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        selectTab(viewPager.getCurrentItem());
    }

    public View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        final View tab = getTabAt(position);
        if (tab != null) {
            // Posted, so new tabs have their positions; the tab is centred where the row allows.
            post(() -> smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0));
        }
    }
}
