package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teltavik.dom.model.Comic;
import com.teltavik.dom.server.ServerState;
import com.teltavik.dom.ui.activity.ComicLookActivity;
import com.teltavik.dom.ui.activity.RechargeActivity;
import com.teltavik.dom.ui.activity.SplashActivity;
import com.teltavik.dom.utils.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NetworkTest extends AppTestBase {
    @Test
    public void theDeviceLoginsTokenCarriesTheNextRequests() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        waitUntil("the consent dialog", () -> LaunchApp.find(splash, R.id.dialog_authority_ok) != null);
        LaunchApp.find(splash, R.id.dialog_authority_ok).performClick();
        waitUntil("the splash to finish", splash::isFinishing);
        Activity main = next(splash);

        ServerState.User user;
        synchronized (server.state) {
            user = server.state.userByUdid(UserUtils.getUUID(main));
        }
        assertNotNull("the device login made a user for this device", user);
        assertEquals(user.token, UserUtils.getToken(main));
        assertEquals(String.valueOf(user.uid), UserUtils.getUID(main));
        // My page comes from /user/index, answered for the user of the token the request carries.
        click(main, R.id.activity_main_mine);
        TextView name = main.findViewById(R.id.fragment_mine_head_user_name);
        waitUntil("the user's nickname", () -> name.getText().toString().endsWith("\n" + user.nickname));
    }

    @Test
    public void aRefusedRequestReachesTheErrorCallbackWithItsCode() {
        ServerState.User user = loggedIn();
        synchronized (server.state) {
            user.coins = 0;
        }
        Comic comic = new Comic();
        comic.comic_id = 201;
        comic.current_chapter_id = 20103; // the third chapter, which must be bought
        ComicLookActivity look = start(ComicLookActivity.class, new Intent().putExtra("baseComic", comic));
        View buy = look.findViewById(R.id.activity_comic_look_buy);
        waitUntil("the offer to buy the chapter", buy::isShown);
        buy.performClick();
        // The server refuses with 802 (not enough coins): the app opens the recharge screen.
        waitUntil("the recharge screen", () -> shadowOf(look).peekNextStartedActivity() != null);
        assertEquals(RechargeActivity.class.getName(), shadowOf(look).getNextStartedActivity().getComponent().getClassName());
        synchronized (server.state) {
            assertEquals(0, user.coins);
        }
    }
}
