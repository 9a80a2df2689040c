package com.teltavik.dom.eventbus;

import com.teltavik.dom.model.Comic;
import com.teltavik.dom.model.RefreshComic;

import java.util.List;

/**
 * The comic shelf payload of RefreshShelf, beside RefreshBookSelf: model.RefreshComic under the
 * name the shelf reads (ADD, baseComic, baseComics).
 */
public class RefreshComicShelf extends RefreshComic {

    public RefreshComicShelf(Comic baseComic, int add) {
        super(baseComic, add);
    }

    public RefreshComicShelf(List<Comic> baseComics) {
        super(baseComics);
    }
}
