/*
 * An Android Activity that shows a layout when created, plus a set of standalone helpers. The
 * static methods print a greeting, and the instance methods raise a wrapped exception, compare two
 * consecutive wall-clock reads, return a new Date, or run a ten-step loop with an empty body. The
 * class declares no fields, so the helpers share no state and can be called in any order on any
 * instance.
 */
package com.teltavik.dom.demo2;

import android.app.Activity;
import android.os.Bundle;

import com.teltavik.dom.R;

import java.util.Date;

/**
 * Android creates this Activity through its lifecycle; onCreate is the only lifecycle hook
 * overridden here.
 */
public class DemoActivity extends Activity{

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this call, and an Activity whose onCreate skips it fails with
		// SuperNotCalledException.
		super.onCreate(savedInstanceState);
		// Inflates the layout resource named through the generated R class and makes it the window
		// content; views inside it can be found only after this line.
		setContentView(R.layout.noveldomlkeycom_novel_dom_krplvlb37_activity_tjlsdib34);
	}



	/**
	 * Static, so it needs no Activity instance; the body does not touch args, so a null array is
	 * accepted. On Android, System.out text goes to the log rather than the screen.
	 */
	public static void printHello1(String args[])
	{
		System.out.println("Hello");
	}
	void throwFailure1()
	{
	try {
	// The checked Exception is thrown and caught within the same method, so the method needs no
	// throws clause.
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	// Wrapping makes it unchecked. The caller sees a RuntimeException whose message is
	// "java.lang.Exception: Failed" and whose getCause() is the original, so the method never
	// returns normally.
	throw new RuntimeException(e);
	}
	}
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
	/**
	 * Makes two clock reads: start, then one fresh read shared by both comparisons.
	 * currentTimeMillis is wall-clock time and can move backward when the system time is set,
	 * which is the only way the first branch is taken. With millisecond resolution, reads this
	 * close together often match, so "Time stood still!" is a common result.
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
	// Because the less-than test runs first, the final else is reached only when secondStart is
	// strictly greater; for example, start 1000 and secondStart 1001 prints the forward message.
	if (secondStart < start)
	System.out.println("Time travelling, woo hoo!");
	else if (secondStart == start)
	System.out.println("Time stood still!");
	else
	System.out.println("Ok, time still moving forward");
	}

	public static void printHello2(String args[])
	{
		System.out.println("Hello");
	}
	public static void printHello3(String args[])
	{
		System.out.println("Hello");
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
	Date currentDate1(){

	// The Date holds the milliseconds since the epoch at construction. Each call yields a distinct
	// object, so a caller changing it with setTime does not affect other results.
	return new Date();
	}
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
	Date currentDate2(){
	return new Date();}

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

	void checkTimeDirection3(){
	long start = System.currentTimeMillis();
	long secondStart = System.currentTimeMillis();
	// Both reads happen before any comparison, so the time spent printing has no effect on which
	// branch is chosen.
	if (secondStart < start)
	System.out.println("Time travelling, woo hoo!");
	else if (secondStart == start)
	System.out.println("Time stood still!");
	else
	System.out.println("Ok, time still moving forward");
	}


	Date currentDate3(){
	return new Date();}

	Date currentDate4(){

	return new Date();}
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
	void throwFailure6()
	{
	try {
	// Rethrown below as unchecked, so every call ends by throwing.
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	throw new RuntimeException(e);
	}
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
	public static void printHello5(String args[])
	{
		System.out.println("Hello");
	}
	void throwFailure8()
	{
	try {
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	throw new RuntimeException(e);
	}
	}
	public static void printHello6(String args[])
	{
		System.out.println("Hello");
	}
	/**
	 * Prints exactly one of three messages per call, chosen by the sign of secondStart minus
	 * start.
	 */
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
	void throwFailure9()
	{
	try {
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	throw new RuntimeException(e);
	}
	}
	Date currentDate5(){
	return new Date();}

	void throwFailure10()
	{
	try {
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	throw new RuntimeException(e);
	}
	}
	void throwFailure11()
	{
	try {
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	throw new RuntimeException(e);
	}
	}
	void throwFailure12()
	{
	try {
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	throw new RuntimeException(e);
	}
	}

	Date currentDate6(){
	return new Date();
	}
	public static void printHello7(String args[])
	{
		System.out.println("Hello");
	}
	public static void printHello8(String args[])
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

	void throwFailure13()
	{
	try {
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	// A catch for RuntimeException around a call to this method receives the wrapper; the original
	// Exception is reachable only through getCause().
	throw new RuntimeException(e);
	}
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
	void throwFailure14()
	{
	try {
	throw new Exception("Failed");
	}
	catch (Exception e)
	{
	throw new RuntimeException(e);
	}
	}
	void throwFailure15()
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

	/**
	 * The trailing semicolon is the loop's whole body: i counts 0 through 9 over ten iterations,
	 * ends at 10 and goes out of scope after the loop. Nothing else changes.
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
	// Same shape as emptyLoop1: the bound 10 fixes the iteration count, and the method returns
	// nothing.
	for (int i=0; i<10; i++);
	}


}
