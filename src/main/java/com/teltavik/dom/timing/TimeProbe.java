/*
 * Groups independent helpers that use the wall clock, dates, exceptions and console output. The
 * class has no fields, so no state is shared and the methods can run in any order. The largest
 * group repeats one check: read System.currentTimeMillis twice in a row, then print whether the
 * second reading is lower, equal or higher. The other methods return a fresh java.util.Date, throw
 * a checked Exception wrapped in a RuntimeException, print "Hello" from a static method, or run an
 * empty loop ten times.
 */
package com.teltavik.dom.timing;

import java.util.Date;

/**
 * 时间探测
 */
public class TimeProbe {

    /**
     * Compares one clock reading with a later one. Both conditions use that one currentTimeMillis
     * result, so the two comparisons use the same reading. "Stood still" needs the second reading
     * to still equal the first.
     */
    void checkTimeDirection(){
        // Back-to-back reads often fall in the same millisecond, e.g. 1000 then 1000, which
        // selects the middle branch.
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        // Wall-clock time can be set backwards between the two reads, e.g. 1000 then 990, and that
        // is the only way into this branch.
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            // Runs whenever the second read is not below the first and also differs from it. This
            // excludes a second read that has gone backward.
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Each call builds a new Date holding the time of construction, so callers get separate
     * mutable objects.
     */
    Date currentDate(){
        return new Date();
    }

    /**
     * Same two-read check as checkTimeDirection, with the same branch order and output.
     */
    void verifyClockFlow(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Allocates a new Date at the time of the call.
     */
    Date createDateStamp(){
        return new Date();
    }

    /**
     * Returns a new Date each time and behaves the same as currentDate.
     */
    Date makeDateValue(){
        return new Date();
    }

    /**
     * One more Date factory; results from separate calls are never the same object.
     */
    Date buildDateInstance(){
        return new Date();
    }

    /**
     * The checked Exception is caught at once and rethrown as an unchecked RuntimeException that
     * wraps it as the cause, so the method needs no throws clause. Every call ends in that
     * exception, with a cause whose message is "Failed".
     */
    void throwWrappedFailure(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same two-read check as checkTimeDirection, so an equal second read always ends in the
     * middle branch.
     */
    void probeClockSkew(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same two-read check as checkTimeDirection.
     */
    void compareClockTicks(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same two-read check as checkTimeDirection. Wall-clock reads do not guarantee monotonic
     * values.
     */
    void testClockMonotony(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Returns a Date of the call time; each result is a separate object.
     */
    Date fetchDateNow(){
        return new Date();
    }

    /**
     * Same two-read check as the methods above; a reading of 2000 then 2001 prints the forward
     * message.
     */
    void inspectTimeDrift(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Copy of inspectTimeDrift; 2000 then 1999 prints the time-travel message.
     */
    void examineClockState(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Static, with a main-style parameter that is never read. The JVM launches only a method named
     * main, so this runs only when some code calls it.
     */
    public static void printHelloFirst(String[] args){
        System.out.println("Hello");
    }

    /**
     * Same wrap-and-rethrow as throwWrappedFailure; callers can get the original Exception from
     * getCause().
     */
    void rethrowWrappedError(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a new Date, like currentDate.
     */
    Date obtainDateValue(){
        return new Date();
    }

    /**
     * Another copy of the two-read check; equal readings, such as 5000 and 5000, print "Time stood
     * still!".
     */
    void checkElapsedTime(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same check again; the else branch needs the second reading to be strictly greater.
     */
    void assessClockOrder(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Returns a new Date per call; changing the returned object affects no other call's result.
     */
    Date snapshotDate(){
        return new Date();
    }

    /**
     * Always throws; the wrapped cause carries the message "Failed".
     */
    void raiseWrappedException(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Equivalent to currentDate; two calls in the same millisecond give equal but distinct Date
     * objects.
     */
    Date generateDateObject(){
        return new Date();
    }

    /**
     * Same two-read check; the result depends only on the two clock values, not on any earlier
     * call.
     */
    void checkTimeSequence(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Returns a fresh Date of the current time.
     */
    Date queryCurrentDate(){
        return new Date();
    }

    /**
     * Prints one line and ignores args, which may even be null because it is never read.
     */
    public static void printHelloSecond(String[] args){
        System.out.println("Hello");
    }

    /**
     * Throws RuntimeException on every call, wrapping a local checked Exception.
     */
    void wrapAndThrowFailure(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each call allocates a new Date set to the current time.
     */
    Date readDateValue(){
        return new Date();
    }

    /**
     * Two-read check; 3000 then 2999 prints "Time travelling, woo hoo!".
     */
    void verifyClockDirection(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same output as printHelloFirst; args is unused here as well.
     */
    public static void printHelloThird(String[] args){
        System.out.println("Hello");
    }

    /**
     * Another fresh-Date factory, with no caching.
     */
    Date provideDateInstance(){
        return new Date();
    }

    /**
     * Same two-read check; the second branch is taken only when the two readings are exactly
     * equal.
     */
    void checkClockStillness(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Wraps and rethrows like throwWrappedFailure, so it never returns normally.
     */
    void propagateFailure(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a new Date stamped at the moment of the call.
     */
    Date emitDateNow(){
        return new Date();
    }

    /**
     * Repeats the check; a clock adjustment between the two reads can send it to the first branch.
     */
    void checkClockAdvance(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same comparison and messages as checkClockAdvance.
     */
    void scanTimeOrder(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same two-read check, printing exactly one of the three messages per call.
     */
    void judgeClockFlow(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Copy of the check; the difference between the readings is not printed, only whether it is
     * negative, zero or positive.
     */
    void measureClockSteps(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same check again, with no state kept between calls.
     */
    void checkTimeContinuity(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Throws a RuntimeException caused by an Exception with the message "Failed".
     */
    void signalWrappedFailure(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same two-read check; 7000 then 7002 prints the forward message.
     */
    void verifyTimeProgress(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same wrap-and-rethrow pattern as throwWrappedFailure.
     */
    void forwardFailure(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Always ends in a RuntimeException; the inner catch never lets the checked exception escape.
     */
    void escalateFailure(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same two-read check as checkTimeDirection.
     */
    void checkClockOrdering(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Prints "Hello" once; args is not read.
     */
    public static void printHelloFourth(String[] args){
        System.out.println("Hello");
    }

    /**
     * Always throws; the checked Exception becomes the cause.
     */
    void throwWrappedAgain(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same wrap as throwWrappedFailure; getCause().getMessage() on the thrown exception gives
     * "Failed".
     */
    void throwChainedFailure(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Last copy of the two-read check, with the same three outcomes.
     */
    void checkClockMovement(){
        long time = System.currentTimeMillis();
        long secondTime = System.currentTimeMillis();
        if (secondTime < time) {
            System.out.println("Time travelling, woo hoo!");
        }else if (secondTime == time){
            System.out.println("Time stood still!");
        }else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Runs ten empty iterations, i from 0 to 9, and returns with no other effect.
     */
    void spinTenTimes() {
        for(int i = 0; i < 10; i++){
            //keep looping
        }
    }

    /**
     * Same ten-pass empty loop as spinTenTimes.
     */
    void countToTenAgain() {
        for(int i = 0; i < 10; i++){
            //keep looping
        }
    }

    /**
     * Empty loop of ten passes; nothing is returned or changed.
     */
    void loopTenTimes() {
        for(int i = 0; i < 10; i++){
            //keep looping
        }
    }

    /**
     * Same empty ten-pass loop as the three before it.
     */
    void countToTen() {
        for(int i = 0; i < 10; i++){
            //keep looping
        }
    }

}
