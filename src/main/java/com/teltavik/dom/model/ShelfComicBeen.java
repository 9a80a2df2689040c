package com.teltavik.dom.model;

import java.util.List;

/** The comic shelf from the server (/fav/index), the comic twin of ShelfBookBeen. */
public class ShelfComicBeen {
    public List<Comic> list;
    public List<BaseBookComic> recommend_list;
}
