/*
 * Pages through picture URLs full screen. initView copies the intent's list into pictures, then
 * hands it to a PagerAdapter that builds one fit-centred ImageView per page when the pager asks
 * for it and removes that view when the pager drops it. A page listener keeps the indicator text
 * in step with the selected page. The requested start page is clamped into the list before the
 * pager jumps to it. The indicator is also set once by hand, so the text is right even when the
 * pager reports no page change, as for a start page of 0.
 */
package com.teltavik.dom.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.ui.utils.MyGlide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures full screen, one page each (extras "snsShowPictures", the picture URLs, and
 * "click_position", the one shown first), with "n/total" above. A tap closes it.
 */
public class LookBigImageActivity extends BaseActivity {

    /**
     * Filled once in initView and read by position in the adapter, so it must not change after the
     * adapter is set unless the adapter is notified.
     */
    private final List<String> pictures = new ArrayList<>();
    private ViewPager viewPager;
    private TextView indicator;

    @Override
    public int initContentView() {
        FULL_CCREEN = true;
        return R.layout.activity_look_big_image;
    }

    @Override
    public void bindView(View view) {
        viewPager = view.findViewById(R.id.activity_look_big_image_pager);
        indicator = view.findViewById(R.id.activity_look_big_image_indicator);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        // The extra is cast unchecked to a list of strings; a missing extra leaves pictures empty,
        // which gives a pager with no pages and an empty indicator.
        List<String> extra = (List<String>) formIntent.getSerializableExtra("snsShowPictures");
        if (extra != null) {
            pictures.addAll(extra);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are their own keys: instantiateItem returns the view it added, so the
                // pager matches a page to its object by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new ImageView is built each time a page is instantiated; nothing is reused.
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tapping any picture closes the screen.
                imageView.setOnClickListener(v -> finish());
                MyGlide.GlideImageNoSize(activity, pictures.get(position), imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object is the view that instantiateItem added and returned.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // Clamps the start page into 0..size-1: with 5 pictures, 7 gives 4 and -2 gives 0; with no
        // pictures the upper bound is -1 and max lifts it to 0.
        int position = Math.max(0, Math.min(formIntent.getIntExtra("click_position", 0), pictures.size() - 1));
        // false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(position, false);
        showIndicator(position);
    }

    private void showIndicator(int position) {
        // Shows the 1-based page over the total, so position 2 of 5 gives 3/5; an empty list shows
        // nothing.
        indicator.setText(pictures.isEmpty() ? "" : (position + 1) + "/" + pictures.size());
    }

    @Override
    public void initData() {
    }

    @Override
    public void initInfo(String json) {
    }

    @Override
    public void onThemeChanged() {
    }
}
