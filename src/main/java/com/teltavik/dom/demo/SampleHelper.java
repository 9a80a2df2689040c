/*
 * Holds the same five kinds of standalone routines as the activity in this package, in a plain
 * class with no Android parts: console prints, clock comparisons, wrapped checked failures, date
 * factories and empty loops. The class has no fields and no member calls another, so instances
 * carry no state and methods can be used alone in any order. The static print methods need no
 * instance; the rest need one only because they are declared as instance methods.
 */
package com.teltavik.dom.demo;

import java.util.Date;

public class SampleHelper {
    /**
     * Always ends by throwing a RuntimeException whose cause is the checked Exception with message
     * Failed. A caller that wants to go on must catch RuntimeException or the wrapper's cause.
     */
    void failWrapped1() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Static and independent of any instance. The args array is never read, so any value,
     * including null, gives the same single Hello line.
     */
    public static void printHello1(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Prints exactly one of three lines by comparing a baseline reading with a fresh one; it
     * returns nothing.
     */
    void logClockCheck1() {
        // The baseline must be read first. Swapping the two readings would swap the meaning of the
        // first and last branches, so a forward-moving clock would print the time-travel line.
        long currentTimeMillis = System.currentTimeMillis();
        long secondTimeMillis = System.currentTimeMillis();
        if (secondTimeMillis < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeMillis == currentTimeMillis) {
            // Needs the second reading, the same one used by the first test, to equal the
            // baseline to the millisecond.
            System.out.println("Time stood still!");
        } else {
            // A second reading below the baseline never lands here, because the first test
            // already catches that backward step.
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHello2(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Example: baseline 5000 and second reading 5002 fail both tests and reach the final branch;
     * 5000 and 5000 print the still line; 5000 and 4990 print the first line.
     */
    void logClockCheck2() {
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

    public static void printHello3(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Each call builds a new Date from the current clock, so two results are distinct objects even
     * when their millisecond values match.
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
     * Both readings are local, so concurrent calls on one instance cannot disturb each other's
     * comparison.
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

    public static void printHello4(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello5(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello6(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Returns the current time as a new object on every call; there is no shared or cached
     * instance.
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

    Date createDate4() {
        return new Date();
    }

    void logClockCheck5() {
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

    void logClockCheck7() {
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

    /**
     * The thrown wrapper carries the original exception as its cause, so a handler can inspect the
     * Failed message through getCause.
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

    /**
     * Writes one Hello line per call and returns nothing; it has no instance state to depend on.
     */
    public static void printHello7(String[] args) {
        System.out.println("Hello");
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

    public static void printHello8(String[] args) {
        System.out.println("Hello");
    }

    Date createDate5() {
        return new Date();
    }

    void failWrapped5() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failWrapped6() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Exactly one of the three lines is printed per call, since the branches cover less than,
     * equal to and greater than.
     */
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

    public static void printHello9(String[] args) {
        System.out.println("Hello");
    }

    Date createDate6() {
        return new Date();
    }

    /**
     * Counts i from 0 to 9 with an empty body, so a call has no result or side effect.
     */
    void idleLoop1() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void failWrapped7() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failWrapped8() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date createDate7() {
        return new Date();
    }

    /**
     * Like the other date factories, each call yields an independent, mutable Date for the current
     * moment.
     */
    Date createDate8() {
        return new Date();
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

    public static void printHello10(String[] args) {
        System.out.println("Hello");
    }

    void idleLoop7() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoop8() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Ignores its argument; a null array gives the same output as a filled one.
     */
    public static void printHello11(String[] args) {
        System.out.println("Hello");
    }

    void failWrapped9() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void idleLoop9() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void failWrapped10() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failWrapped11() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Cannot return normally. Any call site has to expect an unchecked exception on every
     * invocation.
     */
    void failWrapped12() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
