/*
 * Callback interface that hands a list of comic chapters to its implementer.
 */
package com.teltavik.dom.model;

import java.util.List;

public interface GetComicCatalogList {
    void getComicCatalogList(List<ComicChapter> comicChaptersList);
}
