package com.teltavik.dom.model;

import android.app.Activity;

import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.utils.ObjectBoxUtils;

import java.io.Serializable;
import java.util.List;

/**
 * A comic, stored in ObjectBox (Comic_, ComicCursor) with comic_id as its assignable id, and parsed
 * by Gson from the server's comic objects. Two comics are equal when their comic_id is. Shelf
 * order: the higher BookselfPosition first.
 */
public class Comic implements Serializable, Comparable<Comic> {
    public long comic_id;
    public String name;
    public String vertical_cover;
    public int total_chapter;
    public String description;
    public int is_collect;
    public String author;
    public long current_chapter_id;
    public long chapter_id;
    public int is_read;
    public int current_display_order;
    public String current_chapter_name;
    public String Chapter_text;
    public String last_chapter_time;
    public int down_chapters;
    public int BookselfPosition;
    public boolean isRecommend;
    public int is_update;
    public long update_time;

    // Not stored (Comic_ and ComicCursor leave them out).
    public long book_id;
    public String cover;
    public String hot_num;
    public int isGetChapterBean;

    public long getbook_id() {
        return book_id;
    }

    public long getComic_id() {
        return comic_id;
    }

    public void setBookselfPosition(int bookselfPosition) {
        BookselfPosition = bookselfPosition;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    /**
     * Fetches the comic's chapter catalogue (POST /comic/catalog), stores it keeping each chapter's
     * local reading and download state, and hands it on; offline or on a refusal it hands on the
     * chapters stored before (an empty list when there are none).
     */
    public void GetCOMIC_catalog(Activity activity, GetComicCatalogList getComicCatalogList) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("comic_id", comic_id);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/comic/catalog", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Catalog catalog = HttpUtils.getGson().fromJson(response, Catalog.class);
                if (catalog == null || catalog.list == null) {
                    onErrorResponse(response);
                    return;
                }
                for (ComicChapter chapter : catalog.list) {
                    chapter.comic_id = comic_id;
                    ComicChapter local = ObjectBoxUtils.getComicChapter(chapter.chapter_id);
                    if (local != null) {
                        chapter.IsRead = local.IsRead;
                        chapter.current_read_img_order = local.current_read_img_order;
                        chapter.current_read_img_image_id = local.current_read_img_image_id;
                        chapter.downStatus = local.downStatus;
                        chapter.ComicChapterPath = local.ComicChapterPath;
                        chapter.ImagesText = local.ImagesText;
                    }
                }
                ObjectBoxUtils.addListData(catalog.list, ComicChapter.class);
                getComicCatalogList.getComicCatalogList(catalog.list);
            }

            @Override
            public void onErrorResponse(String error) {
                getComicCatalogList.getComicCatalogList(ObjectBoxUtils.getComicChapterList(comic_id));
            }
        });
    }

    /** The answer of /comic/catalog. */
    static class Catalog {
        public List<ComicChapter> list;
    }

    @Override
    public int compareTo(Comic other) {
        return Integer.compare(other.BookselfPosition, BookselfPosition);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Comic && ((Comic) other).comic_id == comic_id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(comic_id);
    }
}
