/*
 * Robolectric tests drive the settings screens of the reader app. Each test starts an activity
 * through the shared base class, acts on its views by id or visible text, and then checks the
 * result: views, started intents, stored preferences, the clipboard or the test server's records.
 * Several tests follow one screen into the activity it launches and then check both screens, so
 * the steps inside a test depend on their order. The private get helper fetches a loaded page's
 * URL over HTTP, so a test can confirm the server really serves what the web view was pointed at.
 */
package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.server.ServerState;
import com.teltavik.dom.ui.activity.AboutUsActivity;
import com.teltavik.dom.ui.activity.BackupActivity;
import com.teltavik.dom.ui.activity.DarkModeActivity;
import com.teltavik.dom.ui.activity.LanguageSwitchActivity;
import com.teltavik.dom.ui.activity.LoginActivity;
import com.teltavik.dom.ui.activity.MainActivity;
import com.teltavik.dom.ui.activity.NotifyManagerActivity;
import com.teltavik.dom.ui.activity.SettingActivity;
import com.teltavik.dom.ui.activity.SplashActivity;
import com.teltavik.dom.ui.activity.WebViewActivity;
import com.teltavik.dom.ui.utils.IntentClickSkipUtils;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestBase {
    /**
     * Opens a connection to the URL and returns the body decoded as UTF-8. The status is checked
     * before the body is read, so any answer other than 200 fails the test with the URL as the
     * message.
     */
    private static String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        // The stream is closed once readAllBytes has read the whole body, even if decoding then
        // fails.
        try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolders() throws IOException {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        // One file goes in a subfolder of the internal cache and one in the external cache. This
        // shows that clearing reaches both folders and also removes nested entries.
        File image = new File(settings.getCacheDir(), "image_manager_disk_cache/a.0");
        File external = new File(settings.getExternalCacheDir(), "b.txt");
        // The three steps are chained with &&, so the assertion fails if the folder or either file
        // could not be created. Without it, the empty-folder checks at the end could pass without
        // anything having been cleared.
        assertTrue(image.getParentFile().mkdirs() && image.createNewFile() && external.createNewFile());
        click(settings, R.id.activity_settings_clear_cache_layout);
        // The first pass cancels the confirmation dialog, which must leave the files in place.
        // Only the second pass confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue("cancel keeps the cache", image.exists());
        click(settings, R.id.activity_settings_clear_cache_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // An empty listing shows that the nested image folder was removed as well, not just the
        // file inside it.
        assertEquals(0, settings.getCacheDir().list().length);
        assertEquals(0, settings.getExternalCacheDir().list().length);
    }

    @Test
    public void darkModeSwitchesAndTheScreensRedraw() {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings, R.id.activity_settings_dark_mode_layout);
        Activity dark = next(settings, DarkModeActivity.class);
        // The touch at 5,5 lands just inside the switch. It turns off following the system, which
        // must reveal the manual choices.
        touch(dark.findViewById(R.id.activity_dark_mode_system_SwitchButton), 5, 5);
        assertEquals(View.VISIBLE, dark.findViewById(R.id.activity_dark_mode_manual_layout).getVisibility());
        click(dark, R.id.activity_dark_mode_dark_layout);
        assertTrue(SystemUtil.isAppDarkMode(dark));
        int black = ContextCompat.getColor(dark, R.color.black_181722);
        assertEquals(black, ((ColorDrawable) dark.findViewById(R.id.activity_dark_mode_layout).getBackground()).getColor());
        // The settings screen underneath is checked too. Choosing dark must repaint the screen
        // that launched the dark-mode screen, not only the one on top.
        assertEquals(black, ((ColorDrawable) settings.findViewById(R.id.activity_settings_layout).getBackground()).getColor());
        assertEquals("On", text(settings, R.id.activity_settings_dark_mode_text));
        click(dark, R.id.activity_dark_mode_ordinary_layout);
        assertFalse(SystemUtil.isAppDarkMode(dark));
        // In ordinary mode the settings background is no longer a plain ColorDrawable, which is
        // how the test tells the light look apart from the dark one.
        assertFalse(settings.findViewById(R.id.activity_settings_layout).getBackground() instanceof ColorDrawable);
        // Following the system again: a system in night mode makes it dark.
        RuntimeEnvironment.setQualifiers("+night");
        touch(dark.findViewById(R.id.activity_dark_mode_system_SwitchButton), 5, 5);
        assertTrue(SystemUtil.isAppDarkMode(dark));
        // The settings row text tracks the mode: "On" for manual dark, then "Follow system" once
        // the switch is back on.
        assertEquals("Follow system", text(settings, R.id.activity_settings_dark_mode_text));
    }

    @Test
    public void switchingTheLanguageRestartsIntoMainWithIt() {
        loggedIn();
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.activity_main_mine);
        // Rows are found by their visible English labels, so this step relies on the app starting
        // in English.
        tap(main.getWindow().getDecorView(), "Language");
        Activity languages = next(main, LanguageSwitchActivity.class);
        tap(languages.getWindow().getDecorView(), "Español");
        assertTrue(languages.isFinishing());
        // Both the language screen and the main screen beneath it must finish, so no screen in the
        // old language stays behind.
        assertTrue(main.isFinishing());
        Activity restarted = next(languages, MainActivity.class);
        // The default of 0 passed to getIntExtra means a restart without the SWITCH extra fails
        // the check.
        assertEquals(1, restarted.getIntent().getIntExtra("SWITCH", 0));
        assertEquals("es", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The parameters built for server requests must carry the new language as well, not only
        // the screen's resources.
        assertTrue(new ReaderParams(restarted).generateParamsJson().contains("\"lang\":\"es\""));
    }

    @Test
    public void aboutShowsTheVersionCopiesThePhoneAndMailsTheAddress() throws Exception {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        // In this flow, the row with the language layout id is the one that leads to the about
        // screen.
        click(settings, R.id.activity_settings_language_layout);
        Activity about = next(settings, AboutUsActivity.class);
        assertEquals("Version 1.2.2", text(about, R.id.activity_about_us_version));
        // Tapping the phone number on the about screen copies it to the clipboard.
        tap(about.getWindow().getDecorView(), "+1 555 0100");
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+1 555 0100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The address is tapped once before any mail app is registered. The app must then copy the
        // address and start no activity.
        tap(about.getWindow().getDecorView(), "help@reader.example");
        assertEquals("help@reader.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString()); // no mail app
        assertNull(shadowOf(about).getNextStartedActivity());
        // A mail activity is registered with the package manager shadow, with a filter for SENDTO
        // on the mailto scheme in the default category, so the app's lookup finds a handler.
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(about.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(about.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        tap(about.getWindow().getDecorView(), "help@reader.example");
        // The started intent wraps the mail intent in its EXTRA_INTENT extra, as a chooser intent
        // does, so the address is read from the inner intent.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:help@reader.example", mail.getDataString());
    }

    @Test
    public void theWebViewLoadsPagesTheServerServes() throws IOException {
        // The consent's privacy link on a first start.
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // The consent dialog is waited for before its text is read.
        waitUntil("the consent dialog", () -> LaunchApp.find(splash, R.id.dialog_authority_content) != null);
        TextView content = (TextView) LaunchApp.find(splash, R.id.dialog_authority_content);
        Spanned text = (Spanned) content.getText();
        // The clickable span is looked up at the first character of the "Privacy Policy" text
        // inside the consent message.
        int privacy = text.toString().indexOf("Privacy Policy");
        // The link is clicked only after a non-empty app_privacy setting has been stored, since
        // the loaded URL is checked against the server's privacy path right after.
        waitUntil("the settings", () -> !ShareUtils.getString(splash, "app_privacy", "").isEmpty());
        text.getSpans(privacy, privacy + 1, ClickableSpan.class)[0].onClick(content);
        Activity web = next(splash, WebViewActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.activity_webview)).getLastLoadedUrl();
        // The loaded URL must sit under the base URL's privacy path and carry a query string, and
        // the server must answer it with a page mentioning Privacy.
        assertTrue(url, url.startsWith(Constant.getBaseUrl() + "/site/privacy?"));
        assertTrue(get(url).contains("Privacy"));

        // The welfare page, opened by the router, carries the user's parameters.
        ServerState.User user = loggedIn();
        // The router is called with the arguments a banner or push would pass, and the test starts
        // the intent it returns.
        Intent intent = IntentClickSkipUtils.BannerPushSkip(web, 3, Constant.getBaseUrl() + "/welfare", 0, null);
        WebViewActivity welfare = start(WebViewActivity.class, intent);
        url = shadowOf((WebView) welfare.findViewById(R.id.activity_webview)).getLastLoadedUrl();
        // The URL must carry the logged-in user's token, the English language and the app version.
        // The page served for it must show that same user's coin count.
        assertTrue(url, url.contains("token=" + user.token) && url.contains("lang=en") && url.contains("ver=1.2.2"));
        assertTrue(get(url).contains("Coins: " + user.coins));

        // An outside page opens in the browser.
        WebViewActivity outside = start(WebViewActivity.class, new Intent().putExtra("url", "https://reader.example").putExtra("is_otherBrowser", true));
        // With is_otherBrowser set, the web view screen hands the address to a VIEW intent and
        // finishes itself.
        Intent browser = shadowOf(outside).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://reader.example", browser.getDataString());
        assertTrue(outside.isFinishing());
    }

    @Test
    public void settingsRowsOpenBackupNotificationsAndLogin() {
        loggedIn();
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings, R.id.activity_settings_backups_layout);
        // Each row is checked by the class name of the activity it starts, read from the settings
        // screen with started.
        assertEquals(BackupActivity.class.getName(), started(settings).getComponent().getClassName());
        click(settings, R.id.activity_settings_switch_notify_layout);
        assertEquals(NotifyManagerActivity.class.getName(), started(settings).getComponent().getClassName());
        click(settings, R.id.activity_settings_logout);
        assertEquals(LoginActivity.class.getName(), started(settings).getComponent().getClassName());
    }

    @Test
    public void ratingWithNoStoreSaysNoMarketIsThere() {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings, R.id.activity_settings_support_layout);
        // With no app store known to the Robolectric package manager, the rating row starts
        // nothing and tells the user instead.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("No app store found", toast()); // in the app's bar, or as a system toast when the bar cannot show
    }

    @Test
    public void autoBuyAndNightReadingSwitchesToggle() {
        ServerState.User user = loggedIn();
        SettingActivity settings = start(SettingActivity.class, new Intent());
        // Touching the auto-buy switch turns it off. The change must reach both the user's server
        // record and local storage, and each is waited for rather than asserted at once.
        touch(settings.findViewById(R.id.activity_settings_auto), 5, 5);
        // The user record is read under the lock on server.state, the lock these tests hold
        // whenever they touch server records.
        waitUntil("auto-buy off on the server", () -> { synchronized (server.state) { return user.autoSub == 0; } });
        // The default of true means a missing AUTOBUY entry counts as still on, so only a stored
        // false passes.
        waitUntil("auto-buy stored", () -> !ShareUtils.getSetBoolean(settings, "AUTOBUY", true));
        touch(settings.findViewById(R.id.activity_settings_night_mode_SwitchButton), 5, 5);
        // The night reading switch is checked right after the touch, on the application object,
        // with no wait.
        assertTrue(BWNApplication.applicationContext.isUseNightMode());
    }

    @Test
    public void shellModeHidesThePayAndBackupRows() {
        loggedIn();
        // Shell mode comes from the isShell extra. The auto-buy row and the backup row must then
        // be GONE, taking no space, not merely invisible.
        SettingActivity settings = start(SettingActivity.class, new Intent().putExtra("isShell", true));
        assertEquals(View.GONE, settings.findViewById(R.id.activity_settings_auto_male_layout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.activity_settings_backups_layout).getVisibility());
    }

    @Test
    public void theNotificationScreenShowsTheSettingAndOpensTheSystemsPage() {
        NotifyManagerActivity notify = start(NotifyManagerActivity.class, new Intent());
        TextView state = notify.findViewById(R.id.activity_notify_manager_state);
        // The app asks the system's notification service, which says no under Robolectric.
        assertEquals("Off", state.getText().toString());
        click(notify, R.id.activity_notify_manager_layout);
        Intent system = shadowOf(notify).getNextStartedActivity();
        // Clicking the row opens the system's per-app notification settings page, addressed by the
        // action string and the package extra.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", system.getAction());
        assertEquals("com.teltavik.dom", system.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
