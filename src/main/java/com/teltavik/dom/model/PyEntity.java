/*
 * Contract for any object that can return its pinyin string.
 */
package com.teltavik.dom.model;

public  interface PyEntity {
    String  getPinyin();
}
