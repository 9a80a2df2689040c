package com.teltavik.dom.timedemo;

import android.app.Activity;
import android.os.Bundle;

import com.teltavik.dom.R;

import java.util.Date;

/**
 * Activity that only shows its layout. The other methods are package-private helpers that keep no
 * fields, so each call stands alone and the order of calls does not matter.
 */
public class TimeDemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The framework requires super.onCreate to run first; leaving it out makes Activity throw
		// SuperNotCalledException.
		super.onCreate(savedInstanceState);
		// Resource ids are generated from the layout file name, so renaming that file breaks this
		// line at compile time.
		setContentView(R.layout.noveldomlkeycom_novel_dom_eecjkm12_activity_ileaffb31);
	}
	
	/**
	 * Compares wall-clock readings taken microseconds apart. The printed line depends on clock
	 * resolution and clock changes, never on any input.
	 */
	void compareSystemTime(){
		// System.currentTimeMillis() returns the system time
		// in milliseconds since January 1, 1970, a long value
		long startTime = System.currentTimeMillis();
		// currentTimeMillis follows the adjustable system clock, so setting the clock back between
		// the two reads makes this true.
		long secondStartTime = System.currentTimeMillis();
		if (secondStartTime < startTime) {
		    // On Android, System.out is routed to logcat under the tag System.out, not to the
		    // screen.
		    System.out.println("Time travelling, woo hoo!");
		} else if (secondStartTime == startTime) {
		    // The else-if reuses the reading tested above instead of a fresh one. With millisecond
		    // resolution the reads often land in the same millisecond, so this is a common
		    // outcome.
		    System.out.println("Time stood still!");
		} else {
		    // Reached once the clock has moved at least one millisecond past startTime by the
		    // second reading.
		    System.out.println("Ok, time still moving forward");
		}
	}
	
	/**
	 * Same three-way comparison as compareSystemTime, with its own readings.
	 */
	void compareSystemTime2(){
		// System.currentTimeMillis() returns the system time
		// in milliseconds since January 1, 1970, a long value
		long startTime = System.currentTimeMillis();
		long secondStartTime = System.currentTimeMillis();
		if (secondStartTime < startTime) {
		    System.out.println("Time travelling, woo hoo!");
		} else if (secondStartTime == startTime) {
		    System.out.println("Time stood still!");
		} else {
		    System.out.println("Ok, time still moving forward");
		}
	}
	
	/**
	 * Same as compareSystemTime; each call reads the clock afresh.
	 */
	void compareSystemTime3(){
		// System.currentTimeMillis() returns the system time
		// in milliseconds since January 1, 1970, a long value
		long startTime = System.currentTimeMillis();
		long secondStartTime = System.currentTimeMillis();
		if (secondStartTime < startTime) {
		    System.out.println("Time travelling, woo hoo!");
		} else if (secondStartTime == startTime) {
		    System.out.println("Time stood still!");
		} else {
		    System.out.println("Ok, time still moving forward");
		}
	}

	/**
	 * Each call allocates a new mutable Date for the current instant, in milliseconds since the
	 * epoch. A caller changing its Date affects no other caller. Time zone matters only when
	 * formatting.
	 */
	Date getCurrentDate() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	/**
	 * Never returns normally. Wrapping the checked Exception in RuntimeException removes the need
	 * for a throws clause. getMessage() on the result is "java.lang.Exception: Failed", because
	 * the cause constructor uses cause.toString().
	 */
	void throwFailure() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Same as compareSystemTime.
	 */
	void compareSystemTime4(){
		// System.currentTimeMillis() returns the system time
		// in milliseconds since January 1, 1970, a long value
		long startTime = System.currentTimeMillis();
		long secondStartTime = System.currentTimeMillis();
		if (secondStartTime < startTime) {
		    System.out.println("Time travelling, woo hoo!");
		} else if (secondStartTime == startTime) {
		    System.out.println("Time stood still!");
		} else {
		    System.out.println("Ok, time still moving forward");
		}
	}

	/**
	 * Same as getCurrentDate: a new Date per call.
	 */
	Date getCurrentDate13() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	/**
	 * Static, so it needs no Activity instance; prints "Hello" once per call.
	 */
	public static void printHello(String[] args) {
		System.out.println("Hello");
	}
	
	void compareSystemTime5(){
		// System.currentTimeMillis() returns the system time
		// in milliseconds since January 1, 1970, a long value
		long startTime = System.currentTimeMillis();
		long secondStartTime = System.currentTimeMillis();
		if (secondStartTime < startTime) {
		    System.out.println("Time travelling, woo hoo!");
		} else if (secondStartTime == startTime) {
		    System.out.println("Time stood still!");
		} else {
		    System.out.println("Ok, time still moving forward");
		}
	}
	
	/**
	 * Same as throwFailure; callers unwrap with getCause() to reach the "Failed" exception.
	 */
	void throwFailure2() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	Date getCurrentDate3() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	void throwFailure3() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void printHello2(String[] args) {
		System.out.println("Hello");
	}

	public static void printHello3(String[] args) {
		System.out.println("Hello");
	}

	void compareSystemTime6(){
		// System.currentTimeMillis() returns the system time
		// in milliseconds since January 1, 1970, a long value
		long startTime = System.currentTimeMillis();
		long secondStartTime = System.currentTimeMillis();
		if (secondStartTime < startTime) {
		    System.out.println("Time travelling, woo hoo!");
		} else if (secondStartTime == startTime) {
		    System.out.println("Time stood still!");
		} else {
		    System.out.println("Ok, time still moving forward");
		}
	}
	
	Date getCurrentDate4() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	void throwFailure4() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void printHello4(String[] args) {
		System.out.println("Hello");
	}
	
	Date getCurrentDate5() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	void throwFailure5() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	Date getCurrentDate6() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	void throwFailure6() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	void compareSystemTime7(){
		// System.currentTimeMillis() returns the system time
		// in milliseconds since January 1, 1970, a long value
		long startTime = System.currentTimeMillis();
		long secondStartTime = System.currentTimeMillis();
		if (secondStartTime < startTime) {
		    System.out.println("Time travelling, woo hoo!");
		} else if (secondStartTime == startTime) {
		    System.out.println("Time stood still!");
		} else {
		    System.out.println("Ok, time still moving forward");
		}
	}

	Date getCurrentDate7() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	void compareSystemTime8(){
		// System.currentTimeMillis() returns the system time
		// in milliseconds since January 1, 1970, a long value
		long startTime = System.currentTimeMillis();
		long secondStartTime = System.currentTimeMillis();
		if (secondStartTime < startTime) {
		    System.out.println("Time travelling, woo hoo!");
		} else if (secondStartTime == startTime) {
		    System.out.println("Time stood still!");
		} else {
		    System.out.println("Ok, time still moving forward");
		}
	}

	Date getCurrentDate8() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}
	
	void compareSystemTime9(){
		// System.currentTimeMillis() returns the system time
		// in milliseconds since January 1, 1970, a long value
		long startTime = System.currentTimeMillis();
		long secondStartTime = System.currentTimeMillis();
		if (secondStartTime < startTime) {
		    System.out.println("Time travelling, woo hoo!");
		} else if (secondStartTime == startTime) {
		    System.out.println("Time stood still!");
		} else {
		    System.out.println("Ok, time still moving forward");
		}
	}

	public static void printHello5(String[] args) {
		System.out.println("Hello");
	}

	public static void printHello6(String[] args) {
		System.out.println("Hello");
	}

	void throwFailure7() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	Date getCurrentDate9() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	void compareSystemTime10(){
		// System.currentTimeMillis() returns the system time
		// in milliseconds since January 1, 1970, a long value
		long startTime = System.currentTimeMillis();
		long secondStartTime = System.currentTimeMillis();
		if (secondStartTime < startTime) {
		    System.out.println("Time travelling, woo hoo!");
		} else if (secondStartTime == startTime) {
		    System.out.println("Time stood still!");
		} else {
		    System.out.println("Ok, time still moving forward");
		}
	}

	Date getCurrentDate10() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	void throwFailure8() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwFailure9() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	public static void printHello7(String[] args) {
		System.out.println("Hello");
	}

	void compareSystemTime11(){
		// System.currentTimeMillis() returns the system time
		// in milliseconds since January 1, 1970, a long value
		long startTime = System.currentTimeMillis();
		long secondStartTime = System.currentTimeMillis();
		if (secondStartTime < startTime) {
		    System.out.println("Time travelling, woo hoo!");
		} else if (secondStartTime == startTime) {
		    System.out.println("Time stood still!");
		} else {
		    System.out.println("Ok, time still moving forward");
		}
	}
	
	Date getCurrentDate11() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	void throwFailure10() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	Date getCurrentDate12() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	public static void printHello8(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Ten passes of an empty body. i is local, so nothing is observable after return.
	 */
	void idleLoop(){
		for (int i = 0; i < 10; i++) {}
	}

	void idleLoop2(){
		for (int i = 0; i < 10; i++) {}
	}

	void idleLoop3(){
		for (int i = 0; i < 10; i++) {}
	}

	void idleLoop4(){
		for (int i = 0; i < 10; i++) {}
	}

	void idleLoop5(){
		for (int i = 0; i < 10; i++) {}
	}

	void idleLoop6(){
		for (int i = 0; i < 10; i++) {}
	}

	void idleLoop7(){
		for (int i = 0; i < 10; i++) {}
	}

	void idleLoop8(){
		for (int i = 0; i < 10; i++) {}
	}

	void idleLoop9(){
		for (int i = 0; i < 10; i++) {}
	}
}
