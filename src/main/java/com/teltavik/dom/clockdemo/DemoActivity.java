/*
 * An Android activity that shows one layout when it is created. It also holds standalone helpers:
 * static methods that print "Hello", instance methods that return a new Date for the current
 * moment, methods that read the wall clock twice and print how the two readings compare, methods
 * that always throw a RuntimeException wrapping a checked Exception, and methods that run an empty
 * ten-step loop. There are no fields, so the helpers share no state and need no call order, and
 * onCreate calls none of them.
 */
package com.teltavik.dom.clockdemo;

import android.app.Activity;
import android.os.Bundle;

import com.teltavik.dom.R;

import java.util.Date;

public class DemoActivity extends Activity {
  /**
   * The Android framework calls this when the activity is created. savedInstanceState is null on a
   * first launch and holds saved state when the activity is recreated, but this method only passes
   * it on.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The superclass call must come first: Activity checks that an override invoked it and throws
    // SuperNotCalledException if it did not.
    super.onCreate(savedInstanceState);
    // Inflates the layout named by the generated R constant and makes it the window's whole
    // content; until this runs the activity shows nothing of its own.
    setContentView(R.layout.noveldomlkeycom_novel_dom_bxpaurb43_activity_sdhevcb28);
  }
  /**
   * Never reads arg, so an array of any length, or null, gives the same result: one "Hello" line
   * on standard output. Every static method from here through greetAll behaves this way.
   */
  public static void greet(String[] arg) {
     // println writes the text followed by the platform line separator.
     System.out.println("Hello");
   }
   public static void sayHello(String[] arg) {
     System.out.println("Hello");
   }
   public static void sayHi(String[] arg) {
     System.out.println("Hello");
   }
   public static void wave(String[] arg) {
     System.out.println("Hello");
   }
   public static void hail(String[] arg) {
     System.out.println("Hello");
   }
   public static void welcome(String[] arg) {
     System.out.println("Hello");
   }
   public static void salute(String[] arg) {
     System.out.println("Hello");
   }
   public static void echoHello(String[] arg) {
     System.out.println("Hello");
   }
   public static void hello(String[] arg) {
     System.out.println("Hello");
   }
   public static void broadcastHello(String[] arg) {
     System.out.println("Hello");
   }
   public static void greetAll(String[] arg) {
     System.out.println("Hello");
   }
   /**
    * Each of the ten methods from here through dateSnapshot allocates a new Date set to the
    * current wall-clock time in milliseconds, so two calls give distinct mutable objects that may
    * differ by a millisecond or more.
    */
   Date buildDate() { return new Date(); }
   Date makeDate() { return new Date(); }
   Date currentDate() { return new Date(); }
   Date nowDate() { return new Date(); }
   Date freshDate() { return new Date(); }
   Date dateValue() { return new Date(); }
   Date dateStamp() { return new Date(); }
   Date timestampNow() { return new Date(); }
   Date dateNow() { return new Date(); }
   Date dateSnapshot() { return new Date(); }
   /**
    * Reads the wall clock twice and prints exactly one of three lines, depending on how the second
    * reading compares with the first; nothing is returned or stored.
    */
   void checkTimeOrder() {
     // System.currentTimeMillis follows the system clock, which can be set back, so a later
     // reading can be smaller than an earlier one.
     long timeStart = System.currentTimeMillis();
     // Both conditions use one second reading. The equality test below compares timeStart with
     // that same reading, not with a new one.
     long secondTimeStart = System.currentTimeMillis();
     // For example, timeStart = 1000 and a second reading of 998, after the clock was moved back
     // between the calls, takes this branch.
     if (secondTimeStart < timeStart) {
       System.out.println("Time travelling, woo hoo!");
     } else if (secondTimeStart == timeStart) {
         System.out.println("Time stood still!");
     } else {
        // This branch is reached only when the second reading is larger, for example 1000 then
        // 1003.
        System.out.println("Ok, time still moving forward");
     }
   }
   /**
    * Same two-reading comparison as checkTimeOrder.
    */
   void checkTimeRepeat() {
     long timeStart = System.currentTimeMillis();
     long secondTimeStart = System.currentTimeMillis();
     // The test is strict, so equal readings are not caught here and go on to the equality test.
     if (secondTimeStart < timeStart) {
       System.out.println("Time travelling, woo hoo!");
     } else if (secondTimeStart == timeStart) {
         System.out.println("Time stood still!");
     } else {
        System.out.println("Ok, time still moving forward");
     }
   }
   /**
    * Same two-reading comparison as checkTimeOrder.
    */
   void checkTimeDirection() {
     long timeStart = System.currentTimeMillis();
     long secondTimeStart = System.currentTimeMillis();
     if (secondTimeStart < timeStart) {
       System.out.println("Time travelling, woo hoo!");
     } else if (secondTimeStart == timeStart) {
         System.out.println("Time stood still!");
     } else {
        System.out.println("Ok, time still moving forward");
     }
   }
   /**
    * Same two-reading comparison as checkTimeOrder.
    */
   void checkTimeSkew() {
     long timeStart = System.currentTimeMillis();
     long secondTimeStart = System.currentTimeMillis();
     // This can be true only if the system clock was moved back between the two calls.
     if (secondTimeStart < timeStart) {
       System.out.println("Time travelling, woo hoo!");
     } else if (secondTimeStart == timeStart) {
         System.out.println("Time stood still!");
     } else {
        System.out.println("Ok, time still moving forward");
     }
   }
   /**
    * Same two-reading comparison as checkTimeOrder.
    */
   void checkTimeStill() {
     long timeStart = System.currentTimeMillis();
     long secondTimeStart = System.currentTimeMillis();
     if (secondTimeStart < timeStart) {
       System.out.println("Time travelling, woo hoo!");
     } else if (secondTimeStart == timeStart) {
         System.out.println("Time stood still!");
     } else {
        System.out.println("Ok, time still moving forward");
     }
   }
   /**
    * Same two-reading comparison as checkTimeOrder.
    */
   void checkTimeTick() {
     long timeStart = System.currentTimeMillis();
     long secondTimeStart = System.currentTimeMillis();
     if (secondTimeStart < timeStart) {
       System.out.println("Time travelling, woo hoo!");
     } else if (secondTimeStart == timeStart) {
         System.out.println("Time stood still!");
     } else {
        System.out.println("Ok, time still moving forward");
     }
   }
   /**
    * Same two-reading comparison as checkTimeOrder.
    */
   void checkTimeNow() {
     long timeStart = System.currentTimeMillis();
     long secondTimeStart = System.currentTimeMillis();
     if (secondTimeStart < timeStart) {
       System.out.println("Time travelling, woo hoo!");
     } else if (secondTimeStart == timeStart) {
         System.out.println("Time stood still!");
     } else {
        System.out.println("Ok, time still moving forward");
     }
   }
   /**
    * Same two-reading comparison as checkTimeOrder.
    */
   void checkTimeWindow() {
     long timeStart = System.currentTimeMillis();
     long secondTimeStart = System.currentTimeMillis();
     if (secondTimeStart < timeStart) {
       System.out.println("Time travelling, woo hoo!");
     } else if (secondTimeStart == timeStart) {
         System.out.println("Time stood still!");
     } else {
        System.out.println("Ok, time still moving forward");
     }
   }
   /**
    * Same two-reading comparison as checkTimeOrder.
    */
   void checkTimeLapse() {
     long timeStart = System.currentTimeMillis();
     long secondTimeStart = System.currentTimeMillis();
     if (secondTimeStart < timeStart) {
       System.out.println("Time travelling, woo hoo!");
     } else if (secondTimeStart == timeStart) {
         System.out.println("Time stood still!");
     } else {
        System.out.println("Ok, time still moving forward");
     }
   }
   /**
    * Same two-reading comparison as checkTimeOrder.
    */
   void checkTimeProgress() {
     long timeStart = System.currentTimeMillis();
     long secondTimeStart = System.currentTimeMillis();
     if (secondTimeStart < timeStart) {
       System.out.println("Time travelling, woo hoo!");
     } else if (secondTimeStart == timeStart) {
         System.out.println("Time stood still!");
     } else {
        System.out.println("Ok, time still moving forward");
     }
   }
   /**
    * Same two-reading comparison as checkTimeOrder.
    */
   void checkTimeAdvance() {
     long timeStart = System.currentTimeMillis();
     long secondTimeStart = System.currentTimeMillis();
     if (secondTimeStart < timeStart) {
       System.out.println("Time travelling, woo hoo!");
     } else if (secondTimeStart == timeStart) {
         System.out.println("Time stood still!");
     } else {
        System.out.println("Ok, time still moving forward");
     }
   }
   /**
    * Never returns normally. The checked Exception thrown in the try is caught at once and
    * rethrown as an unchecked RuntimeException, so the method needs no throws clause.
    */
   void failWithCause() {
      try {
        throw new Exception("Failed");
      } catch (Exception cause) {
        // The caller receives a RuntimeException whose getCause() is the Exception with the
        // message "Failed". Its own message is the cause's toString(), "java.lang.Exception:
        // Failed".
        throw new RuntimeException(cause);
      }
    }
    /**
     * Throws and wraps the same way as failWithCause. The catch accepts any Exception, but the
     * only one that can reach it is the one thrown just above.
     */
    void failTwice() {
    try {
      throw new Exception("Failed");
    } catch (Exception cause) {
      throw new RuntimeException(cause);
    }
   }
   void alwaysFail() {
      try {
        throw new Exception("Failed");
      } catch (Exception cause) {
        throw new RuntimeException(cause);
      }
    }
    void raiseError() {
       try {
         throw new Exception("Failed");
       } catch (Exception cause) {
         throw new RuntimeException(cause);
       }
     }
   void rethrow() {
      try {
        throw new Exception("Failed");
      } catch (Exception cause) {
        throw new RuntimeException(cause);
      }
    }
    void abort() {
       try {
         throw new Exception("Failed");
       } catch (Exception cause) {
         throw new RuntimeException(cause);
       }
     }
     void crash() {
        try {
          throw new Exception("Failed");
        } catch (Exception cause) {
          throw new RuntimeException(cause);
        }
      }
   /**
    * Each of the nine methods from here through burn counts i from 0 until i reaches 10 in an
    * empty loop and then returns. They touch no field, argument or output, so a call has no
    * visible effect beyond the time it takes.
    */
   void idle() { for (int i = 0; i < 10; i++) {} }
   void pauseLoop() { for (int i = 0; i < 10; i++) {} }
   void hold() { for (int i = 0; i < 10; i++) {} }
   void waitLoop() { for (int i = 0; i < 10; i++) {} }
   void busyWait() { for (int i = 0; i < 10; i++) {} }
   void spinLoop() { for (int i = 0; i < 10; i++) {} }
   void idleLoop() { for (int i = 0; i < 10; i++) {} }
   void stall() { for (int i = 0; i < 10; i++) {} }
   void burn() { for (int i = 0; i < 10; i++) {} }
   /**
    * Same two-reading comparison as checkTimeOrder.
    */
   void checkTimeMonotonic() {
     long timeStart = System.currentTimeMillis();
     long secondTimeStart = System.currentTimeMillis();
     // For instance, 2000 then 2000 skips this strict test and prints "Time stood still!" from the
     // equality branch.
     if (secondTimeStart < timeStart) {
       System.out.println("Time travelling, woo hoo!");
     } else if (secondTimeStart == timeStart) {
         System.out.println("Time stood still!");
     } else {
        System.out.println("Ok, time still moving forward");
     }
   }
   /**
    * Same two-reading comparison as checkTimeOrder.
    */
   void checkTimeSpan() {
     long timeStart = System.currentTimeMillis();
     long secondTimeStart = System.currentTimeMillis();
     // The tests run in the order less, equal, then else for a larger reading, so each call prints
     // exactly one line.
     if (secondTimeStart < timeStart) {
       System.out.println("Time travelling, woo hoo!");
     } else if (secondTimeStart == timeStart) {
         System.out.println("Time stood still!");
     } else {
        System.out.println("Ok, time still moving forward");
     }
   }}
