/*
 * Holds one cached ad entry: its view or bitmap, the source BaseAd, and the book, chapter and
 * position it belongs to. The entry's identity rests on addTime alone.
 */
package com.teltavik.dom.ui.bwad;

import android.graphics.Bitmap;
import android.view.View;

public class AdPoolBeen {

    public long addTime;

    public View view;

    public Bitmap bitmap;

    public int position;

    public BaseAd baseAd;

    public long book_id;

    public long chapter_id;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdPoolBeen)) return false;
        AdPoolBeen that = (AdPoolBeen) o;
        // Two entries with the same addTime are equal whatever their views or positions, so
        // hash-based collections treat them as duplicates.
        return addTime == that.addTime;
    }

    @Override
    public int hashCode(){
        // Cutting the long down to int keeps this consistent with equals, since an equal addTime
        // always gives an equal hash.
        return (int) addTime;
    }

    public AdPoolBeen(long addTime, View view, Bitmap bitmap) {
        this.addTime = addTime;
        this.view = view;
        this.bitmap = bitmap;
    }
}
