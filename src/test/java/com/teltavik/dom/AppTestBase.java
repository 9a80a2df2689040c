package com.teltavik.dom;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.mob.pushsdk.MobPush;
import com.teltavik.dom.server.ServerState;
import com.teltavik.dom.server.StubServer;
import com.teltavik.dom.ui.activity.MainActivity;
import com.teltavik.dom.ui.activity.SplashActivity;
import com.teltavik.dom.ui.link.LinkJumpManager;
import com.teltavik.dom.ui.utils.IntentClickSkipUtils;
import com.teltavik.dom.ui.utils.ShelfOperationUtil;
import com.teltavik.dom.utils.UserUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Runs the app under Robolectric against the backend stand-in, started anew for each test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public abstract class AppTestBase {
    /** How long a wait may last: answers come from the server's threads, slow on a loaded machine. */
    static final long WAIT_MS = 30_000;
    protected StubServer server;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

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

    /**
     * Each test is a new start of the app, but one Robolectric sandbox's classes, and so their static fields, serve
     * every test: what the app and its stand-ins keep for their process's life is dropped here, as a new process would.
     */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        set(EventBus.class, "defaultInstance", null); // the activities of the tests before stay registered on the old bus
        IntentClickSkipUtils.ClickTime = 0; // the router's double-tap guard reads the real clock
        set(LinkJumpManager.class, "linkJumpManager", null); // a link followed
        set(ShelfOperationUtil.class, "shelfOperationUtil", null); // the shelf's sync offer and the server's shelf it parks
        ((List<?>) get(MobPush.class, "receivers")).clear(); // each start registers one: a message would reach them all
    }

    /**
     * The screens the test left open are closed, as leaving the app closes them (the reader then clears what it
     * shares), and its requests still running are cancelled and waited for, so that none answers into the next test.
     */
    @After
    public void closeTheApp() throws ReflectiveOperationException, InterruptedException {
        try {
            for (ActivityController<?> screen : opened) {
                if (!screen.get().isFinishing()) screen.get().finish();
                screen.close();
            }
        } finally {
            opened.clear();
            Dispatcher requests = ((OkHttpClient) get(Class.forName("com.teltavik.dom.net.OkHttp3"), "client")).dispatcher();
            requests.cancelAll();
            for (long end = System.currentTimeMillis() + WAIT_MS; requests.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) Thread.sleep(10);
            if (server != null) server.stop();
        }
    }

    private static Object get(Class<?> cls, String name) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers come from the server's threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Moves the main looper's clock on by ms, running what falls due (the app's delayed work and timers). */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A user's pace: the app drops a tap within 400 ms of the one before (its guards read the real clock). */
    protected static void pace() {
        try { Thread.sleep(450); } catch (InterruptedException e) { throw new AssertionError(e); }
        idle();
    }

    /** Opens the screen as the system would (created, started, resumed); it is closed after the test. */
    protected static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        opened.add(screen);
        idle();
        return screen;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return launch(cls, intent).get();
    }

    /** Waits until the app has started a screen of its own (requests to the system are set aside) and returns its intent. */
    protected static Intent started(Activity from) {
        waitUntil("a screen started by " + from.getClass().getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(from).peekNextStartedActivity()) != null; shadowOf(from).getNextStartedActivity())
                if (i.getComponent() != null) return true;
            return false;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the screen that the app started last, as the system would. */
    protected static Activity next(Activity from) {
        Intent intent = started(from);
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Activity a = next(from);
        assertTrue(a.getClass().getSimpleName() + " opened, not " + cls.getSimpleName(), cls.isInstance(a));
        return cls.cast(a);
    }

    /** A first start: the consent that the splash asks for is accepted, and the splash finishes. */
    protected static void acceptConsent(SplashActivity splash) {
        waitUntil("the consent dialog", () -> LaunchApp.find(splash, R.id.dialog_authority_ok) != null);
        LaunchApp.find(splash, R.id.dialog_authority_ok).performClick();
        waitUntil("the splash to finish", splash::isFinishing);
    }

    /** Starts the app as a first start does and returns the main screen. */
    protected static MainActivity startApp() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        acceptConsent(splash);
        return next(splash, MainActivity.class);
    }

    /** A user of the stand-in server, logged in on the app's side as a login would leave it. */
    protected ServerState.User loggedIn() {
        ServerState.User user;
        synchronized (server.state) { user = server.state.newUser("test-device"); }
        UserUtils.putToken(RuntimeEnvironment.getApplication(), user.token);
        UserUtils.putUID(RuntimeEnvironment.getApplication(), String.valueOf(user.uid));
        return user;
    }

    /** The server's user that the app is logged in as. */
    protected ServerState.User appUser() {
        synchronized (server.state) { return server.state.users.get(Long.parseLong(UserUtils.getUID(RuntimeEnvironment.getApplication()))); }
    }

    /** What the server recorded of the report-only requests to this path, oldest first. */
    protected List<Map<String, Object>> records(String path) {
        synchronized (server.state) {
            return server.state.records.stream().filter(r -> path.equals(r.get("path"))).collect(Collectors.toList());
        }
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) fail("no view " + a.getResources().getResourceEntryName(id));
        v.performClick();
        idle();
    }

    /** The first shown text (not an input) under root that reads s, else the first that contains s, or null. */
    protected static TextView find(View root, String s) {
        TextView same = find(root, s, true);
        return same != null ? same : find(root, s, false);
    }

    private static TextView find(View root, String s, boolean whole) {
        if (root instanceof TextView && !(root instanceof EditText) && root.isShown()) {
            String text = ((TextView) root).getText().toString();
            if (whole ? text.equals(s) : text.contains(s)) return (TextView) root;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), s, whole);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the view as a user would: on it, or on the nearest view around it that takes taps. */
    protected static void tap(View v) {
        while (!v.hasOnClickListeners() && !(v instanceof CompoundButton)) {
            if (!(v.getParent() instanceof View)) fail("nothing takes a tap there");
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Taps the text at a user's pace, once it shows. */
    protected static void tap(View root, String s) {
        pace();
        waitUntil("\"" + s + "\" to show", () -> find(root, s) != null);
        tap(find(root, s));
    }

    /** A finger's tap at (x, y) on the view (switches turn on touch, not on click). */
    protected static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger drawn from the view's middle by dy: up (dy < 0) to the end of a list, or down (dy > 0) to pull it to refresh. */
    protected static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** The text of the view with this id, in the activity or in a dialog it shows. */
    protected static String text(Activity a, int id) {
        return ((TextView) LaunchApp.find(a, id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The window of the dialog that the screen shows under this fragment tag. */
    protected static View dialog(FragmentActivity a, String tag) {
        idle();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        return d.getDialog().getWindow().getDecorView();
    }

    /** The text of the message bar (ZToast) or of the system toast shown last. */
    protected static String toast() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.tv_content) != null)
            return ((TextView) popup.getContentView().findViewById(R.id.tv_content)).getText().toString();
        return ShadowToast.getTextOfLatestToast();
    }
}
