package com.teltavik.dom.ui.read.page;

import com.teltavik.dom.eventbus.RefreshShelfCurrent;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.manager.ChapterManager;
import com.teltavik.dom.utils.ObjectBoxUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The page loader of a book from the server: its chapter list is ChapterManager's, and each
 * chapter's text is the file ChapterManager stored when it fetched the chapter (see
 * ChapterManager.isChapterTextReady). The reading position is kept on the book and its chapters
 * in the local store.
 */
public class NetPageLoader extends PageLoader {

    public NetPageLoader(ReadActivity context, PageView pageView, Book collBook) {
        super(context, pageView, collBook);
    }

    /**
     * The chapter list is ready: the current chapter opens unless it is open already. isUpdate
     * also asks for the chapters the book has and the list lacks.
     */
    @Override
    public void refreshChapterList(boolean isUpdate) {
        isChapterListPrepare = true;
        if (mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(mChapterList);
        }
        if (isUpdate) {
            mContext.getBookCompleteChapter();
        }
        if (!isChapterOpen()) {
            openChapter();
        }
    }

    @Override
    public void openChapter(BookChapter chapter) {
        if (chapter == null) {
            return;
        }
        BookChapter listed = ChapterManager.getInstance().getChapter(chapter.chapter_id);
        bookChapter = listed != null ? listed : chapter;
        mLastChapter_id = mCurChapter_id;
        skipToChapter(bookChapter.chapter_id);
    }

    /**
     * A chapter whose text could not be had opens as an empty page with the retry button.
     */
    @Override
    public void openChapter() {
        super.openChapter();
        if (mStatus == STATUS_FINISH && mCurPage != null && mCurPage.pageStyle == 4) {
            mStatus = STATUS_EMPTY;
            mPageView.drawCurPage(false);
        }
    }

    /**
     * Keeps ChapterManager on the chapter being read, and once its pages are in, fetches and lays
     * out the chapters before and after it.
     */
    @Override
    public void chapterChangeCallback() {
        super.chapterChangeCallback();
        if (bookChapter != null) {
            ChapterManager.getInstance().mCurrentChapter = bookChapter;
        }
        if (mStatus == STATUS_FINISH && mPageMode != PageMode.SCROLL) {
            preLoadLastAndNextChapter();
        }
    }

    @Override
    protected boolean hasChapterData(BookChapter chapterTemporary) {
        return ChapterManager.isChapterTextReady(chapterTemporary);
    }

    @Override
    public BufferedReader getChapterReader(BookChapter chapterTemporary) throws Exception {
        return new BufferedReader(new InputStreamReader(new FileInputStream(chapterTemporary.chapter_path), StandardCharsets.UTF_8));
    }

    /**
     * Lays the pages out for the view's size. Once the view is ready the current chapter opens;
     * a chapter already open is laid out again at the new size on the same page.
     */
    @Override
    void prepareDisplay(int w, int h) {
        boolean resized = w != mDisplayWidth || h != mDisplayHeight;
        super.prepareDisplay(w, h);
        if (!mPageView.isPrepare) {
            return;
        }
        if (!isChapterOpen()) {
            openChapter();
        } else if (resized && mStatus == STATUS_FINISH) {
            setTextSize(mTextSize);
        } else if (resized) {
            mPageView.drawCurPage(false);
        }
    }

    /**
     * Saves where the reader is: the book's current chapter and that chapter's page. The next
     * openChapter then restores this page.
     */
    @Override
    public void saveRecord() {
        super.saveRecord();
        if (mCollBook == null || bookChapter == null || mCurPage == null || mChapterList.isEmpty()) {
            return;
        }
        mCollBook.is_read = 1;
        mCollBook.isRecommend = false;
        mCollBook.current_chapter_id = bookChapter.chapter_id;
        mCollBook.current_chapter_displayOrder = bookChapter.display_order;
        ObjectBoxUtils.addData(mCollBook, Book.class);
        saveCurrentChapterPos();
        EventBus.getDefault().post(new RefreshShelfCurrent(0, mCollBook));
    }
}
