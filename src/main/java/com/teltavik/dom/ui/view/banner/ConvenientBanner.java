package com.teltavik.dom.ui.view.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltavik.dom.model.PublicIntent;
import com.teltavik.dom.ui.adapter.ShelfBannerHolderView;
import com.teltavik.dom.ui.utils.IntentClickSkipUtils;
import com.teltavik.dom.ui.view.banner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages that turns to the next page every few seconds while it is on screen. Each
 * page is built by its own holder (ShelfBannerHolderView) and opens the item's target when
 * tapped.
 */
public class ConvenientBanner extends FrameLayout {
    private static final long TURN_DELAY = 4000;

    private final ViewPager viewPager;
    private final List<PublicIntent> items = new ArrayList<>();
    private Activity activity;
    private int type, productType;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return activity == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PublicIntent item = items.get(position);
            Holder<PublicIntent> holder = new ShelfBannerHolderView(type);
            View view = holder.createView(activity, position);
            holder.UpdateUI(activity, position, item);
            view.setOnClickListener(v -> open(item));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is rebuilt on notifyDataSetChanged, so new data and theme colours show.
            return POSITION_NONE;
        }
    };

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
                postDelayed(this, TURN_DELAY);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the items as the banner's pages from the first one. type is handed to each page's
     * holder; productType (0 novels, 1 comics) goes with a tapped item to its target screen.
     */
    public static void initBanner(Activity activity, int type, List<PublicIntent> list, ConvenientBanner banner, int productType) {
        banner.activity = activity;
        banner.type = type;
        banner.productType = productType;
        banner.items.clear();
        if (list != null) {
            banner.items.addAll(list);
        }
        banner.adapter.notifyDataSetChanged();
        banner.viewPager.setCurrentItem(0, false);
        banner.startTurning();
    }

    /**
     * Rebuilds the pages, e.g. after a theme change.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    private void open(PublicIntent item) {
        Intent intent = IntentClickSkipUtils.BannerPushSkip(activity, item.skip_type, item.skip_content, productType, item.title);
        if (intent != null && intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    private void startTurning() {
        removeCallbacks(turn);
        postDelayed(turn, TURN_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
