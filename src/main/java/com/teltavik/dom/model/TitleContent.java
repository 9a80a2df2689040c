/*
 * Holds three public strings, title, content and rule, each null until assigned.
 */
package com.teltavik.dom.model;

public class TitleContent {
    public String title;
    public String content;
    public String rule;
}
