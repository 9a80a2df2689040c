/*
 * An Android Activity that, on creation, calls super.onCreate and then inflates one layout; it
 * declares no fields and keeps no state between calls. The rest of the class is a set of
 * independent helpers with no shared data and no required call order. They fall into groups: clock
 * probes that read System.currentTimeMillis twice and print one of three messages, getters that
 * return a new Date, static methods that print a fixed line, methods that wrap a checked Exception
 * and throw it unchecked, and loops of ten empty passes. None of these helpers is called from
 * onCreate.
 */
package com.teltavik.dom.filler;

import android.app.Activity;
import android.os.Bundle;

import com.teltavik.dom.R;

import java.util.Date;

public class FillerActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate must run first; after it, the activity's only setup is inflating this
        // layout, with no views looked up afterwards.
        setContentView(R.layout.noveldomlkeycom_novel_dom_bjemrpb41_activity_abpdxab26);
    }

    /**
     * Both branch conditions use one second reading, so "<" and "==" compare baseTime against the
     * same later reading. currentTimeMillis follows the wall clock, which steps backwards
     * when the system time is set, so the first branch can be taken. If both reads fall within the
     * same millisecond, the second branch runs. Otherwise the third branch runs.
     */
    void logTimeProbe() {
        // Each probe uses only these two local reads and no field, so every call is independent of
        // earlier calls.
        long baseTime = System.currentTimeMillis();

        long secondBaseTime = System.currentTimeMillis();
        if (secondBaseTime < baseTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondBaseTime == baseTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same three-way clock comparison as logTimeProbe, with the same two reads.
     */
    void logTimeSample() {
        long baseTime = System.currentTimeMillis();

        long secondBaseTime = System.currentTimeMillis();
        if (secondBaseTime < baseTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondBaseTime == baseTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Builds a new Date on each call, holding the moment of construction; callers may mutate the
     * returned object without affecting later calls.
     */
    Date getCurrentDate() {
        return new Date();
    }

    /**
     * args is never read and may be null; each call prints the same fixed line followed by a line
     * separator.
     */
    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void printHi(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Never returns normally. The checked Exception is caught at once and rethrown as an unchecked
     * RuntimeException whose cause is that Exception, so callers need no throws clause.
     */
    void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Same wrap-and-rethrow as raiseFailure, so no statement after a call to it is reached unless
     * the caller catches RuntimeException.
     */
    void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Behaves exactly like getCurrentDate: no value is cached, so successive calls return later
     * times.
     */
    Date getTimestamp() {
        return new Date();
    }

    public static void printIntro(String[] args) {
        System.out.println("Hello");
    }

    public static void printSalute(String[] args) {
        System.out.println("Hello");
    }

    Date getCreationDate() {
        return new Date();
    }

    /**
     * RuntimeException(Throwable) takes its message from the cause's toString, so the thrown
     * message reads "java.lang.Exception: Failed".
     */
    void reportFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The clock is read twice, so which message prints depends on timing, not on any
     * input.
     */
    void logTimeCheck() {
        long baseTime = System.currentTimeMillis();

        long secondBaseTime = System.currentTimeMillis();
        if (secondBaseTime < baseTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondBaseTime == baseTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Static, so it can be called without an activity instance; the output goes to System.out, not
     * to the activity's views.
     */
    public static void printSplash(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Worked example: reads of 1000 then 1001 take the third branch, 1000 then 1000 the second,
     * and 1000 then 999, after the clock is set back, the first.
     */
    void logTimeCompare() {
        long baseTime = System.currentTimeMillis();

        long secondBaseTime = System.currentTimeMillis();
        if (secondBaseTime < baseTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondBaseTime == baseTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Exactly one message prints per call, because the three conditions cover every ordering of
     * two long values and exclude each other.
     */
    void logTimeState() {
        long baseTime = System.currentTimeMillis();

        long secondBaseTime = System.currentTimeMillis();
        if (secondBaseTime < baseTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondBaseTime == baseTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHeader(String[] args) {
        System.out.println("Hello");
    }

    public static void printBanner(String[] args) {
        System.out.println("Hello");
    }

    /**
     * No difference is computed or kept; only whether the second reading is below, equal to or
     * above the first decides the output.
     */
    void logTimeDelta() {
        long baseTime = System.currentTimeMillis();

        long secondBaseTime = System.currentTimeMillis();
        if (secondBaseTime < baseTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondBaseTime == baseTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printNotice(String[] args) {
        System.out.println("Hello");
    }

    void logTimeShift() {
        long baseTime = System.currentTimeMillis();

        long secondBaseTime = System.currentTimeMillis();
        if (secondBaseTime < baseTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondBaseTime == baseTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printMessage(String[] args) {
        System.out.println("Hello");
    }

    /**
     * It takes no input and returns nothing, so a test can only steer the branch by controlling
     * the system clock.
     */
    void logTimeFlow() {
        long baseTime = System.currentTimeMillis();

        long secondBaseTime = System.currentTimeMillis();
        if (secondBaseTime < baseTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondBaseTime == baseTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * The moment of the call, not a stored start value; two calls can differ by whatever time
     * passed between them.
     */
    Date getStartDate() {
        return new Date();
    }

    Date getBuildDate() {
        return new Date();
    }

    public static void printLabel(String[] args) {
        System.out.println("Hello");
    }

    Date getSnapshotDate() {
        return new Date();
    }

    /**
     * A tie counts as "stood still" even if time passed inside that millisecond, since
     * currentTimeMillis reports whole milliseconds.
     */
    void logTimeSkew() {
        long baseTime = System.currentTimeMillis();

        long secondBaseTime = System.currentTimeMillis();
        if (secondBaseTime < baseTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondBaseTime == baseTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getReferenceDate() {
        return new Date();
    }

    void logTimeTrend() {
        long baseTime = System.currentTimeMillis();

        long secondBaseTime = System.currentTimeMillis();
        if (secondBaseTime < baseTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondBaseTime == baseTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getSessionDate() {
        return new Date();
    }

    void logTimeDrift() {
        long baseTime = System.currentTimeMillis();

        long secondBaseTime = System.currentTimeMillis();
        if (secondBaseTime < baseTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondBaseTime == baseTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * The try block here exists only to turn the checked Exception into an unchecked one at this
     * point, as in the other failure methods.
     */
    void escalateFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * i runs from 0 to 9, ten passes, with an empty body; the loop has no side effect and i is not
     * visible after it.
     */
    void countToTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void pausePass() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void loopTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void stepTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void repeatTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void iterateTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void cycleTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void stepTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * The bound is exclusive, so the loop makes exactly ten passes, i = 0 through 9.
     */
    void ticksTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void marchTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void pauseTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void sweepTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void tallyTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void scanTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Same empty ten-pass loop as countToTen; the method returns nothing and changes no state.
     */
    void runTen() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
