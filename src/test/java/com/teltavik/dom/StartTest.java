/*
 * Robolectric tests follow the app's start: the first start with its consent dialog, later starts
 * without it, starts with the test server stopped or with a corrupt cached setting, a screen
 * recreated by the system, and a refused consent. shownPage finds the main pager's on-screen page,
 * so the tab checks look only at what is visible.
 */
package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.teltavik.dom.ui.activity.MainActivity;
import com.teltavik.dom.ui.activity.SettingActivity;
import com.teltavik.dom.ui.activity.SplashActivity;
import com.teltavik.dom.utils.ShareUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {
    @Test
    public void firstStartAsksConsentThenOpensTheStore() {
        Activity main = startApp();
        // The store's channel tabs appear after startup, so the first tab's text is waited for
        // before it is checked.
        waitUntil("the store's channels", () -> main.findViewById(R.id.item_tab_layout_text) != null);
        assertEquals("Novels", text(main, R.id.item_tab_layout_text));
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.activity_main_Bookstore)).isChecked());
    }

    /** The page of the main pager that is on screen now. */
    private static View shownPage(Activity main) {
        ViewPager pager = main.findViewById(R.id.activity_main_FrameLayout);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        throw new AssertionError("no page on screen");
    }

    @Test
    public void switchingTabsShowsEachTab() {
        Activity main = startApp();
        waitUntil("the store", () -> shownPage(main).findViewById(R.id.item_tab_layout_text) != null);
        click(main, R.id.activity_main_Bookshelf);
        // Pages of other tabs can stay attached to the pager, so each wait looks inside the shown
        // page only.
        waitUntil("the shelf", () -> shownPage(main).findViewById(R.id.item_shelf_head_nodata_lay) != null);
        click(main, R.id.activity_main_mine);
        waitUntil("the user's name on the mine tab", () -> {
            TextView name = shownPage(main).findViewById(R.id.fragment_mine_head_user_name);
            // The name view is checked for null first, since it exists only once the mine tab's
            // page has been built.
            return name != null && name.getText().toString().contains("Reader");
        });
        click(main, R.id.activity_main_Bookstore);
        assertNotNull(shownPage(main).findViewById(R.id.item_tab_layout_text));
    }

    @Test
    public void laterStartGoesOnWithoutConsent() {
        // A full first start, whose activity is then finished, comes before the splash, so this
        // start is a later one.
        startApp().finish();
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // LaunchApp.find returns null when no consent button shows.
        assertNull("no consent on a later start", LaunchApp.find(splash, R.id.dialog_authority_ok));
        waitUntil("the splash to finish", splash::isFinishing);
        next(splash, MainActivity.class);
    }

    @Test
    public void startWithTheServerDownStillReachesMain() {
        // With the server stopped, startApp must still reach the main screen.
        server.stop();
        startApp();
    }

    @Test
    public void aCorruptCachedSettingWithTheServerDownStillReachesMain() {
        // A cached Update value that is not JSON must not block the start either, even with no
        // server to replace it.
        ShareUtils.putString(RuntimeEnvironment.getApplication(), "Update", "not json");
        server.stop();
        startApp();
    }

    @Test
    public void aScreenRestoredByTheSystemRestartsFromTheSplash() {
        ActivityController<SettingActivity> screen = launch(SettingActivity.class, new Intent());
        // recreate imitates the system restoring the screen. The screen must then start the splash
        // and finish itself.
        screen.recreate();
        assertEquals(SplashActivity.class.getName(), started(screen.get()).getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void refusingConsentLeaves() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        waitUntil("the consent dialog", () -> LaunchApp.find(splash, R.id.dialog_authority_cancel) != null);
        LaunchApp.find(splash, R.id.dialog_authority_cancel).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // After a refusal, agree_privacy must not be stored as true.
        assertFalse(com.teltavik.dom.utils.ShareUtils.getBoolean(splash, "agree_privacy", false));
    }
}
