/*
 * Android Activity whose only lifecycle work, in onCreate, sets one layout as its content. The
 * other methods are standalone helpers: static methods that print Hello, methods returning a new
 * Date for the current moment, methods that always throw a RuntimeException wrapping a checked
 * Exception, methods that compare two clock reads and print one of three messages, and empty
 * ten-pass loops. The class has no fields and none of these methods calls another, so they share
 * no state and need no call order.
 */
package com.teltavik.dom.sample;

import android.app.Activity;
import android.os.Bundle;

import com.teltavik.dom.R;

import java.util.Date;

public class SampleActivity extends Activity {

    /**
     * Called by the framework when the activity is created; savedInstanceState goes straight to
     * the superclass and is not read here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android throws SuperNotCalledException if an override of onCreate does not call through
        // to this.
        super.onCreate(savedInstanceState);
        // Inflates the layout resource and makes it this activity's content view, replacing any
        // view set earlier.
        setContentView(R.layout.noveldomlkeycom_novel_dom_mzolysb44_activity_beducob40);
    }

    /**
     * Static, so it needs no activity instance; args is never read, and the call only writes Hello
     * plus a line separator to standard output.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Each call builds a fresh Date holding the current time to the millisecond, so two calls
     * return distinct objects that may differ by a few milliseconds.
     */
    Date getCurrentDate() {
        return new Date();
    }

    Date getNowDate() {
        return new Date();
    }

    /**
     * Always ends by throwing: the checked Exception is caught at once and rethrown inside a
     * RuntimeException, so callers need no throws clause.
     */
    void wrapFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // The RuntimeException's own message becomes the cause's toString, here
            // java.lang.Exception: Failed, and getCause returns the original exception.
            throw new RuntimeException(e);
        }
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Like wrapFailure, throws on every call, so any caller stops here unless it catches
     * RuntimeException.
     */
    void failFast() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the current moment with its time of day, not a date cut back to midnight.
     */
    Date getToday() {
        return new Date();
    }

    /**
     * There are two separate clock reads: one stored, then one for both comparisons, so the two
     * tests see the same reading. Only a backwards wall-clock change lets the first branch run.
     */
    void checkTimeFlow() {
        long currentTimeMillis = System.currentTimeMillis();
        long secondTimeMillis = System.currentTimeMillis();
        // Traced: reads of 1000 then 1000 print Time stood still, 1000 then 1001 print the forward
        // message, and 1000 then 999 print Time travelling.
        if (secondTimeMillis < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeMillis == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    public static void printHi(String[] args) {
        System.out.println("Hello");
    }

    Date getTimestamp() {
        return new Date();
    }

    /**
     * Throws on every call with the same wrapped Failed cause as the other throwing helpers.
     */
    void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printSalute(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Reads the clock twice in a row and prints one of three messages; at millisecond resolution
     * both reads can fall in the same millisecond, which sends control to the equal branch.
     */
    void checkClockSkew() {
        long currentTimeMillis = System.currentTimeMillis();
        long secondTimeMillis = System.currentTimeMillis();
        // System.currentTimeMillis follows the wall clock, which can be adjusted, so the second
        // read can be smaller than the first.
        if (secondTimeMillis < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeMillis == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * The try block exists only to raise the checked exception; the catch converts it, so the
     * method never returns normally.
     */
    void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getLastDate() {
        return new Date();
    }

    Date getStartDate() {
        return new Date();
    }

    Date getDueDate() {
        return new Date();
    }

    /**
     * Same two-read comparison as checkClockSkew; each call reads the clock afresh, so repeated
     * calls may print different messages.
     */
    void checkTimeOrder() {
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

    void checkTimeDrift() {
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

    public static void printBanner(String[] args) {
        System.out.println("Hello");
    }

    public static void printNotice(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Compares only with < and ==, so a second read larger by any amount, even 1 ms, reaches the
     * else branch.
     */
    void checkTimeSync() {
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

    public static void printIntro(String[] args) {
        System.out.println("Hello");
    }

    void throwOnFail() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void signalError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getBaseDate() {
        return new Date();
    }

    public static void printAlert(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Throws a RuntimeException whose cause is a checked Exception with message Failed.
     */
    void triggerFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printFooter(String[] args) {
        System.out.println("Hello");
    }

    public static void printNote(String[] args) {
        System.out.println("Hello");
    }

    void checkTimeTick() {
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

    Date getRefDate() {
        return new Date();
    }

    /**
     * The wrapped exception keeps the original as its cause, so a printed stack trace shows both.
     */
    void crashWithCause() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printPrompt(String[] args) {
        System.out.println("Hello");
    }

    public static void printLine(String[] args) {
        System.out.println("Hello");
    }

    /**
     * The first assignment is the baseline; swapping the two would make ordinary forward progress
     * print Time travelling.
     */
    void checkTimeJump() {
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

    void abortRun() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printMessage(String[] args) {
        System.out.println("Hello");
    }

    void checkTimeStep() {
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

    public static void printReport(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Runs the loop ten times with an empty body and touches no fields; the method returns once i
     * reaches 10.
     */
    void spinLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    void spinWait() {
        for (int i = 0; i < 10; i++) {}
    }

    void idleLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    void emptyLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    void busyWait() {
        for (int i = 0; i < 10; i++) {}
    }

    void pauseLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    void spinDelay() {
        for (int i = 0; i < 10; i++) {}
    }

    void restLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Ten passes with an empty body while i counts 0 to 9; no state changes.
     */
    void holdLoop() {
        for(int i=0;i<10;i++) {}
    }

}
