/*
 * Has only the implicit constructor, so senders fill the public fields after creation; unset
 * fields stay null, 0 or false.
 */
package com.teltavik.dom.eventbus;

import com.teltavik.dom.model.Comic;
import com.teltavik.dom.model.ComicChapter;

/**
 * 通过EventBus 传参数
 */
public class DownComicEvenbus {
    public Comic comic ;
    public ComicChapter comicChapter ;
    public int  Down_Size ;
    public boolean flag ;
}
