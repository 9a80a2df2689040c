package com.teltavik.dom.model;

import java.io.Serializable;

/** One image (page) of a comic chapter. */
public class BaseComicImage implements Serializable {
    public String image_id;
    public String image;
    public int width;
    public int height;
    public long comic_id;
    public long chapter_id;
}
