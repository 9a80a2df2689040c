/*
 * Event carrying one long chapter_id, set by its constructor.
 */
package com.teltavik.dom.eventbus;

/**
 * 跳转漫画阅读页
 */
public class OpenComicChapter {

    public long chapter_id;

    public OpenComicChapter(long chapter_id){
        this.chapter_id = chapter_id;
    }
}
