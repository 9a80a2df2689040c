/*
 * Small, independent helpers grouped in one class: methods that read the current date, methods
 * that compare two back-to-back wall-clock readings and print which way time moved, methods that
 * wrap a checked exception in an unchecked one, and static methods that print a fixed greeting. No
 * fields exist, so no state is shared between calls and the methods can run in any order.
 */
package com.teltavik.dom.misc;

import java.util.Date;

public class TimeChecks {

    /**
     * Each call returns a new Date set to the current millisecond; the other readCurrentDate*
     * methods behave identically.
     */
    Date readCurrentDate() {
        return new Date();
    }

    /**
     * Both comparisons use one second reading, so the equality branch checks that reading rather
     * than a new one. The wall clock can move backward when it is adjusted, so the first branch
     * is reachable.
     */
    void checkClockOrderOne() {
        long timeCheckOne = System.currentTimeMillis();
        
        long secondTimeCheckOne = System.currentTimeMillis();
        if (secondTimeCheckOne < timeCheckOne) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeCheckOne == timeCheckOne) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Prints one "Hello" line to standard output, ignoring args; the other printHelloStatic*
     * methods do the same.
     */
    public static void printHelloStatic(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Same three-way check as checkClockOrderOne, with one clock read shared by both branches.
     */
    void checkClockOrderTwo() {

        // The two reads run back to back, so they usually land in the same millisecond: first 1000
        // and second 1000 takes the equality branch, while second 1001 takes the forward branch.
        long timeCheckOneTwo = System.currentTimeMillis();
        
        long secondTimeCheckOneTwo = System.currentTimeMillis();
        if (secondTimeCheckOneTwo < timeCheckOneTwo) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeCheckOneTwo == timeCheckOneTwo) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date readCurrentDateTwo() {
        return new Date(); }

    /**
     * The checked Exception becomes the cause of a RuntimeException, so callers need no throws
     * clause and getCause().getMessage() returns "Failed"; each throwWrapped* method works the
     * same way.
     */
    void throwWrappedOne() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * currentTimeMillis follows the wall clock, so if the clock is set back between the two reads
     * (first 5000, second 4990), the first branch runs.
     */
    void checkClockOrderThree() {
        long timeCheckOneThree = System.currentTimeMillis();
        
        long secondTimeCheckOneThree = System.currentTimeMillis();
        if (secondTimeCheckOneThree < timeCheckOneThree) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeCheckOneThree == timeCheckOneThree) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHelloStaticTwo(String[] args) {
        System.out.println("Hello");
    }

    Date readCurrentDateThree() {
        return new Date(); }

    void throwWrappedThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date readCurrentDateFour() {
        return new Date(); }

    Date readCurrentDateFive() {
        return new Date(); }

    public static void printHelloStaticThree(String[] args) {
        System.out.println("Hello");
    }

    Date readCurrentDateSix() {
        return new Date(); }

    void throwWrappedFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date readCurrentDateSeven() {
        return new Date();
    }

    void throwWrappedFive() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printHelloStaticFour(String[] args) {
        System.out.println("Hello");
    }

    void throwWrappedSix() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedSeven() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedEight() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printHelloStaticFive(String[] args) {
        System.out.println("Hello");
    }

    /**
     * The counter runs from 0 to 9 and the body is empty, so the method returns with no visible
     * effect; each spinEmpty* method does the same.
     */
    void spinEmptyFour() { for (int counterFive=0; counterFive<10; counterFive++) { } }

    void spinEmptyFive() { for (int counterEleven=0; counterEleven<10; counterEleven++) { } }

    void throwWrappedNine() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedTen() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date readCurrentDateEight() {
        return new Date(); }

    Date readCurrentDateNine() {
        return new Date(); }

    void spinEmptySix() { for (int counter=0; counter<10; counter++) { } }

    /**
     * Same three-way comparison as the other checkClockOrder methods: backward, equal and forward
     * are checked in that order, so exactly one message prints per call.
     */
    void checkClockOrderFour() {
        long timeCheckFour = System.currentTimeMillis();
        
        long secondTimeCheckFour = System.currentTimeMillis();
        if (secondTimeCheckFour < timeCheckFour) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeCheckFour == timeCheckFour) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwWrappedEleven() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedTwelve() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date readCurrentDateTen() {
        return new Date(); }

    /**
     * Equal readings print "Time stood still!", because equality is tested only after the backward
     * case fails.
     */
    void checkClockOrderFive() {

        long timeCheckFive = System.currentTimeMillis();
        
        long secondTimeCheckFive = System.currentTimeMillis();
        if (secondTimeCheckFive < timeCheckFive) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeCheckFive == timeCheckFive) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Only wall-clock time is compared here; a monotonic source such as System.nanoTime is not
     * consulted.
     */
    void checkClockOrderSix() {
        long timeCheckSix = System.currentTimeMillis();
        
        long secondTimeCheckSix = System.currentTimeMillis();
        if (secondTimeCheckSix < timeCheckSix) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeCheckSix == timeCheckSix) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHelloStaticSix(String[] args) {
        System.out.println("Hello");
    }

    Date readCurrentDateEleven() {
        return new Date(); }

    void throwWrappedThirteen() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The backward branch can run only if the system clock changes between the two reads.
     */
    void checkClockOrderSeven() {

        long timeCheckSeven = System.currentTimeMillis();
        
        long secondTimeCheckSeven = System.currentTimeMillis();
        if (secondTimeCheckSeven < timeCheckSeven) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondTimeCheckSeven == timeCheckSeven) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHelloStaticSeven(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloStaticEight(String[] args) {
        System.out.println("Hello");
    }

    void spinEmptyOne() { for (int counter=0; counter<10; counter++) { } }

    void spinEmptyTen() { for (int counter=0; counter<10; counter++) { } }

    void spinEmptyEleven() { for (int counter=0; counter<10; counter++) { } }

    void spinEmptyTwo() { for (int counter=0; counter<10; counter++) { } }

    void spinEmptyThree() { for (int counter=0; counter<10; counter++) { } }

    void spinEmptySeven() { for (int counter=0; counter<10; counter++) { } }

    void spinEmptyEight() { for (int counter=0; counter<10; counter++) { } }

    void spinEmptyNine() { for (int counter=0; counter<10; counter++) { } }
}
