/*
 * Checks that starting the app logs the device in: the server holds a user for the device's id,
 * the app keeps that user's token and uid, and the My page request made with that token shows the
 * user's nickname.
 */
package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.teltavik.dom.server.ServerState;
import com.teltavik.dom.utils.UserUtils;

import org.junit.Test;

public class NetworkTest extends AppTestBase {
    @Test
    public void theDeviceLoginsTokenCarriesTheNextRequests() {
        Activity main = startApp();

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
        // The name view has a first line ahead of the nickname, so only its end is compared.
        waitUntil("the user's nickname", () -> name.getText().toString().endsWith("\n" + user.nickname));
    }
}
