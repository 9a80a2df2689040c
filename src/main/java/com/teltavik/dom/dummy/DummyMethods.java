/*
 * Holds standalone helpers that share no fields, so they can be called in any order. Some return a
 * fresh Date for the current instant. Some throw a checked Exception and rethrow it wrapped in a
 * RuntimeException. Some read the wall clock twice and print one of three messages depending on
 * how the two readings compare. The static ones print Hello, and the rest run a ten-step loop with
 * an empty body. Methods of the same kind have identical bodies, so a change to one kind's
 * behaviour must be repeated in every copy.
 */
package com.teltavik.dom.dummy;

import java.util.Date;

/**
 * Has no fields and no explicit constructor, so instances carry no state and are created only
 * through the implicit no-argument constructor.
 */
public class DummyMethods {
    /**
     * Each call allocates a new Date holding the current time in milliseconds, so successive calls
     * return distinct objects and a caller may modify its own Date without affecting another's.
     */
    Date now() {
        return new Date();
    }

    void fail() {
        // The catch just below catches this checked Exception, so it never leaves the method
        // unwrapped and no throws clause is needed.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrapping keeps the original as the cause: callers get a RuntimeException whose
            // getCause() is the Exception with message Failed, and the method never returns
            // normally.
            throw new RuntimeException(e);
        }
    }

    void checkTime() {
        // The two readings come from the wall clock with nothing in between, so they often fall in
        // the same millisecond. For example, 1000 and 1000 prints the second message, and 1000 and
        // 1001 prints the third.
        long currentTimeMillis = System.currentTimeMillis();
        long secondTimeMillis = System.currentTimeMillis();
        // currentTimeMillis follows the system clock, which can be set back between the reads, and
        // only then is the second reading smaller.
        if (secondTimeMillis < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeMillis == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same body as fail, so it ends with a RuntimeException wrapping an Exception with message
     * Failed.
     */
    void failHard() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same two-reading comparison as checkTime, printing the same three messages.
     */
    void compareTime() {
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
     * Like now, returns a new Date for the current instant on each call.
     */
    Date currentDate() {
        return new Date();
    }

    /**
     * Another fresh current-time Date on each call.
     */
    Date newDate() {
        return new Date();
    }

    /**
     * Same clock comparison and messages as checkTime.
     */
    void checkClock() {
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
     * Same wrap-and-rethrow as fail.
     */
    void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same wrap-and-rethrow as fail; never returns normally.
     */
    void alwaysFail() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a new current-time Date, like now.
     */
    Date createDate() {
        return new Date();
    }

    /**
     * Prints Hello on its own line whatever args holds, null included, because the array is never
     * read.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Same wrap-and-rethrow as fail.
     */
    void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same wrap-and-rethrow as fail.
     */
    void wrapFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * New current-time Date per call, like now.
     */
    Date today() {
        return new Date();
    }

    /**
     * Same clock comparison as checkTime.
     */
    void reportClock() {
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
     * Same wrap-and-rethrow as fail.
     */
    void rethrowFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same output as sayHello; args is ignored.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Same clock comparison as checkTime.
     */
    void printTimeFlow() {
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
     * Same clock comparison as checkTime.
     */
    void checkTimeFlow() {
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
     * New current-time Date per call.
     */
    Date dateNow() {
        return new Date();
    }

    /**
     * Same wrap-and-rethrow as fail.
     */
    void failImmediately() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same wrap-and-rethrow as fail.
     */
    void failNow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same wrap-and-rethrow as fail.
     */
    void forceFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same clock comparison as checkTime.
     */
    void describeTime() {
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
     * Same wrap-and-rethrow as fail.
     */
    void signalFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same clock comparison as checkTime.
     */
    void inspectClock() {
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
     * Same wrap-and-rethrow as fail.
     */
    void causeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same clock comparison as checkTime.
     */
    void printClockState() {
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
     * New current-time Date per call.
     */
    Date getDate() {
        return new Date();
    }

    /**
     * Same clock comparison as checkTime.
     */
    void checkElapsed() {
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
     * Same wrap-and-rethrow as fail.
     */
    void triggerFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same wrap-and-rethrow as fail.
     */
    void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same wrap-and-rethrow as fail.
     */
    void failAndWrap() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same output as sayHello; args is ignored.
     */
    public static void greet(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Same wrap-and-rethrow as fail.
     */
    void throwRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same wrap-and-rethrow as fail.
     */
    void abort() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same clock comparison as checkTime.
     */
    void reportTimeDirection() {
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
     * New current-time Date per call.
     */
    Date makeDate() {
        return new Date();
    }

    /**
     * Counts i from 0 to 9 with an empty body, so it returns with no output and no change of
     * state.
     */
    void loop() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Same empty ten-step loop as loop.
     */
    void spin() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Same empty ten-step loop as loop.
     */
    void countToTen() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Same empty ten-step loop as loop.
     */
    void idleLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Same empty ten-step loop as loop.
     */
    void emptyLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Same empty ten-step loop as loop.
     */
    void busyLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Same empty ten-step loop as loop.
     */
    void iterate() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Same empty ten-step loop as loop.
     */
    void spinTen() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Same empty ten-step loop as loop.
     */
    void loopTen() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Same empty ten-step loop as loop.
     */
    void countUp() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Same empty ten-step loop as loop.
     */
    void runEmptyLoop() {
        for (int i = 0; i < 10; i++) {}
    }
}
