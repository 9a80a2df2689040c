/*
 * Holds standalone helpers with no fields and no calls between them, so they share no state and
 * need no call order. Static methods print Hello and ignore their argument; instance methods
 * either return a new Date for the current moment, always throw a RuntimeException wrapping a
 * checked Exception, compare two consecutive wall-clock reads and print one of three messages, or
 * run an empty ten-pass loop.
 */
package com.teltavik.dom.sample;

import java.util.Date;

public class SampleUtils {

    /**
     * Needs no instance; args may be null or empty, since it is never read.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Both comparisons share one fresh clock reading, so the else-if compares against the same
     * value as the first test did. The first branch can run only if the wall clock is set
     * backwards between reads.
     */
    void checkTimeRewind() {
        long currentTimeMillis = System.currentTimeMillis();
        long secondTimeMillis = System.currentTimeMillis();
        // With reads of 5000 and 4998, for instance, the second is smaller and Time travelling
        // prints.
        if (secondTimeMillis < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeMillis == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Builds a new Date from the current wall-clock time; a later call returns a different object,
     * possibly with a later value.
     */
    Date getCurrentDate() {
        return new Date();
    }

    /**
     * This makes the same two clock reads as checkTimeRewind. Which message prints depends only
     * on how those readings compare.
     */
    void checkTimeHold() {
        long currentTimeMillis = System.currentTimeMillis();
        long secondTimeMillis = System.currentTimeMillis();
        // Reads of 5000 and 5000 fail this test and print Time stood still, while 5000 and 5001
        // fall through to the final else.
        if (secondTimeMillis < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeMillis == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Every call throws: the checked Exception never escapes as such, because the catch block
     * rewraps it as unchecked.
     */
    void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Passing e as the cause keeps the original exception and its stack trace reachable
            // through getCause.
            throw new RuntimeException(e);
        }
    }

    Date getNowDate() {
        return new Date();
    }

    /**
     * Prints the same single line as printHello, so the output alone does not show which one was
     * called.
     */
    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Returns a full timestamp, not midnight of the current day.
     */
    Date getToday() {
        return new Date();
    }

    /**
     * Callers must catch RuntimeException to carry on after calling this.
     */
    void failFast() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getTimestamp() {
        return new Date();
    }

    /**
     * The reads happen in a fixed order: store, read again, then compare twice. Reordering them
     * changes which reading is the baseline.
     */
    void checkTimeOrder() {
        long currentTimeMillis = System.currentTimeMillis();
        long secondTimeMillis = System.currentTimeMillis();
        // Only this test can see a backwards wall-clock change; the other two branches split equal
        // readings from later ones.
        if (secondTimeMillis < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeMillis == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Each Date getter here returns new Date(), so their results differ only by when they are
     * called.
     */
    Date getSampleDate() {
        return new Date();
    }

    Date getStartDate() {
        return new Date();
    }

    Date getEndDate() {
        return new Date();
    }

    Date getDueDate() {
        return new Date();
    }

    /**
     * The two reads are separate calls, so a clock change or a delay between them decides the
     * outcome.
     */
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

    /**
     * Prints exactly one of three lines on each call.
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

    Date getLastDate() {
        return new Date();
    }

    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    Date getRefDate() {
        return new Date();
    }

    /**
     * Like the other Date getters, returns the moment of the call.
     */
    Date getEpochDate() {
        return new Date();
    }

    /**
     * Turns a checked exception into an unchecked one, which is why the signature needs no throws
     * clause.
     */
    void rethrowError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printHeader(String[] args) {
        System.out.println("Hello");
    }

    void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * No path returns normally; the method always ends in the rethrow.
     */
    void throwOnFail() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses System.currentTimeMillis, which follows the adjustable wall clock, unlike a monotonic
     * timer such as System.nanoTime.
     */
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

    /**
     * Back-to-back reads can be equal at millisecond resolution, and that is the case the else-if
     * tests.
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

    public static void printSalute(String[] args) {
        System.out.println("Hello");
    }

    void signalError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The three conditions are mutually exclusive and cover every pair of long values, so exactly
     * one message prints.
     */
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

    Date getTickDate() {
        return new Date();
    }

    /**
     * Each call takes its own two readings; nothing carries over from earlier calls.
     */
    void checkTimeRate() {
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

    Date getCreateDate() {
        return new Date();
    }

    public static void printFooter(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Worked case: a clock set back one second between reads, say 9000 then 8000, prints Time
     * travelling.
     */
    void checkTimeShift() {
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

    Date getAnchorDate() {
        return new Date();
    }

    /**
     * Throws on every call, like the other wrapping helpers in this class.
     */
    void abortRun() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkTimeLapse() {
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

    Date getPivotDate() {
        return new Date();
    }

    public static void printIntro(String[] args) {
        System.out.println("Hello");
    }

    /**
     * The RuntimeException message becomes java.lang.Exception: Failed, taken from the cause's
     * toString.
     */
    void triggerFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void crashWithCause() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Ten passes of an empty body; i lives only inside the loop and no field changes.
     */
    void spinIdle() {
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

    /**
     * Same empty loop, which returns once i reaches 10.
     */
    void busyWait() {
        for (int i = 0; i < 10; i++) {}
    }

    void waitLoop() {
        for ( int i = 0 ; i < 10 ; i ++ ) {}
    }

    /**
     * Last of the empty ten-pass loops; it returns no value and changes no state.
     */
    void spinDelay() {
        for (int i = 0; i < 10; i++) {}
    }
}
