/*
 * Drives login and account flows through the app's real screens under Robolectric, against a local
 * server whose state the tests read. startToMine takes each test from a first start, with consent
 * accepted, to the mine tab. It stores the main screen's controller and window in fields that
 * later steps and returnToMain rely on. Each test taps rows, opens the screen the app started, and
 * waits until both the server's record and the shown text agree. The server answers from its own
 * threads, so its state is read only inside synchronized (server.state).
 */
package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.teltavik.dom.server.ServerState;
import com.teltavik.dom.ui.activity.MainActivity;
import com.teltavik.dom.ui.activity.SplashActivity;
import com.teltavik.dom.utils.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Login and account. */
public class AccountTest extends AppTestBase {
    /**
     * Set by startToMine and used by returnToMain to replay the main screen's lifecycle, so
     * returnToMain must come after startToMine.
     */
    ActivityController<MainActivity> mainController;
    /**
     * The whole decor view, not only the tab, because find walks every shown text under it.
     */
    View mine;

    /** From a first start (consent accepted) to the main screen's mine tab, showing the user. */
    MainActivity startToMine() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        acceptConsent(splash);
        // started(splash) waits for the intent the splash fires after consent, and launch opens
        // MainActivity with that intent, as the system would.
        mainController = launch(MainActivity.class, started(splash));
        MainActivity main = mainController.get();
        click(main, R.id.activity_main_mine);
        mine = main.getWindow().getDecorView();
        // The header fills in only after the server's login answer, so this waits rather than
        // asserting at once.
        waitUntil("the user in the mine header", () -> find(mine, "ID: ") != null);
        return main;
    }

    /** The user goes back to the main screen. */
    void returnToMain() {
        // Replays leaving and returning to the main screen so that its restart and resume code
        // runs again; idle then runs the work that code posts.
        mainController.pause().stop().restart().start().resume();
        idle();
    }

    @Test
    public void deviceLoginNeedsNoInput() {
        startToMine();
        ServerState.User device;
        // The device login leaves a server user keyed by the app's UUID, so finding one proves the
        // login took no input.
        synchronized (server.state) { device = server.state.userByUdid(UserUtils.getUUID(RuntimeEnvironment.getApplication())); }
        assertNotNull(device);
        // The header reads "ID: " followed by the server's uid, e.g. "ID: 7" for uid 7.
        assertEquals("ID: " + device.uid, find(mine, "ID: ").getText().toString());
    }

    @Test
    public void minePanelRowOpensItsPage() {
        MainActivity main = startToMine();
        tap(mine, "Messages");
        Activity messages = next(main);
        waitUntil("the user's messages", () -> find(messages.getWindow().getDecorView(), "Welcome to the app") != null);
    }

    @Test
    public void emailLoginWithTheServersCodeSwitchesTheAccount() {
        MainActivity main = startToMine();
        tap(mine, "Settings");
        Activity settings = next(main);
        // Logging out from settings opens the login screen, which this test then uses for the
        // email login.
        click(settings, R.id.activity_settings_logout);
        Activity login = next(settings);
        ((EditText) login.findViewById(R.id.activity_bind_phone_text)).setText("ann@example.com");
        click(login, R.id.activity_bind_phone_get_message_btn);
        // The server records a code per address once the request arrives, so its key shows the
        // request was made.
        waitUntil("the code", () -> { synchronized (server.state) { return server.state.emailCodes.containsKey("ann@example.com"); } });
        ((EditText) login.findViewById(R.id.activity_bind_phone_message)).setText("000000x");
        // A made-up code is sent first, and the app must refuse it with the toast awaited below.
        click(login, R.id.activity_bind_phone_btn);
        waitUntil("the refusal", () -> "The code is wrong or has expired".equals(toast()));
        String code;
        // The code the server actually issued is read back, so the second attempt succeeds.
        synchronized (server.state) { code = server.state.emailCodes.get("ann@example.com"); }
        ((EditText) login.findViewById(R.id.activity_bind_phone_message)).setText(code);
        click(login, R.id.activity_bind_phone_btn);
        waitUntil("the login", () -> "ann@example.com".equals(appUser().email));
        // Moves the main looper's clock on 2 s so the login screen's delayed finish runs.
        later(2000);
        assertEquals(true, login.isFinishing());
        // Screens built separately do not pass results to each other, so the login's result code
        // is handed to settings by hand, matched with the request settings started; settings then
        // finishes too.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, shadowOf(login).getResultCode(), null);
        assertEquals(true, settings.isFinishing());
        returnToMain();
        // The header must now show the new account's uid, which appUser reads from the app's
        // stored UID.
        waitUntil("ann in the header", () -> find(mine, "ID: " + appUser().uid) != null);
    }

    @Test
    public void facebookOnTheLoginScreenStartsTheSdksSignIn() {
        MainActivity main = startToMine();
        tap(mine, "Settings");
        Activity settings = next(main);
        click(settings, R.id.activity_settings_logout);
        Activity login = next(settings);
        click(login, R.id.fragment_login_facebook_login);
        // Only the intent is checked: started skips intents without a component, and the SDK's own
        // activity is never opened here.
        assertEquals("com.facebook.FacebookActivity", started(login).getComponent().getClassName());
    }

    @Test
    public void nicknameChangeShowsInTheHeaderAfterReturning() {
        MainActivity main = startToMine();
        // The header's login layout opens the user's profile screen.
        main.findViewById(R.id.fragment_mine_head_login_layout).performClick();
        Activity info = next(main);
        tap(info.getWindow().getDecorView(), "Nickname");
        ((EditText) LaunchApp.find(info, R.id.set_edit_code)).setText("Wren");
        LaunchApp.find(info, R.id.dialog_set_code_sure).performClick();
        // The server must hold the nickname before the profile and the header are expected to show
        // it.
        waitUntil("the new nickname on the server", () -> "Wren".equals(appUser().nickname));
        waitUntil("the new nickname on the profile", () -> find(info.getWindow().getDecorView(), "Wren") != null);
        // The profile is finished so that returning to the main screen reloads the header.
        info.finish();
        returnToMain();
        waitUntil("the new nickname in the header", () -> find(mine, "Wren") != null);
    }

    @Test
    public void cancellingTheAccountCanBeWithdrawn() {
        MainActivity main = startToMine();
        main.findViewById(R.id.fragment_mine_head_login_layout).performClick();
        Activity info = next(main);
        tap(info.getWindow().getDecorView(), "Delete account");
        Activity out = next(info);
        waitUntil("the conditions", () -> find(out.getWindow().getDecorView(), "Your coins are lost") != null);
        // The conditions box is ticked first, and then the request is applied for.
        click(out, R.id.activity_userout_img_layout);
        click(out, R.id.activity_userout_apply);
        waitUntil("the pending deletion", () -> appUser().cancelPending);
        waitUntil("the notice", () -> out.getString(R.string.UserInfoActivity_outuser_applyyet).equals(toast()));
        // Moves the clock on 3 s so the screen's delayed finish runs after the notice.
        later(3000);
        assertEquals(true, out.isFinishing());
        // Reopening the screen while the server holds a pending deletion shows the withdraw button
        // instead of the apply flow.
        tap(info.getWindow().getDecorView(), "Delete account");
        Activity recall = next(info);
        waitUntil("the recall button", () -> recall.findViewById(R.id.activity_userout_apply_out).isShown());
        click(recall, R.id.activity_userout_apply_out);
        waitUntil("the deletion withdrawn", () -> !appUser().cancelPending);
    }
}
