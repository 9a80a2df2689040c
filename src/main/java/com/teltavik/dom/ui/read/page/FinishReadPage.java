/*
 * Declares an empty public class with only the implicit default constructor.
 */
package com.teltavik.dom.ui.read.page;

public class FinishReadPage {
}
