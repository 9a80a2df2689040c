/*
 * Links the main screen's bottom RadioGroup to a paging view with three fragments: bookshelf at 0,
 * bookstore at 1 and "mine" at 2. The constructor sets the adapter, opens the bookstore tab and,
 * after layout, keeps every page loaded offscreen. Each tab change goes through IntentFragment,
 * which records the position in the static currentPosition. onRestart reads that value to reload
 * the "mine" page.
 */
package com.teltavik.dom.ui.utils;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.teltavik.dom.R;
import com.teltavik.dom.model.PublicIntent;
import com.teltavik.dom.model.SearchDialogBean;
import com.teltavik.dom.ui.activity.MainActivity;
import com.teltavik.dom.ui.adapter.MyFragmentPagerAdapter;
import com.teltavik.dom.ui.fragment.MineFragment;
import com.teltavik.dom.ui.view.CustomScrollViewPager;
import com.teltavik.dom.utils.InternetUtils;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.UserUtils;

import java.util.List;

public class MainFragmentTabUtils implements RadioGroup.OnCheckedChangeListener {
    private final MainActivity mainActivity;
    private final CustomScrollViewPager customScrollViewPager;
    private final List<Fragment> fragments;
    /**
     * Static, so it is shared by all instances and still holds the last tab when onRestart runs.
     */
    public static int currentPosition;
    public static boolean UserCenterRefarsh;
    /**
     * Per instance, so the type-2 popup is shown at most once for this utility's lifetime.
     */
    private boolean is_load = false;

    public MainFragmentTabUtils(MainActivity mainActivity, List<Fragment> fragments, CustomScrollViewPager customScrollViewPager, RadioGroup radioGroup) {
        this.mainActivity = mainActivity;
        FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
        this.fragments = fragments;
        this.customScrollViewPager = customScrollViewPager;
        radioGroup.setOnCheckedChangeListener(this);
        customScrollViewPager.setAdapter(new MyFragmentPagerAdapter(supportFragmentManager, fragments));
        IntentFragment(1);
        ((RadioButton) radioGroup.findViewById(R.id.activity_main_Bookstore)).setChecked(true);
        // Posted so the limit is applied after the view is attached; a limit equal to the fragment
        // count keeps all three pages alive.
        customScrollViewPager.post(() -> {
            customScrollViewPager.setOffscreenPageLimit(fragments.size());
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.activity_main_Bookshelf:
                StatusBarUtil.setStatusWithTheme(mainActivity);
                IntentFragment(0);
                break;
            case R.id.activity_main_Bookstore:
                IntentFragment(1);
                StatusBarUtil.setStatusWithTheme(mainActivity);
                break;
            case R.id.activity_main_mine:
                StatusBarUtil.setStatusWithTheme(mainActivity);
                IntentFragment(2);

                // 首次进入"我的"时弹出类型为2的弹窗
                SearchDialogBean searchDialogBean = mainActivity.searchDialogBean;
                // Scans the popup list in order and shows the first entry with type 2, then stops.
                if (!is_load && searchDialogBean != null) {
                    for (PublicIntent intent :
                            searchDialogBean.getPop_list()) {
                        if (intent.getType() == 2) {
                            MineFragment mineFragment = (MineFragment) fragments.get(2);
                            mineFragment.showBottomDialog(intent);
                            is_load = true;
                            break;
                        }
                    }
                }

                break;
        }
    }

    private void IntentFragment(int position) {
        currentPosition = position;
        customScrollViewPager.setCurrentItem(position, false);

        // Only the bookshelf and bookstore positions are saved, so "mine" is never remembered as
        // the last tab.
        if (position == 0 || position == 1) {
            ShareUtils.putInt(mainActivity, "MainCurrentPosition", position);
        }
    }

    public void onRestart() {
        // The "mine" page reloads its data when the activity restarts while it is showing.
        if (currentPosition == 2) {
            MineFragment fragment = (MineFragment) fragments.get(currentPosition);
            fragment.initData();
        }

    }


    //启动拉取书架
    private void refreshShelf() {
        // The shelf is pulled only for a logged-in user.
        if (UserUtils.isLogin(mainActivity)) {
            InternetUtils.internet(mainActivity);
        }
    }
}
