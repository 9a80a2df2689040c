package com.teltavik.dom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.teltavik.dom.server.ServerState;
import com.teltavik.dom.server.StubServer;
import com.teltavik.dom.utils.UserUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Runs the app under Robolectric against the backend stand-in, started anew for each test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws InterruptedException {
        server = startWhenThePortIsFree();
    }

    /** Runs on one machine share the port: waits (up to 10 min) until another run's server has stopped. */
    static StubServer startWhenThePortIsFree() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 600_000; ; Thread.sleep(100)) {
            try {
                return StubServer.start(StubServer.DEFAULT_PORT);
            } catch (IllegalStateException portTaken) {
                if (System.currentTimeMillis() > end) throw portTaken;
            }
        }
    }

    /** A fresh event bus per test: the activities of the tests before stay registered on the old one. */
    @Before
    public void newEventBus() throws ReflectiveOperationException {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers come from the server's threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** Opens the activity that the given one started last, as the system would. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail(from.getClass().getSimpleName() + " started no activity");
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A user of the stand-in server, logged in on the app's side as a login would leave it. */
    protected ServerState.User loggedIn() {
        ServerState.User user;
        synchronized (server.state) { user = server.state.newUser("test-device"); }
        UserUtils.putToken(RuntimeEnvironment.getApplication(), user.token);
        UserUtils.putUID(RuntimeEnvironment.getApplication(), String.valueOf(user.uid));
        return user;
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) fail("no view " + a.getResources().getResourceEntryName(id));
        v.performClick();
        idle();
    }
}
