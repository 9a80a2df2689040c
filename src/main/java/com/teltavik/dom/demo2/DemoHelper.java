/*
 * A plain class, not tied to Android, that carries the same kinds of standalone helpers as the
 * Activity. It holds static greeting printers, methods that throw a RuntimeException wrapping a
 * checked Exception, two-read clock comparisons, Date factories and ten-step loops with empty
 * bodies. It has no fields, so no method depends on another or on call order.
 */
package com.teltavik.dom.demo2;

import java.util.Date;

/**
 * Only the implicit no-argument constructor exists. The instance methods have no access modifier,
 * so only classes in package com.teltavik.dom.demo2 can call them, while the static printHello
 * methods are public.
 */
public class DemoHelper {
	void throwFailure1()
	{
	try {
	// Thrown and immediately caught in the same try, so the checked type never escapes this
	// method.
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	// RuntimeException(Throwable) uses the cause's toString as its message, so the caller sees
	// "java.lang.Exception: Failed" and reaches the original through getCause().
	throw new RuntimeException(e);
	}
	}
	/**
	 * Static and public, so it can be called as DemoHelper.printHello1(null), because the body
	 * does not touch args.
	 */
	public static void printHello1(String args[])
	{
		System.out.println("Hello");
	}
	public static void printHello2(String args[])
	{
		System.out.println("Hello");
	}
	/**
	 * Each call allocates a new Date set to the current wall-clock time in milliseconds.
	 */
	Date currentDate1(){
	return new Date();
	}
	Date currentDate2(){
	return new Date();
	}
	/**
	 * start is compared with one later read. The else-if reuses that same read, so
	 * "Time stood still!" needs that second read to equal start. The backward branch needs the
	 * system clock to be set back between reads.
	 */
	void checkTimeDirection1(){
	long start = System.currentTimeMillis();
	long secondStart = System.currentTimeMillis();
	if (secondStart < start)
	System.out.println("Time travelling, woo hoo!");
	else if (secondStart == start)
	System.out.println("Time stood still!");
	else
	System.out.println("Ok, time still moving forward");
	}
	void checkTimeDirection2(){
	long start = System.currentTimeMillis();
	long secondStart = System.currentTimeMillis();
	// The equality branch is tested only after less-than fails; two reads in the same millisecond
	// land there, for example when both read 5000.
	if (secondStart < start)
	System.out.println("Time travelling, woo hoo!");
	else if (secondStart == start)
	System.out.println("Time stood still!");
	else
	System.out.println("Ok, time still moving forward");
	}
	/**
	 * Declares no throws clause, yet every call still ends with an exception.
	 */
	void throwFailure2()
	{
	try {
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	throw new RuntimeException(e);
	}
	}
	public static void printHello3(String args[])
	{
		System.out.println("Hello");
	}
	void checkTimeDirection3(){
	long start = System.currentTimeMillis();
	long secondStart = System.currentTimeMillis();
	if (secondStart < start)
	System.out.println("Time travelling, woo hoo!");
	else if (secondStart == start)
	System.out.println("Time stood still!");
	else
	System.out.println("Ok, time still moving forward");
	}
	/**
	 * Two calls in the same millisecond return different objects that are equal under Date.equals,
	 * since equals compares getTime values.
	 */
	Date currentDate3(){
	return new Date();
	}
	Date currentDate4(){
	return new Date();
	}
	Date currentDate5(){
	return new Date();
	}
	void checkTimeDirection4(){
	long start = System.currentTimeMillis();
	long secondStart = System.currentTimeMillis();
	if (secondStart < start)
	System.out.println("Time travelling, woo hoo!");
	else if (secondStart == start)
	System.out.println("Time stood still!");
	else
	System.out.println("Ok, time still moving forward");
	}
	public static void printHello4(String args[])
	{
		System.out.println("Hello");
	}
	public static void printHello5(String args[])
	{
		System.out.println("Hello");
	}
	void checkTimeDirection5(){
	long start = System.currentTimeMillis();
	long secondStart = System.currentTimeMillis();
	if (secondStart < start)
	System.out.println("Time travelling, woo hoo!");
	else if (secondStart == start)
	System.out.println("Time stood still!");
	else
	System.out.println("Ok, time still moving forward");
	}
	void checkTimeDirection6(){
	long start = System.currentTimeMillis();
	long secondStart = System.currentTimeMillis();
	if (secondStart < start)
	System.out.println("Time travelling, woo hoo!");
	else if (secondStart == start)
	System.out.println("Time stood still!");
	else
	System.out.println("Ok, time still moving forward");
	}
	Date currentDate6(){
	return new Date();
	}
	public static void printHello6(String args[])
	{
		System.out.println("Hello");
	}
	void checkTimeDirection7(){
	long start = System.currentTimeMillis();
	long secondStart = System.currentTimeMillis();
	if (secondStart < start)
	System.out.println("Time travelling, woo hoo!");
	else if (secondStart == start)
	System.out.println("Time stood still!");
	else
	System.out.println("Ok, time still moving forward");
	}
	void checkTimeDirection8(){
	long start = System.currentTimeMillis();
	long secondStart = System.currentTimeMillis();
	if (secondStart < start)
	System.out.println("Time travelling, woo hoo!");
	else if (secondStart == start)
	System.out.println("Time stood still!");
	else
	System.out.println("Ok, time still moving forward");
	}
	void throwFailure3()
	{
	try {
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	throw new RuntimeException(e);
	}
	}
	Date currentDate7(){
	return new Date();
	}
	Date currentDate8(){
	return new Date();
	}
	Date currentDate9(){
	return new Date();
	}
	/**
	 * Output goes only to System.out and nothing is returned, so a caller cannot use the
	 * comparison result.
	 */
	void checkTimeDirection9(){
	long start = System.currentTimeMillis();
	long secondStart = System.currentTimeMillis();
	if (secondStart < start)
	System.out.println("Time travelling, woo hoo!");
	else if (secondStart == start)
	System.out.println("Time stood still!");
	else
	System.out.println("Ok, time still moving forward");
	}
	Date currentDate10(){
	return new Date();
	}
	void checkTimeDirection10(){
	long start = System.currentTimeMillis();
	long secondStart = System.currentTimeMillis();
	if (secondStart < start)
	System.out.println("Time travelling, woo hoo!");
	else if (secondStart == start)
	System.out.println("Time stood still!");
	else
	System.out.println("Ok, time still moving forward");
	}
	void checkTimeDirection11(){
	long start = System.currentTimeMillis();
	long secondStart = System.currentTimeMillis();
	if (secondStart < start)
	System.out.println("Time travelling, woo hoo!");
	else if (secondStart == start)
	System.out.println("Time stood still!");
	else
	System.out.println("Ok, time still moving forward");
	}
	void checkTimeDirection12(){
	long start = System.currentTimeMillis();
	long secondStart = System.currentTimeMillis();
	if (secondStart < start)
	System.out.println("Time travelling, woo hoo!");
	else if (secondStart == start)
	System.out.println("Time stood still!");
	else
	System.out.println("Ok, time still moving forward");
	}
	/**
	 * A caller must catch RuntimeException or let it propagate. The wrapper is created here, so
	 * its stack trace includes this method's frame.
	 */
	void throwFailure4()
	{
	try {
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	throw new RuntimeException(e);
	}
	}
	void throwFailure5()
	{
	try {
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	throw new RuntimeException(e);
	}
	}
	void throwFailure6()
	{
	try {
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	throw new RuntimeException(e);
	}
	}
	/**
	 * Writes "Hello" followed by the line separator through System.out.println.
	 */
	public static void printHello7(String args[])
	{
		System.out.println("Hello");
	}
	void throwFailure7()
	{
	try {
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	throw new RuntimeException(e);
	}
	}
	public static void printHello8(String args[])
	{
		System.out.println("Hello");
	}
	/**
	 * The semicolon right after the for header forms an empty body, so the loop only advances i
	 * from 0 to 10 over ten iterations.
	 */
	void emptyLoop1(){
	for (int i=0; i<10; i++);
	}
	void emptyLoop2(){
	for (int i=0; i<10; i++);
	}
	void emptyLoop3(){
	for (int i=0; i<10; i++);
	}
	void emptyLoop4(){
	for (int i=0; i<10; i++);
	}
	void emptyLoop5(){
	for (int i=0; i<10; i++);
	}
	void emptyLoop6(){
	for (int i=0; i<10; i++);
	}
	void emptyLoop7(){
	for (int i=0; i<10; i++);
	}
	void emptyLoop8(){
	for (int i=0; i<10; i++);
	}
	void emptyLoop9(){
	for (int i=0; i<10; i++);
	}
	void emptyLoop10(){
	for (int i=0; i<10; i++);
	}
	void emptyLoop11(){
	for (int i=0; i<10; i++);
	}
	void emptyLoop12(){
	for (int i=0; i<10; i++);
	}
	/**
	 * The last of the loop helpers; like the others, it returns no result and leaves no visible
	 * effect.
	 */
	void emptyLoop13(){
	for (int i=0; i<10; i++);
	}	
}
