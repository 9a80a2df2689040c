/*
 * Stateless helpers with no fields. Static methods ignore their array argument and print "Hello".
 * Instance methods each return a new Date for the current time. Other methods take two
 * System.currentTimeMillis readings and print whether the second is earlier, equal or later.
 * Counting loops run ten empty steps, and a last group always ends by throwing a RuntimeException
 * that wraps a checked Exception. None of the methods calls another, so they can be invoked in any
 * order.
 */
package com.teltavik.dom.clockdemo;

import java.util.Date;

/**
 * There are no fields and no explicit constructor, so the default public constructor is the only
 * way to get an instance for the non-static methods.
 */
public class TimeUtils {

    /**
     * The argument is never read, so a null or empty array works the same as any other; the only
     * effect is one "Hello" line on standard output.
     */
    public static void greet(String[] unused) {
        System.out.println("Hello");
    }

    public static void wave(String[] unused) {
        System.out.println("Hello");
    }

    public static void sayHello(String[] unused) {
        System.out.println("Hello");
    }

    public static void greetAgain(String[] unused) {
        System.out.println("Hello");
    }

    public static void hailAgain(String[] unused) {
        System.out.println("Hello");
    }

    public static void broadcastHello(String[] unused) {
        System.out.println("Hello");
    }

    /**
     * This method and the others through dateSnapshot each return a new Date holding the
     * milliseconds since the epoch at the moment of the call. A caller can change it without
     * affecting later results.
     */
    Date makeDate() {
        return new Date();
    }

    Date buildDate() {
        return new Date();
    }

    Date currentDate() {
        return new Date();
    }

    Date nowDate() {
        return new Date();
    }

    Date freshDate() {
        return new Date();
    }

    Date dateValue() {
        return new Date();
    }

    Date dateStamp() {
        return new Date();
    }

    Date timestampNow() {
        return new Date();
    }

    Date dateNow() {
        return new Date();
    }

    Date dateSnapshot() {
        return new Date();
    }

    /**
     * Prints exactly one of three lines and returns nothing.
     */
    void checkTimeSkew() {
        // This is a wall-clock reading, and the system clock may move backwards between this call
        // and the next.
        long t0 = System.currentTimeMillis();
        // Both conditions share one second reading. The equality test compares t0 with that same
        // reading, not with a new one.
        long secondT0 = System.currentTimeMillis();
        // Example: t0 = 7000 and a second reading of 6990, after the clock was moved back, takes
        // this branch.
        if (secondT0 < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondT0 == t0) {
            // Reached when the second reading falls in the same millisecond as t0. For example, t0
            // = 5000 and a read of 5000 print this line.
            System.out.println("Time stood still!");
        } else {
            // Covers the only remaining case, a larger second reading, for example 7000 then 7002.
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same two-reading comparison as checkTimeSkew.
     */
    void checkTimeTock() {
        long t0 = System.currentTimeMillis();
        long secondT0 = System.currentTimeMillis();
        if (secondT0 < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondT0 == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same two-reading comparison as checkTimeSkew.
     */
    void checkTimeStill() {
        long t0 = System.currentTimeMillis();
        long secondT0 = System.currentTimeMillis();
        // Needs a backward change of the system clock between the two reads. Equal readings fall
        // through to the next test.
        if (secondT0 < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondT0 == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same two-reading comparison as checkTimeSkew.
     */
    void checkTimeNow() {
        long t0 = System.currentTimeMillis();
        long secondT0 = System.currentTimeMillis();
        if (secondT0 < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondT0 == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same two-reading comparison as checkTimeSkew.
     */
    void checkTimeWindow() {
        long t0 = System.currentTimeMillis();
        long secondT0 = System.currentTimeMillis();
        if (secondT0 < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondT0 == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same two-reading comparison as checkTimeSkew.
     */
    void checkTimeLapse() {
        long t0 = System.currentTimeMillis();
        long secondT0 = System.currentTimeMillis();
        if (secondT0 < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondT0 == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same two-reading comparison as checkTimeSkew.
     */
    void checkTimeFlow() {
        long t0 = System.currentTimeMillis();
        long secondT0 = System.currentTimeMillis();
        if (secondT0 < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondT0 == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same two-reading comparison as checkTimeSkew.
     */
    void checkTimeAdvance() {
        long t0 = System.currentTimeMillis();
        long secondT0 = System.currentTimeMillis();
        if (secondT0 < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondT0 == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Counts i from 0 until the test i < 10 fails at i = 10. The body has no other effect and
     * nothing is returned. The seven methods below through stall do the same.
     */
    void spin() { int i = 0; while (i < 10) { i++; } }

    void hold() { int i = 0; while (i < 10) { i++; } }

    void burn() { int i = 0; while (i < 10) { i++; } }

    void waitLoop() { int i = 0; while (i < 10) { i++; } }

    void busyWait() { int i = 0; while (i < 10) { i++; } }

    void pause() { int i = 0; while (i < 10) { i++; } }

    void idleLoop() { int i = 0; while (i < 10) { i++; } }

    void stall() { int i = 0; while (i < 10) { i++; } }

    /**
     * Static and never reads its argument, so null is accepted; it prints the same "Hello" line as
     * greet.
     */
    public static void announce(String[] unused) {
        System.out.println("Hello");
    }

    public static void greetAll(String[] unused) {
        System.out.println("Hello");
    }

    public static void shout(String[] unused) {
        System.out.println("Hello");
    }

    public static void salute(String[] unused) {
        System.out.println("Hello");
    }

    public static void waveAll(String[] unused) {
        System.out.println("Hello");
    }

    public static void hello(String[] unused) {
        System.out.println("Hello");
    }

    public static void hailAll(String[] unused) {
        System.out.println("Hello");
    }

    /**
     * Same two-reading comparison as checkTimeSkew.
     */
    void checkTimeDirection() {
        long t0 = System.currentTimeMillis();
        long secondT0 = System.currentTimeMillis();
        // The comparison is strict, so equal readings go on to the equality test below.
        if (secondT0 < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondT0 == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same two-reading comparison as checkTimeSkew.
     */
    void checkTimeRepeat() {
        long t0 = System.currentTimeMillis();
        long secondT0 = System.currentTimeMillis();
        if (secondT0 < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondT0 == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same behaviour as the other static greeters: the argument is ignored and "Hello" is printed
     * once.
     */
    public static void hail(String[] unused) {
        System.out.println("Hello");
    }

    /**
     * Never returns normally. The checked Exception is caught at once and rethrown wrapped in an
     * unchecked RuntimeException, so no throws clause is needed.
     */
    void failWithCause() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            // The wrapper's getCause() is the Exception with the message "Failed", and its own
            // message is that cause's toString(), "java.lang.Exception: Failed".
            throw new RuntimeException(ex);
        }
    }

    void raiseError() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Throws and wraps the same way as failWithCause. The catch accepts any Exception, but only
     * the one thrown just above can reach it.
     */
    void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void explode() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void rethrow() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void crash() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void abort() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * This method has no normal return path either. To recover, a caller must catch
     * RuntimeException and can read the original Exception through getCause().
     */
    void alwaysFail() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
