package com.teltavik.dom.ui.read.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.dialog.WaitDialogUtils;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.page.FinishReadPage;
import com.teltavik.dom.ui.read.page.PageLoader;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.utils.FileManager;
import com.teltavik.dom.utils.InternetUtils;
import com.teltavik.dom.utils.ObjectBoxUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The novel being read: its chapter list and current chapter, shared by the reader's page loader
 * and scroll adapter. The catalogue comes from POST /chapter/catalog and each chapter's text from
 * POST /chapter/text; chapters are kept in the local store and their text in a file under the
 * app's files folder (chapter_path). A locked chapter's file holds only its preview and is named
 * so: once the chapter is bought (is_preview 0) the text is fetched again.
 */
public class ChapterManager {
    private static final String PREVIEW_SUFFIX = "_preview.txt";
    private static ChapterManager chapterManager;

    public Book baseBook;
    public List<BookChapter> mChapterList = new ArrayList<>();
    public BookChapter mCurrentChapter;
    /**
     * True while a chapter is being fetched to be opened; getChapterInterface hears when it is
     * done.
     */
    public boolean IsGetChapter;
    private GetChapterInterface getChapterInterface;

    public interface ChapterDownload {
        void finish(boolean isSuccess);
    }

    public interface DownChapter {
        void success(List<BookChapter> chapterList);

        void fail();
    }

    public interface OnPurchaseListener {
        /**
         * The chapters the purchase unlocked; null when it failed.
         */
        void purchaseSuc(long[] chapter_ids);
    }

    public interface GetChapterInterface {
        void getChapter(long chapterId);
    }

    public static synchronized ChapterManager getInstance() {
        if (chapterManager == null) {
            chapterManager = new ChapterManager();
        }
        return chapterManager;
    }

    public void setGetChapterInterface(GetChapterInterface getChapterInterface) {
        this.getChapterInterface = getChapterInterface;
    }

    private void chapterFetched(long chapterId) {
        IsGetChapter = false;
        if (getChapterInterface != null) {
            getChapterInterface.getChapter(chapterId);
        }
    }

    /**
     * The chapter of the book being read with this id, or null.
     */
    public BookChapter getChapter(long chapterId) {
        if (chapterId == 0) {
            return null;
        }
        for (BookChapter chapter : mChapterList) {
            if (chapter.chapter_id == chapterId) {
                return chapter;
            }
        }
        return null;
    }

    /**
     * Opens the book in the reader with its catalogue from the server (the stored one when that
     * cannot be had), at the book's current chapter.
     */
    public void openBook(Activity activity, Book book) {
        if (activity == null || book == null) {
            return;
        }
        WaitDialogUtils.showDialog(activity, 1);
        book.getOpenBookChapterList(activity, 0, chapterList -> openBook(activity, book, chapterList));
    }

    /**
     * Opens the book in the reader with this chapter list: its current chapter (the first one
     * when it has none in the list) is fetched if need be, the book is stored, and a reader
     * already open is closed for the new one.
     */
    public void openBook(Activity activity, Book book, List<BookChapter> chapterList) {
        if (activity == null || book == null) {
            return;
        }
        if (chapterList == null || chapterList.isEmpty()) {
            WaitDialogUtils.dismissDialog();
            MyToast.ToashError(activity, InternetUtils.internet(activity) ? R.string.chapterupdateing : R.string.splashactivity_nonet);
            return;
        }
        baseBook = book;
        mChapterList = new ArrayList<>(chapterList);
        BookChapter current = getChapter(book.current_chapter_id);
        if (current == null) {
            current = mChapterList.get(0);
        }
        mCurrentChapter = current;
        book.current_chapter_id = current.chapter_id;
        book.current_chapter_displayOrder = current.display_order;
        if (book.total_chapter < mChapterList.size()) {
            book.total_chapter = mChapterList.size();
        }
        ObjectBoxUtils.addData(book, Book.class);
        IsGetChapter = true;
        final BookChapter opening = current;
        notfindChapter(opening, isSuccess -> {
            WaitDialogUtils.dismissDialog();
            chapterFetched(opening.chapter_id);
            EventBus.getDefault().post(new FinishReadPage());
            Intent intent = new Intent(activity, ReadActivity.class);
            intent.putExtra("book", book);
            activity.startActivity(intent);
        });
    }

    /**
     * Opens a chapter of the book being read in the paged reader, fetching its text first when
     * it is not stored. From the catalogue, the chapter opens at the page it was left at.
     */
    public void openCurrentChapter(Activity activity, boolean isFromCatalog, long chapterId, PageLoader pageLoader) {
        BookChapter chapter = getChapter(chapterId);
        if (chapter == null || pageLoader == null) {
            MyToast.ToashError(activity, InternetUtils.internet(activity) ? R.string.chapterupdateing : R.string.splashactivity_nonet);
            return;
        }
        if (activity instanceof ReadActivity) {
            ((ReadActivity) activity).startBookReadLoad();
        }
        IsGetChapter = true;
        notfindChapter(chapter, isSuccess -> {
            if (activity instanceof ReadActivity) {
                ((ReadActivity) activity).stopBookReadLoad();
            }
            mCurrentChapter = chapter;
            if (isFromCatalog) {
                pageLoader.isChapterOpen = false;
            }
            pageLoader.openChapter(chapter);
            chapterFetched(chapter.chapter_id);
        });
    }

    /**
     * Buys chapters with coins: path is /chapter/buy (novels, id a book id) or /comic-chapter/buy
     * (id a comic id), chapterId the chapter to start from and num how many (-1: that chapter
     * only). The listener gets the ids of the chapters bought, or null when the purchase failed
     * (e.g. 802, too few coins: the server's message is shown).
     */
    public void purchaseSingleChapter(Activity activity, String path, long id, String chapterId, int num, OnPurchaseListener onPurchaseListener) {
        ReaderParams params = new ReaderParams(activity != null ? activity : BWNApplication.applicationContext);
        params.putExtraParams(path.startsWith("/comic") ? "comic_id" : "book_id", id);
        params.putExtraParams("chapter_id", chapterId);
        params.putExtraParams("num", num);
        HttpUtils.getInstance().sendRequestRequestParams(activity, path, params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                long[] ids = null;
                try {
                    JsonArray array = JsonParser.parseString(response).getAsJsonObject().getAsJsonArray("chapter_ids");
                    ids = new long[array.size()];
                    for (int i = 0; i < ids.length; i++) {
                        ids[i] = array.get(i).getAsLong();
                    }
                } catch (Exception ignored) {
                }
                if (onPurchaseListener != null) {
                    onPurchaseListener.purchaseSuc(ids);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (onPurchaseListener != null) {
                    onPurchaseListener.purchaseSuc(null);
                }
            }
        });
    }

    /**
     * Whether the chapter's text is stored: its file exists and is not the preview of a chapter
     * that has been bought since.
     */
    public static boolean isChapterTextReady(BookChapter chapter) {
        if (chapter == null || TextUtils.isEmpty(chapter.chapter_path)) {
            return false;
        }
        File file = new File(chapter.chapter_path);
        return file.isFile() && (chapter.is_preview == 1 || !file.getName().endsWith(PREVIEW_SUFFIX));
    }

    /**
     * Calls back at once with true when the chapter's text is stored, else fetches it first.
     */
    public static void notfindChapter(BookChapter bookChapter, ChapterDownload chapterDownload) {
        if (bookChapter == null) {
            chapterDownload.finish(false);
        } else if (isChapterTextReady(bookChapter)) {
            chapterDownload.finish(true);
        } else {
            getCurrentChapterBean(bookChapter, chapterDownload);
        }
    }

    /**
     * Fetches the chapter from the server (POST /chapter/text) and stores it with its text; the
     * answer's fields (e.g. whether it is still locked) are copied onto bookChapter.
     */
    public static void getCurrentChapterBean(BookChapter bookChapter, ChapterDownload chapterDownload) {
        BWNApplication context = BWNApplication.applicationContext;
        ReaderParams params = new ReaderParams(context);
        params.putExtraParams("book_id", bookChapter.book_id);
        params.putExtraParams("chapter_id", bookChapter.chapter_id);
        HttpUtils.getInstance().sendRequestRequestParams(context.getActivity(), "/chapter/text", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                chapterDownload.finish(saveChapterText(bookChapter, response));
            }

            @Override
            public void onErrorResponse(String error) {
                chapterDownload.finish(false);
            }
        });
    }

    private static boolean saveChapterText(BookChapter chapter, String response) {
        try {
            JsonObject data = JsonParser.parseString(response).getAsJsonObject();
            BookChapter fetched = HttpUtils.getGson().fromJson(data, BookChapter.class);
            JsonElement content = data.get("content");
            String text = content == null || content.isJsonNull() ? "" : content.getAsString();
            copyServerFields(fetched, chapter);
            File file = new File(BWNApplication.applicationContext.getFilesDir(), "book/" + chapter.book_id
                    + "/" + chapter.chapter_id + (chapter.is_preview == 1 ? PREVIEW_SUFFIX : ".txt"));
            if (!FileManager.createFile(file, text.getBytes(StandardCharsets.UTF_8))) {
                return false;
            }
            chapter.chapter_path = file.getAbsolutePath();
            ObjectBoxUtils.addData(chapter, BookChapter.class);
            BookChapter listed = getInstance().getChapter(chapter.chapter_id);
            if (listed != null && listed != chapter) {
                copyServerFields(fetched, listed);
                listed.chapter_path = chapter.chapter_path;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void copyServerFields(BookChapter from, BookChapter to) {
        to.is_preview = from.is_preview;
        to.is_vip = from.is_vip;
        if (from.book_id != 0) {
            to.book_id = from.book_id;
        }
        if (!TextUtils.isEmpty(from.chapter_title)) {
            to.chapter_title = from.chapter_title;
        }
        if (from.next_chapter != 0) {
            to.next_chapter = from.next_chapter;
        }
        if (from.last_chapter != 0) {
            to.last_chapter = from.last_chapter;
        }
        to.chapter_price = from.chapter_price;
        to.chapter_coin_price = from.chapter_coin_price;
        to.author_note = from.author_note;
        if (from.comment_num != null) {
            to.comment_num = from.comment_num;
        }
        if (from.ticket_num != null) {
            to.ticket_num = from.ticket_num;
        }
        if (from.reward_num != null) {
            to.reward_num = from.reward_num;
        }
    }

    /**
     * Fetches the book's catalogue (POST /chapter/catalog) in reading order. Each chapter keeps
     * what is stored of it locally (its text file, page and read mark), the chapters are linked
     * to their neighbours where the server leaves that out, and the list is stored.
     */
    public static void downChapter(Activity activity, long bookId, DownChapter downChapter) {
        ReaderParams params = new ReaderParams(activity != null ? activity : BWNApplication.applicationContext);
        params.putExtraParams("book_id", bookId);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/chapter/catalog", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                List<BookChapter> chapterList = new ArrayList<>();
                try {
                    JsonArray array = JsonParser.parseString(response).getAsJsonObject().getAsJsonArray("list");
                    for (JsonElement element : array) {
                        chapterList.add(HttpUtils.getGson().fromJson(element, BookChapter.class));
                    }
                } catch (Exception e) {
                    downChapter.fail();
                    return;
                }
                Map<Long, BookChapter> stored = new HashMap<>();
                for (BookChapter chapter : ObjectBoxUtils.getBookChapterList(bookId)) {
                    stored.put(chapter.chapter_id, chapter);
                }
                for (int i = 0; i < chapterList.size(); i++) {
                    BookChapter chapter = chapterList.get(i);
                    chapter.book_id = bookId;
                    BookChapter old = stored.get(chapter.chapter_id);
                    if (old != null) {
                        chapter.chapter_path = old.chapter_path;
                        chapter.PagePos = old.PagePos;
                        chapter.is_read = Math.max(old.is_read, chapter.is_read);
                        chapter.chapteritem_begin = old.chapteritem_begin;
                    }
                    if (chapter.last_chapter == 0 && i > 0) {
                        chapter.last_chapter = chapterList.get(i - 1).chapter_id;
                    }
                    if (chapter.next_chapter == 0 && i < chapterList.size() - 1) {
                        chapter.next_chapter = chapterList.get(i + 1).chapter_id;
                    }
                }
                ObjectBoxUtils.addListData(chapterList, BookChapter.class);
                downChapter.success(chapterList);
            }

            @Override
            public void onErrorResponse(String error) {
                downChapter.fail();
            }
        });
    }
}
