package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {
    /** Taps the row that shows this text, as a user would. */
    private static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no row \"" + text + "\"");
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** A finger's tap (switches turn on touch, not on click). */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolders() throws IOException {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        File image = new File(settings.getCacheDir(), "image_manager_disk_cache/a.0");
        File external = new File(settings.getExternalCacheDir(), "b.txt");
        assertTrue(image.getParentFile().mkdirs() && image.createNewFile() && external.createNewFile());
        click(settings, R.id.activity_settings_clear_cache_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue("cancel keeps the cache", image.exists());
        click(settings, R.id.activity_settings_clear_cache_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(0, settings.getCacheDir().list().length);
        assertEquals(0, settings.getExternalCacheDir().list().length);
    }

    @Test
    public void darkModeSwitchesAndTheScreensRedraw() {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings, R.id.activity_settings_dark_mode_layout);
        Activity dark = next(settings);
        assertTrue(dark instanceof DarkModeActivity);
        tap(dark.findViewById(R.id.activity_dark_mode_system_SwitchButton));
        assertEquals(View.VISIBLE, dark.findViewById(R.id.activity_dark_mode_manual_layout).getVisibility());
        click(dark, R.id.activity_dark_mode_dark_layout);
        assertTrue(SystemUtil.isAppDarkMode(dark));
        int black = ContextCompat.getColor(dark, R.color.black_181722);
        assertEquals(black, ((ColorDrawable) dark.findViewById(R.id.activity_dark_mode_layout).getBackground()).getColor());
        assertEquals(black, ((ColorDrawable) settings.findViewById(R.id.activity_settings_layout).getBackground()).getColor());
        assertEquals("On", ((TextView) settings.findViewById(R.id.activity_settings_dark_mode_text)).getText().toString());
        click(dark, R.id.activity_dark_mode_ordinary_layout);
        assertFalse(SystemUtil.isAppDarkMode(dark));
        assertFalse(settings.findViewById(R.id.activity_settings_layout).getBackground() instanceof ColorDrawable);
        // Following the system again: a system in night mode makes it dark.
        RuntimeEnvironment.setQualifiers("+night");
        tap(dark.findViewById(R.id.activity_dark_mode_system_SwitchButton));
        assertTrue(SystemUtil.isAppDarkMode(dark));
        assertEquals("Follow system", ((TextView) settings.findViewById(R.id.activity_settings_dark_mode_text)).getText().toString());
    }

    @Test
    public void switchingTheLanguageRestartsIntoMainWithIt() {
        loggedIn();
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.activity_main_mine);
        waitUntil("the mine tab's rows", () -> findText(main.getWindow().getDecorView(), "Language") != null);
        clickText(main.getWindow().getDecorView(), "Language");
        Activity languages = next(main);
        assertTrue(languages instanceof LanguageSwitchActivity);
        clickText(languages.getWindow().getDecorView(), "Español");
        assertTrue(languages.isFinishing());
        assertTrue(main.isFinishing());
        Activity restarted = next(languages);
        assertTrue(restarted instanceof MainActivity);
        assertEquals(1, restarted.getIntent().getIntExtra("SWITCH", 0));
        assertEquals("es", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(new ReaderParams(restarted).generateParamsJson().contains("\"lang\":\"es\""));
    }

    @Test
    public void aboutShowsTheVersionCopiesThePhoneAndMailsTheAddress() throws InterruptedException {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings, R.id.activity_settings_language_layout);
        Activity about = next(settings);
        assertTrue(about instanceof AboutUsActivity);
        assertEquals("Version 1.2.2", ((TextView) about.findViewById(R.id.activity_about_us_version)).getText().toString());
        waitUntil("the contacts", () -> findText(about.getWindow().getDecorView(), "+1 555 0100") != null);
        clickText(about.getWindow().getDecorView(), "+1 555 0100");
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+1 555 0100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Thread.sleep(450); // the router drops a second tap within 400 ms
        clickText(about.getWindow().getDecorView(), "help@reader.example");
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:help@reader.example", mail.getDataString());
    }

    @Test
    public void theWebViewLoadsPagesTheServerServes() throws IOException {
        // The consent's privacy link on a first start.
        SplashActivity splash = start(SplashActivity.class, new Intent());
        waitUntil("the consent dialog", () -> LaunchApp.find(splash, R.id.dialog_authority_content) != null);
        TextView content = (TextView) LaunchApp.find(splash, R.id.dialog_authority_content);
        Spanned text = (Spanned) content.getText();
        int privacy = text.toString().indexOf("Privacy Policy");
        waitUntil("the settings", () -> !ShareUtils.getString(splash, "app_privacy", "").isEmpty());
        text.getSpans(privacy, privacy + 1, ClickableSpan.class)[0].onClick(content);
        Activity web = next(splash);
        assertTrue(web instanceof WebViewActivity);
        String url = shadowOf((WebView) web.findViewById(R.id.activity_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Constant.getBaseUrl() + "/site/privacy?"));
        assertTrue(get(url).contains("Privacy"));

        // The welfare page, opened by the router, carries the user's parameters.
        ServerState.User user = loggedIn();
        Intent intent = IntentClickSkipUtils.BannerPushSkip(web, 3, Constant.getBaseUrl() + "/welfare", 0, null);
        WebViewActivity welfare = start(WebViewActivity.class, intent);
        url = shadowOf((WebView) welfare.findViewById(R.id.activity_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("token=" + user.token) && url.contains("lang=en") && url.contains("ver=1.2.2"));
        assertTrue(get(url).contains("Coins: " + user.coins));

        // An outside page opens in the browser.
        WebViewActivity outside = start(WebViewActivity.class, new Intent().putExtra("url", "https://reader.example").putExtra("is_otherBrowser", true));
        Intent browser = shadowOf(outside).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://reader.example", browser.getDataString());
        assertTrue(outside.isFinishing());
    }

    private static String startedName(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void settingsRowsOpenBackupNotificationsAndLogin() {
        loggedIn();
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings, R.id.activity_settings_backups_layout);
        assertEquals(BackupActivity.class.getName(), startedName(settings));
        click(settings, R.id.activity_settings_switch_notify_layout);
        assertEquals(NotifyManagerActivity.class.getName(), startedName(settings));
        click(settings, R.id.activity_settings_logout);
        assertEquals(LoginActivity.class.getName(), startedName(settings));
    }

    @Test
    public void ratingWithNoStoreSaysNoMarketIsThere() {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings, R.id.activity_settings_support_layout);
        assertNull(shadowOf(settings).getNextStartedActivity());
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The message shows in the app's bar, or as a system toast when the bar cannot show.
        assertEquals("No app store found", bar != null ? ((TextView) bar.getContentView().findViewById(R.id.tv_content)).getText().toString()
                : ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoBuyAndNightReadingSwitchesToggle() {
        ServerState.User user = loggedIn();
        SettingActivity settings = start(SettingActivity.class, new Intent());
        tap(settings.findViewById(R.id.activity_settings_auto));
        waitUntil("auto-buy off on the server", () -> { synchronized (server.state) { return user.autoSub == 0; } });
        waitUntil("auto-buy stored", () -> !ShareUtils.getSetBoolean(settings, "AUTOBUY", true));
        tap(settings.findViewById(R.id.activity_settings_night_mode_SwitchButton));
        assertTrue(BWNApplication.applicationContext.isUseNightMode());
    }

    @Test
    public void shellModeHidesThePayAndBackupRows() {
        loggedIn();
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
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", system.getAction());
        assertEquals("com.teltavik.dom", system.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
