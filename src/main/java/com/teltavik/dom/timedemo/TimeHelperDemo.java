package com.teltavik.dom.timedemo;

import java.util.Date;

/**
 * Plain class with no Android dependencies, so its methods run in ordinary JVM tests without a
 * Context.
 */
public class TimeHelperDemo {
	/**
	 * Returns a fresh, mutable Date for the moment of the call. Two calls give distinct objects,
	 * which may still hold equal millisecond values.
	 */
	Date getCurrentDate() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	Date getCurrentDate2() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	/**
	 * Always ends by throwing RuntimeException, whose cause is a checked Exception with the
	 * message "Failed". Callers need no throws clause or checked catch.
	 */
	void throwFailure() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			// Passing e as the cause keeps the original stack trace; getCause().getMessage()
			// returns "Failed".
			throw new RuntimeException(e);
		}
	}

	/**
	 * Static and stateless; each call writes one "Hello" line to standard output.
	 */
	public static void printHello(String[] args) {
		System.out.println("Hello");
	}

	Date getCurrentDate3() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	void throwFailure2() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwFailure3() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwFailure4() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	Date getCurrentDate4() {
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

	Date getCurrentDate5() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	public static void printHello2(String[] args) {
		System.out.println("Hello");
	}

	public static void printHello3(String[] args) {
		System.out.println("Hello");
	}

	void throwFailure6() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Prints one of three lines from comparing a first clock reading with a later one. Only the
	 * clock decides the branch.
	 */
	void compareSystemTime(){
		// System.currentTimeMillis() returns the system time
		// in milliseconds since January 1, 1970, a long value
		long startTime = System.currentTimeMillis();
		// The system wall clock can be set backwards, which is the only way this comparison holds.
		long secondStartTime = System.currentTimeMillis();
		if (secondStartTime < startTime) {
		    System.out.println("Time travelling, woo hoo!");
		} else if (secondStartTime == startTime) {
		    // This reuses the reading tested above rather than a new one. Reads within the same
		    // millisecond compare equal, so this branch is often taken.
		    System.out.println("Time stood still!");
		} else {
		    // Taken when the second reading is at least one millisecond past startTime.
		    System.out.println("Ok, time still moving forward");
		}
	}

	Date getCurrentDate6() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	void throwFailure7() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	Date getCurrentDate7() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}
	public static void printHello4(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Same comparison as compareSystemTime, with independent readings.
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

	void throwFailure8() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same as getCurrentDate: one new Date per call.
	 */
	Date getCurrentDate8() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}
	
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

	public static void printHello5(String[] args) {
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

	/**
	 * Same as throwFailure: unchecked wrapper around a checked "Failed" exception.
	 */
	void throwFailure9() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwFailure10() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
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

	Date getCurrentDate9() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	void throwFailure11() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void printHello6(String[] args) {
		System.out.println("Hello");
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

	void throwFailure12() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	Date getCurrentDate10() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	public static void printHello7(String[] args) {
		System.out.println("Hello");
	}

	Date getCurrentDate11() {
		// A Date instantiated with no arguments
		// defaults to the current date and time
		return new Date();
	}

	void throwFailure13() {
		try {
			Exception e = new Exception("Failed");
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void printHello8(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Runs ten empty iterations over a local counter and leaves no state behind.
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

}
