/*
 * Checks that every layout the app's Java sources name as R.layout.name inflates, and that each
 * placeholder activity shows its title above a fixed placeholder line. The names come from a regex
 * scan of src/main/java, a path taken relative to the working directory, and reflection on
 * R.layout turns each name into its id.
 */
package com.teltavik.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.dom.ui.activity.SplashActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

public class LayoutsTest extends AppTestBase {
    /** Every R.layout name that the app's sources use. */
    private static TreeSet<String> layoutsTheCodeNames() throws IOException {
        TreeSet<String> names = new TreeSet<>();
        // Matches any R.layout reference in the text, comments included; the sorted set drops
        // repeats, so each layout is inflated once.
        Pattern use = Pattern.compile("R\\.layout\\.(\\w+)");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Matcher m = use.matcher(Files.readString(file));
                while (m.find()) names.add(m.group(1));
            }
        }
        return names;
    }

    @Test
    public void everyLayoutTheCodeNamesInflates() throws Exception {
        // The splash activity only supplies a themed context for the inflater.
        Activity activity = start(SplashActivity.class, new Intent());
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        TreeSet<String> names = layoutsTheCodeNames();
        for (String name : names) {
            try {
                ViewGroup parent = new FrameLayout(activity);
                // A fresh FrameLayout each time takes the inflated views attached, so the parent's
                // layout params apply; a name with no field in R.layout fails here and is recorded
                // like an inflation error.
                inflater.inflate(R.layout.class.getField(name).getInt(null), parent, true);
                if (parent.getChildCount() == 0) failed.add(name + ": empty");
            } catch (Throwable e) {
                failed.add(name + ": " + e);
            }
        }
        // Guards against a scan that found little or nothing, in which case the empty failure list
        // alone would pass.
        assertTrue(names.size() > 100);
        assertEquals("layouts that do not inflate", new ArrayList<String>(), failed);
    }

    @Test
    public void eachFillerActivityShowsItsLayout() {
        Object[][] screens = {
                {com.teltavik.dom.filler.FillerActivity.class, "Filler"},
                {com.teltavik.dom.clockdemo.DemoActivity.class, "Clock demo"},
                {com.teltavik.dom.timedemo.TimeDemoActivity.class, "Time demo"},
                {com.teltavik.dom.demo.SampleActivity.class, "Demo sample"},
                {com.teltavik.dom.demo2.DemoActivity.class, "Demo"},
                {com.teltavik.dom.sample.SampleActivity.class, "Sample"}};
        for (Object[] screen : screens) {
            Activity activity = start(((Class<?>) screen[0]).asSubclass(Activity.class), new Intent());
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Each filler layout is a LinearLayout whose first TextView holds the screen title and
            // whose second holds the placeholder line.
            LinearLayout shown = (LinearLayout) content.getChildAt(0);
            assertEquals(screen[1], ((TextView) shown.getChildAt(0)).getText().toString());
            assertEquals("This screen has no content yet.", ((TextView) shown.getChildAt(1)).getText().toString());
        }
    }
}
