/*
 * Runs one activity of the app under Robolectric as a plain program: main runs launch as a JUnit
 * test and exits with 0 or 1. launch starts the stub server, settles the activity while following
 * each activity it starts, performs the clicks named in app.click, then prints the shown view tree
 * of the final activity and of each showing dialog fragment, saves a PNG and stops the server.
 * settle and find are also called by the tests, find for views that sit inside dialog fragments.
 */
package com.teltavik.dom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.teltavik.dom.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, the host here: the backend stand-in, then the manifest's launcher
 * activity, following every activity the app's own code starts. Prints the screen (view tree with ids and
 * texts) and writes a PNG of it under target/screenshots/.
 * Run: mvn -q test-compile exec:java@launch [-Dapp.activity=FQCN] [-Dapp.click=id1,id2]
 * Not matched by surefire's includes, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LaunchApp {
    public static void main(String[] args) {
        // Each failure prints its stack trace; the exit status is 0 only when the test passed.
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        AppTestBase.startWhenThePortIsFree();
        // The named class must be an Activity subclass on the test class path.
        String name = System.getProperty("app.activity", "com.teltavik.dom.ui.activity.SplashActivity");
        Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), new Intent()).setup().get();
        a = settle(a);
        // An empty property splits into one empty entry, which the blank check skips, so no click
        // is made.
        for (String id : System.getProperty("app.click", "").split(",")) {
            if (id.isBlank()) continue;
            // Ids are resource entry names; an unknown name gives identifier 0, no view is found,
            // and the line prints false.
            View v = find(a, a.getResources().getIdentifier(id, "id", a.getPackageName()));
            System.out.println("click " + id + " -> " + (v != null && v.performClick()));
            // A settle follows each click, so a screen the click starts becomes a before the next
            // id is looked up.
            a = settle(a);
        }
        View root = a.getWindow().getDecorView();
        System.out.println("screen " + a.getClass().getName());
        dump(root, "");
        // Dialog fragments have their own windows, outside the activity's decor view, so each
        // showing one is dumped separately.
        if (a instanceof FragmentActivity)
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    System.out.println("dialog " + f.getClass().getName());
                    dump(((DialogFragment) f).getDialog().getWindow().getDecorView(), "");
                }
        // Only the activity's decor view is drawn, at its laid-out size under the configured
        // qualifiers: 360 by 720 dp at xhdpi gives 720 by 1440 pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // Named after the activity's simple name, so a later run ending on the same screen
        // overwrites it.
        File out = new File("target/screenshots/" + a.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("screenshot " + out.getAbsolutePath());
        StubServer.current().stop();
    }

    /** Lets the main looper and the server's answers run, and follows the activities the app starts. */
    static Activity settle(Activity a) throws InterruptedException {
        // Each pass idles the main looper, then sleeps 50 ms of real time so answers from the
        // server's threads can arrive. A started activity resets the counter, so the method
        // returns after 39 more quiet passes, about 2 s after the last start.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(a).getNextStartedActivity();
            // Intents with no explicit component are not followed.
            if (next != null && next.getComponent() != null) {
                System.out.println("start " + next.getComponent().getClassName());
                try {
                    // The new activity replaces a; the previous one is left running.
                    a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                } catch (ClassNotFoundException e) {
                    // When the class cannot be found, a stays the current activity and settling
                    // goes on.
                    System.out.println("  not an activity of the app: " + e.getMessage());
                }
                i = 0;
            }
            Thread.sleep(50);
        }
        return a;
    }

    /** A view of the activity or of a dialog fragment it shows. */
    static View find(Activity a, int id) {
        View v = a.findViewById(id);
        // Dialogs are searched only when the activity has no view with the id; the first dialog
        // fragment that holds one wins.
        if (v == null && a instanceof FragmentActivity)
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && (v = ((DialogFragment) f).getDialog().findViewById(id)) != null) break;
        return v;
    }

    static void dump(View v, String indent) {
        String id = "";
        // Views without an id, and ids whose entry name cannot be resolved, get no label.
        try { if (v.getId() > 0) id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // A view that is not shown ends the walk for its whole subtree.
        if (!v.isShown()) return;
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
