/*
 * Checks three paths into and out of the app: a push message that becomes a notification opening a
 * book, an app link that opens the reader at a chapter, and the active time sent when the app goes
 * to the background. startMain runs the splash with the given intent, accepts consent, destroys
 * the splash and launches the main activity from the intent the splash started. It keeps that
 * activity's controller for the lifecycle steps the last test drives.
 */
package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.server.Catalog;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.activity.MainActivity;
import com.teltavik.dom.ui.activity.SplashActivity;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.utils.ShareUtils;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push messages, links, active time. */
public class PushLinkTest extends AppTestBase {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the background test can pause, stop and restart the same main activity.
     */
    ActivityController<MainActivity> mainController;

    /** A first start (consent accepted) with this intent, to the main screen. */
    MainActivity startMain(Intent intent) {
        ActivityController<SplashActivity> splashController = launch(SplashActivity.class, intent);
        SplashActivity splash = splashController.get();
        acceptConsent(splash);
        // The splash is torn down before main launches, as after a real hand-off.
        splashController.pause().stop().destroy();
        mainController = launch(MainActivity.class, started(splash));
        return mainController.get();
    }

    Catalog.Item book() {
        // The second novel in the server's catalog, read again under the lock on each call.
        synchronized (server.state) { return server.state.catalog.items(Catalog.NOVEL).get(1); }
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheBook() throws Exception {
        MainActivity main = startMain(new Intent());
        later(2000); // the app registers for push
        // The push token the app stored must match the device id the server holds for the app's
        // user before a message is delivered.
        waitUntil("the device on the server", () -> appUser().deviceId.equals(ShareUtils.getString(app, "PUSH_TOKEN", "")));
        HashMap<String, String> extras = new HashMap<>();
        extras.put("skip_type", "1");
        extras.put("skip_content", String.valueOf(book().id));
        extras.put("content_type", "1");
        // skip_type 1 with the book's id as skip_content; the test expects the notification to
        // open that book's info screen.
        MobPush.deliverNotifyMessage(app, new MobPushNotifyMessage("New chapter", book().name + " has a new chapter", extras), false);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New chapter", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Sending the content intent does what a tap on the notification does.
        shown.get(0).contentIntent.send();
        idle();
        Activity info = next(main, BookInfoActivity.class);
        waitUntil("the book's name", () -> find(info.getWindow().getDecorView(), book().name) != null);
    }

    @Test
    public void appLinkToAReaderOpensTheReaderAtThatBook() {
        Bundle appLink = new Bundle();
        // The link names the book with b and the chapter with c, here chapterId(1) of that book.
        String url = "https://dom.example/bread?b=" + book().id + "&c=" + book().chapterId(1);
        appLink.putString("target_url", url);
        // The link arrives both as the intent's data and as target_url inside al_applink_data.
        MainActivity main = startMain(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("al_applink_data", appLink));
        Intent reader = started(main);
        assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
        Book opened = (Book) reader.getSerializableExtra("book");
        assertEquals(book().id, opened.book_id);
        assertEquals(book().chapterId(1), opened.current_chapter_id);
        // The server must record the link for the app's user along with the full URL.
        waitUntil("the link reported", () -> records("/service/deeplink-callback").stream().anyMatch(r -> r.get("uid").equals(appUser().uid) && url.equals(r.get("linkString"))));
    }

    @Test
    public void goingToTheBackgroundReportsTheActiveTime() throws InterruptedException {
        startMain(new Intent());
        Thread.sleep(2000); // the app counts wall-clock seconds
        mainController.pause().stop();
        Thread.sleep(4000); // away for more than three seconds
        mainController.restart().start().resume();
        // Only the foreground stretch before the pause is expected to count, so the server's total
        // must reach at least those 2 seconds.
        waitUntil("the active time on the server", () -> appUser().activeSeconds >= 2);
    }
}
