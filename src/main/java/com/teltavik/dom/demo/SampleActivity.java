/*
 * Inflates one layout when the activity is created and otherwise holds many standalone demo
 * routines. These fall into five kinds: console prints, clock comparisons, wrapped checked
 * failures, date factories and empty counting loops. The class has no fields, and no routine calls
 * another, so they can run in any order on any instance. The only path the framework drives is
 * onCreate. Copies of one kind differ at most in local variable names, so a change meant for a
 * kind has to be repeated in every copy to keep them alike.
 */
package com.teltavik.dom.demo;

import android.app.Activity;
import android.os.Bundle;

import com.teltavik.dom.R;

import java.util.Date;

public class SampleActivity extends Activity {
    /**
     * Calls the superclass before anything else, as the Activity lifecycle expects. The
     * saved-state bundle is passed through unchanged and may be null on a first launch; this
     * method does not read it itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is a field of the generated resource class, so if that layout is missing
        // from the resources the build fails at this line rather than at run time.
        setContentView(R.layout.noveldomlkeycom_novel_dom_hzqhzub46_activity_sdzcjz25);
    }

    /**
     * Ignores its args array, so null or empty input makes no difference. Each call writes exactly
     * one line to standard output.
     */
    public static void printHello1(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Compares a baseline clock reading with a later one and prints one of three lines. It returns
     * nothing and changes no state.
     */
    void logClockCheck1() {
        // Baseline in milliseconds since the epoch. The wall clock can be adjusted between
        // readings, and that is how the later reading can fall below this one.
        long currentTime = System.currentTimeMillis();
        // Both conditions use one second reading, so each branch compares the baseline with the
        // same, later reading.
        long secondCurrentTime = System.currentTimeMillis();
        if (secondCurrentTime < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondCurrentTime == currentTime) {
            System.out.println("Time stood still!");
        } else {
            // Any second reading above the baseline lands here; one earlier than it already took
            // the first branch, since both tests use the same reading.
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Never returns normally. The checked Exception is thrown and caught in the same method, then
     * rethrown as an unchecked RuntimeException, so callers need no throws clause but every call
     * aborts its caller unless caught.
     */
    void failWrapped1() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Passing the caught exception as the cause keeps its Failed message and stack trace
            // reachable through getCause on the thrown wrapper.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a new Date set to the time of the call, so two calls give separate objects whose
     * values can differ by the milliseconds between them.
     */
    Date createDate1() {
        return new Date();
    }

    void failWrapped2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Static, so it runs without an activity instance. The args parameter is never read and may be
     * null.
     */
    public static void printHello2(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello3(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Same three-way check as logClockCheck1, with both branches sharing one second clock reading.
     */
    void logClockCheck2() {
        long currentTime = System.currentTimeMillis();
        long secondCurrentTime = System.currentTimeMillis();
        // Example: baseline 1000 and second reading 1000 print the still line, 1001 prints the
        // forward line, and 999, after the clock is set back, takes this first branch.
        if (secondCurrentTime < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondCurrentTime == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same logic as the other clock checks under different local names. Two back-to-back readings
     * can land in the same millisecond, so the equality branch is a normal outcome, not only a
     * fault case.
     */
    void logClockCheck3() {
        long currentTimeMillis = System.currentTimeMillis();
        long secondTimeMillis = System.currentTimeMillis();
        if (secondTimeMillis < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeMillis == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Each call allocates a fresh Date, so a caller that changes the returned object with setTime
     * does not affect values handed to other callers.
     */
    Date createDate2() {
        return new Date();
    }

    void logClockCheck4() {
        long currentTime = System.currentTimeMillis();
        long secondCurrentTime = System.currentTimeMillis();
        if (secondCurrentTime < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondCurrentTime == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date createDate3() {
        return new Date();
    }

    /**
     * Because the catch block rethrows, this try statement cannot complete normally, and nothing
     * placed after it in the method could run.
     */
    void failWrapped3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failWrapped4() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date createDate4() {
        return new Date();
    }

    /**
     * Only the variable names differ from logClockCheck3; output for a given pair of readings is
     * the same.
     */
    void logClockCheck5() {
        long currentTimeMillis = System.currentTimeMillis();
        long secondTimeMillis = System.currentTimeMillis();
        if (secondTimeMillis < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeMillis == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHello4(String[] args) {
        System.out.println("Hello");
    }

    void logClockCheck6() {
        long currentTime = System.currentTimeMillis();
        long secondCurrentTime = System.currentTimeMillis();
        if (secondCurrentTime < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondCurrentTime == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHello5(String[] args) {
        System.out.println("Hello");
    }

    void failWrapped5() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printHello6(String[] args) {
        System.out.println("Hello");
    }

    void logClockCheck7() {
        long currentTimeMillis = System.currentTimeMillis();
        long secondTimeMillis = System.currentTimeMillis();
        if (secondTimeMillis < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeMillis == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failWrapped6() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printHello7(String[] args) {
        System.out.println("Hello");
    }

    void failWrapped7() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void logClockCheck8() {
        long currentTimeMillis = System.currentTimeMillis();
        long secondTimeMillis = System.currentTimeMillis();
        if (secondTimeMillis < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeMillis == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void logClockCheck9() {
        long currentTimeMillis = System.currentTimeMillis();
        long secondTimeMillis = System.currentTimeMillis();
        if (secondTimeMillis < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeMillis == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHello8(String[] args) {
        System.out.println("Hello");
    }

    /**
     * A new object per call. Nothing is cached in the class, because it has no fields.
     */
    Date createDate5() {
        return new Date();
    }

    public static void printHello9(String[] args) {
        System.out.println("Hello");
    }

    void failWrapped8() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void logClockCheck10() {
        long currentTimeMillis = System.currentTimeMillis();
        long secondTimeMillis = System.currentTimeMillis();
        if (secondTimeMillis < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeMillis == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date createDate6() {
        return new Date();
    }

    public static void printHello10(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Runs ten empty iterations, i from 0 through 9, and leaves no result, output or state behind.
     */
    void idleLoop1() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void logClockCheck11() {
        long currentTimeMillis = System.currentTimeMillis();
        long secondTimeMillis = System.currentTimeMillis();
        if (secondTimeMillis < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeMillis == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void logClockCheck12() {
        long currentTime = System.currentTimeMillis();
        long secondCurrentTime = System.currentTimeMillis();
        if (secondCurrentTime < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondCurrentTime == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date createDate7() {
        return new Date();
    }

    void failWrapped9() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void idleLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoop3() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoop4() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoop5() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoop6() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoop7() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Same ten empty iterations as the other loops. The counter is local and discarded when the
     * method returns.
     */
    void idleLoop13() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoop9() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoop10() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoop11() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Last of the loops. It takes no input, so it cannot fail on null or out-of-range values.
     */
    void idleLoop12() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
