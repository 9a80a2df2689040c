/*
 * Exercises what the app does around push messages, the shelf's pull-to-refresh, the notification
 * permission prompt and an invite deep link, checking each through the server state or the
 * activity the app starts. Push registration is checked by comparing the token stored in
 * preferences with the device id the server holds. Opened notifications are driven through the
 * push library's delivery call and checked by the intent they start or the coins they add.
 */
package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;


import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.teltavik.dom.server.ServerState;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.activity.MainActivity;
import com.teltavik.dom.ui.activity.SplashActivity;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.utils.ShareUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The stand-ins of services and libraries (stubs/libs), as the app's own code calls them. */
public class ServicesTest extends AppTestBase {
    @Test
    public void pushRegistersTheDeviceAndOpenedNotificationsAreFollowed() {
        ServerState.User user = loggedIn();
        MainActivity main = start(MainActivity.class, new Intent());
        later(1500); // the app registers for push 1.5 s after it starts
        // The token is read once, after the delay; the wait requires it to be non-empty so that
        // two empty ids can't match.
        String pushId = ShareUtils.getString(main, "PUSH_TOKEN", "");
        waitUntil("the push id to reach the server", () -> {
            synchronized (server.state) { return !pushId.isEmpty() && pushId.equals(user.deviceId); }
        });
        long coins = user.coins;
        // The extras carry the notification's jump type and target; this one names a reward video.
        HashMap<String, String> video = new HashMap<>(Map.of("skip_type", "47", "skip_content", "reward-video"));
        MobPush.deliverNotifyMessage(main, new MobPushNotifyMessage("Free coins", "Watch a video", video), true);
        waitUntil("the video's reward", () -> {
            synchronized (server.state) { return user.coins > coins; }
        });
        pace(); // the app takes openings closer than 0.4 s for one
        HashMap<String, String> book = new HashMap<>(Map.of("skip_type", "1", "skip_content", "103", "content_type", "1"));
        MobPush.deliverNotifyMessage(main, new MobPushNotifyMessage("New chapter", "", book), true);
        // A book notification starts the book detail screen with the id from `skip_content`.
        Intent opened = started(main);
        assertEquals(BookInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(103L, opened.getLongExtra("book_id", 0));
    }

    @Test
    public void pullingTheShelfDownFetchesItAgain() {
        ServerState.User user = loggedIn();
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.activity_main_Bookshelf);
        View refresh = main.findViewById(R.id.refreshLayout);
        waitUntil("the empty shelf", () -> main.findViewById(R.id.item_shelf_head_nodata_lay).isShown());
        synchronized (server.state) { user.shelfBooks.add(104L); } // put there from another device
        // Pulling the shelf down by 650 px starts a refresh.
        drag(refresh, 650);
        // The answer holds a book this device lacks: the app offers to bring the shelves together.
        waitUntil("the offer to sync the shelf", () -> main.getSupportFragmentManager().findFragmentByTag("ShelfBackupDialogFragment") != null);
        later(1000);
        // A second after the refresh, the shelf content's vertical translation is back to 0.
        assertEquals("the shelf is back in place", 0f, ((ViewGroup) refresh).getChildAt(0).getTranslationY(), 0f);
    }

    @Test
    public void theMainScreenAsksForNotificationsUntilTheyAreAllowed() {
        loggedIn();
        String permission = "android.permission.POST_NOTIFICATIONS";
        MainActivity main = start(MainActivity.class, new Intent());
        // On its first start, the main screen asks for the notification permission through the
        // system's request intent.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        assertEquals(List.of(permission), List.of(asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // Once the permission is granted, a new main screen asks for nothing.
        MainActivity again = start(MainActivity.class, new Intent());
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void anInviteLinkOpensTheBookTheServerNames() {
        // These two preferences make the splash skip its first-install and privacy steps, so it
        // goes straight on.
        ShareUtils.putBoolean(RuntimeEnvironment.getApplication(), "first_install", false);
        ShareUtils.putBoolean(RuntimeEnvironment.getApplication(), "agree_privacy", true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dom.example/invite?invite_code=AB12"));
        // The invite link arrives as the intent's data, with its invite code in the query.
        SplashActivity splash = start(SplashActivity.class, link);
        waitUntil("the splash to finish", splash::isFinishing);
        Activity main = next(splash);
        Intent opened = started(main);
        // Main then opens the reader for the book the server ties to the invite code.
        assertEquals(ReadActivity.class.getName(), opened.getComponent().getClassName());
    }
}
