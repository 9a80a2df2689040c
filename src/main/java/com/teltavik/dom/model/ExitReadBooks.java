/*
 * A titled, labelled group of books with a popularity value kept as a string.
 */
package com.teltavik.dom.model;

import java.util.List;

public class ExitReadBooks{


    public String label_title;
    public String title;
    public String hot_num;
    public List<Book> list;

}
