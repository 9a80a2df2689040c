package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltavik.dom.server.ServerState;
import com.teltavik.dom.ui.activity.MainActivity;
import com.teltavik.dom.ui.activity.SplashActivity;
import com.teltavik.dom.utils.UserUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 15: login and account. */
public class AccountTest extends AppTestBase {
    ActivityController<MainActivity> mainController;
    View mine;

    /** From a first start (consent accepted) to the main screen's mine tab, showing the user. */
    MainActivity startToMine() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        waitUntil("the consent dialog", () -> LaunchApp.find(splash, R.id.dialog_authority_ok) != null);
        LaunchApp.find(splash, R.id.dialog_authority_ok).performClick();
        waitUntil("the splash to finish", splash::isFinishing);
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = mainController.get();
        idle();
        click(main, R.id.activity_main_mine);
        mine = main.getWindow().getDecorView();
        waitUntil("the user in the mine header", () -> text(mine, "ID: ") != null);
        return main;
    }

    /** The user goes back to the main screen. */
    void returnToMain() {
        mainController.pause().stop().restart().start().resume();
        idle();
    }

    ServerState.User user(long uid) {
        synchronized (server.state) { return server.state.users.get(uid); }
    }

    static TextView text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the row that shows this text (not sooner than 400 ms after a tap before: the app drops those). */
    static void tap(Activity a, String text) {
        try { Thread.sleep(450); } catch (InterruptedException e) { throw new AssertionError(e); }
        waitUntil("a row " + text, () -> text(a.getWindow().getDecorView(), text) != null);
        View v = text(a.getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The text of the message bar (ZToast) or system toast shown last. */
    static String toast() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.tv_content) != null)
            return ((TextView) popup.getContentView().findViewById(R.id.tv_content)).getText().toString();
        return ShadowToast.getTextOfLatestToast();
    }

    long uid() { return Long.parseLong(UserUtils.getUID(RuntimeEnvironment.getApplication())); }

    @Test
    public void deviceLoginNeedsNoInput() {
        startToMine();
        ServerState.User device;
        synchronized (server.state) { device = server.state.userByUdid(UserUtils.getUUID(RuntimeEnvironment.getApplication())); }
        assertNotNull(device);
        assertEquals("ID: " + device.uid, text(mine, "ID: ").getText().toString());
    }

    @Test
    public void minePanelRowOpensItsPage() {
        MainActivity main = startToMine();
        tap(main, "Messages");
        Activity messages = next(main);
        waitUntil("the user's messages", () -> text(messages.getWindow().getDecorView(), "Welcome to the app") != null);
    }

    @Test
    public void emailLoginWithTheServersCodeSwitchesTheAccount() {
        MainActivity main = startToMine();
        tap(main, "Settings");
        Activity settings = next(main);
        click(settings, R.id.activity_settings_logout);
        Activity login = next(settings);
        ((EditText) login.findViewById(R.id.activity_bind_phone_text)).setText("ann@example.com");
        click(login, R.id.activity_bind_phone_get_message_btn);
        waitUntil("the code", () -> { synchronized (server.state) { return server.state.emailCodes.containsKey("ann@example.com"); } });
        ((EditText) login.findViewById(R.id.activity_bind_phone_message)).setText("000000x");
        click(login, R.id.activity_bind_phone_btn);
        waitUntil("the refusal", () -> "The code is wrong or has expired".equals(toast()));
        String code;
        synchronized (server.state) { code = server.state.emailCodes.get("ann@example.com"); }
        ((EditText) login.findViewById(R.id.activity_bind_phone_message)).setText(code);
        click(login, R.id.activity_bind_phone_btn);
        waitUntil("the login", () -> "ann@example.com".equals(user(uid()).email));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(true, login.isFinishing());
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, shadowOf(login).getResultCode(), null);
        assertEquals(true, settings.isFinishing());
        returnToMain();
        waitUntil("ann in the header", () -> text(mine, "ID: " + uid()) != null);
    }

    @Test
    public void nicknameChangeShowsInTheHeaderAfterReturning() {
        MainActivity main = startToMine();
        main.findViewById(R.id.fragment_mine_head_login_layout).performClick();
        Activity info = next(main);
        tap(info, "Nickname");
        ((EditText) LaunchApp.find(info, R.id.set_edit_code)).setText("Wren");
        LaunchApp.find(info, R.id.dialog_set_code_sure).performClick();
        waitUntil("the new nickname on the server", () -> "Wren".equals(user(uid()).nickname));
        waitUntil("the new nickname on the profile", () -> text(info.getWindow().getDecorView(), "Wren") != null);
        info.finish();
        returnToMain();
        waitUntil("the new nickname in the header", () -> text(mine, "Wren") != null);
    }

    @Test
    public void cancellingTheAccountCanBeWithdrawn() {
        MainActivity main = startToMine();
        main.findViewById(R.id.fragment_mine_head_login_layout).performClick();
        Activity info = next(main);
        tap(info, "Delete account");
        Activity out = next(info);
        waitUntil("the conditions", () -> text(out.getWindow().getDecorView(), "Your coins are lost") != null);
        click(out, R.id.activity_userout_img_layout);
        click(out, R.id.activity_userout_apply);
        waitUntil("the pending deletion", () -> user(uid()).cancelPending);
        waitUntil("the notice", () -> out.getString(R.string.UserInfoActivity_outuser_applyyet).equals(toast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(true, out.isFinishing());
        tap(info, "Delete account");
        Activity recall = next(info);
        waitUntil("the recall button", () -> recall.findViewById(R.id.activity_userout_apply_out).isShown());
        click(recall, R.id.activity_userout_apply_out);
        waitUntil("the deletion withdrawn", () -> !user(uid()).cancelPending);
    }
}
