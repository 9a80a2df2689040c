/*
 * Carries a single OptionItem in a field named list, null until set.
 */
package com.teltavik.dom.model;

public class StoreMoreBean {


    public OptionItem list;
}
