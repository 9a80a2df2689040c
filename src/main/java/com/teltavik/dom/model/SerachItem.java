/*
 * Search data pairing hot words with a list of BaseBookComic results.
 */
package com.teltavik.dom.model;

import java.util.List;

public class SerachItem {
    public List<String> hot_word;
    public List<BaseBookComic> list;
}
