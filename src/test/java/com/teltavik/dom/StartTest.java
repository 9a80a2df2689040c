package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.teltavik.dom.ui.activity.MainActivity;
import com.teltavik.dom.ui.activity.SplashActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void firstStartAsksConsentThenOpensTheStore() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        waitUntil("the consent dialog", () -> LaunchApp.find(splash, R.id.dialog_authority_ok) != null);
        LaunchApp.find(splash, R.id.dialog_authority_ok).performClick();
        waitUntil("the splash to finish", splash::isFinishing);
        Activity main = next(splash);
        assertTrue(main instanceof MainActivity);
        waitUntil("the store's channels", () -> main.findViewById(R.id.item_tab_layout_text) != null);
        assertEquals("Novels", ((TextView) main.findViewById(R.id.item_tab_layout_text)).getText().toString());
    }
}
