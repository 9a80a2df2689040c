/*
 * Shows a book's text as one vertically scrolling list of TxtPage items that can span several
 * chapters, binding each item either as drawn page content or as a full-height placeholder page.
 * Binding an item makes that item's chapter the current one and records it as read. The load
 * methods fetch the chapter before or after the current one through ChapterManager, parse it into
 * pages, and splice those pages onto the front or back of the shared list. The activity's
 * isRefresh and isLoadMore flags keep one load per direction at a time, and each path clears its
 * flag on every exit. Reading position is saved to the book and chapter records, and a shelf
 * refresh event is posted.
 */
package com.teltavik.dom.ui.read.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.base.BaseRecAdapter;
import com.teltavik.dom.base.BaseRecViewHolder;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.eventbus.RefreshShelfCurrent;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.model.ReadHistory;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.dialog.AutoProgress;
import com.teltavik.dom.ui.read.manager.ChapterManager;
import com.teltavik.dom.ui.read.manager.ReadSettingManager;
import com.teltavik.dom.ui.read.page.PageLoader;
import com.teltavik.dom.ui.read.page.PageStyle;
import com.teltavik.dom.ui.read.page.TxtPage;
import com.teltavik.dom.ui.read.page.VerContentView;
import com.teltavik.dom.ui.read.readviewholder.ViewHolderPurchase;
import com.teltavik.dom.ui.read.util.ScreenUtils;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.ui.utils.UiUtils;
import com.teltavik.dom.utils.FileManager;
import com.teltavik.dom.utils.InternetUtils;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ObjectBoxUtils;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.teltavik.dom.utils.ShareUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReadBookVerAdapter extends BaseRecAdapter<TxtPage, ReadBookVerAdapter.ViewHolder> {

    /**
     * Overwritten on every bind and by updateChapter, so it holds the chapter of the most recently
     * bound or switched-to item, not necessarily the one on screen; the load methods read its
     * last_chapter and next_chapter ids.
     */
    public BookChapter currentBookChapter;
    /**
     * Set by updateChapter to the first or last page of the chapter switched to; startTxtPageBean
     * saves its position.
     */
    public TxtPage currentTxtPage;

    private final ReadActivity mContext;
    private final int mPageWidth;
    private final int mDisplayWidth;
    /**
     * Height of one page in pixels; it sizes preview and placeholder items and sets the scroll
     * distance used when jumping across a chapter boundary.
     */
    public int mPageHeight;
    private TextView topChapterTitle;

    /**
     * Auto-scroll loop driven by message 0: each message scrolls the list by the auto speed in
     * pixels and posts the next one 10 ms later. A speed of 3 therefore moves at most about 3 px
     * per 10 ms. When the speed is 0, or auto-progress is stopped or paused, it returns without
     * posting again, so the loop ends and something must send a new message 0 to restart it.
     */
    public Handler autoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (ReadSettingManager.getInstance().getAutoSpeed() == 0) {
                    return;
                }
                if (AutoProgress.getInstance().isStop()) {
                    return;
                }
                if (AutoProgress.getInstance().isPause()) {
                    return;
                }
                // At the bottom of the list it stops auto-progress instead of posting again.
                if (!mContext.isScrollBottom) {
                    mContext.recyclerView.scrollBy(0, ReadSettingManager.getInstance().getAutoSpeed());
                    autoHandler.sendEmptyMessageDelayed(0, 10);
                } else {
                    AutoProgress.getInstance().stop();
                }
            }
        }
    };
    private final Book book;

    /**
     * Starts from ChapterManager's current chapter so initTopLayout has a title before any item is
     * bound. It also styles the activity's shared top title view with the page text color at 12
     * dp.
     */
    public ReadBookVerAdapter(Book book, ReadActivity context, int mPageHeight, List<TxtPage> mContentData) {
        super(mContentData, context);
        this.mContext = context;
        this.book = book;
        currentBookChapter = ChapterManager.getInstance().mCurrentChapter;
        this.mDisplayWidth = ScreenSizeUtils.getInstance(context).getScreenWidth();
        this.mPageWidth = mDisplayWidth - ImageUtil.dp2px(context, 30);
        this.mPageHeight = mPageHeight;

        topChapterTitle = context.topChapterTitle;
        topChapterTitle.setTextColor(PageLoader.mTextColor);
        topChapterTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(12));
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_readbook_ver));
    }

    /**
     * Binding has side effects: it makes the item's chapter current and may record read history,
     * so scrolling in either direction keeps updating the current chapter. Style 0 is normal
     * content, and style 4 is the placeholder page that the load methods insert when a chapter
     * comes back without data. Items of any other style keep whatever visibility the recycled
     * holder already had.
     */
    @Override
    public void onHolder(ViewHolder holder, TxtPage entity, int position) {
        this.currentBookChapter = entity.bookChapter;
        addReadHistory();
        if (entity.pageStyle == 0) {
            holder.itemReadbookVerTryLayout.setVisibility(View.GONE);
            holder.itemReadbookVerContentLayout.setVisibility(View.VISIBLE);
            initContent(holder, entity, position);

            // Runs after drawing so the preview and purchase panel setup uses the chapter just
            // assigned in this bind.
            holder.setPar(currentBookChapter, position);
        } else if (entity.pageStyle == 4) {
            holder.itemReadbookVerContentLayout.setVisibility(View.GONE);
            holder.itemReadbookVerTryLayout.setVisibility(View.VISIBLE);

            // The placeholder fills exactly one page height so it reads as a whole page in the
            // scroll.
            FrameLayout.LayoutParams itemReadbookVerTryLayoutlp = (FrameLayout.LayoutParams) holder.itemReadbookVerTryLayout.getLayoutParams();
            itemReadbookVerTryLayoutlp.height = mPageHeight;
            holder.itemReadbookVerTryLayout.setLayoutParams(itemReadbookVerTryLayoutlp);
            holder.itemReadbookVerTryTips.setTextColor(PageLoader.mTextColor);
            holder.itemReadbookVerTryText.setTextColor(PageLoader.mTextColor);
            // The retry text gets an outlined background in the current text color with a
            // transparent fill.
            holder.itemReadbookVerTryText.setBackground(MyShape.setMyshapeStroke(mContext, 40, 1, PageLoader.mTextColor, Color.TRANSPARENT));
        }
    }

    /**
     * Repaints the activity's top bar from PageLoader's current colors; the divider uses the text
     * color with its alpha component set through UiUtils. The title is left unchanged while there
     * is no current chapter.
     */
    public void initTopLayout() {
        mContext.read_top_title_lay.setBackgroundColor(PageLoader.mBgColor);
        mContext.read_top_title_line.setBackgroundColor(UiUtils.setAlphaComponent(PageLoader.mTextColor, 30));
        topChapterTitle.setTextColor(PageLoader.mTextColor);
        if (currentBookChapter != null) {
            topChapterTitle.setText(currentBookChapter.chapter_title);
        }
    }


    public class ViewHolder extends BaseRecViewHolder {

        private View activity_read_purchase;
        private FrameLayout itemReadbookVerLayout;
        private RelativeLayout itemReadbookVerContentLayout;
        private VerContentView itemReadbookVerContentLayoutContent;
        private RelativeLayout itemReadbookVerTryLayout;
        private TextView itemReadbookVerTryTips;
        private TextView itemReadbookVerTryText;
        /**
         * Created the first time this holder shows a preview chapter and rebound afterwards, so
         * one purchase panel controller lives per holder; it stays null for holders that never
         * showed a preview.
         */
        public ViewHolderPurchase viewHolderPurchase;
        public BookChapter bookChapter;

        /**
         * A preview chapter (is_preview 1) pins the content to one page height and shows the
         * purchase panel above a bottom margin of PageLoader.mTitlePara. Any other chapter wraps
         * its content and hides the panel. Both branches write the layout params back, so a
         * recycled holder never keeps the previous chapter's sizing.
         */
        public void setPar(BookChapter bookChapter, int position) {
            this.bookChapter=bookChapter;
            FrameLayout.LayoutParams itemReadbookVerContentLayoutlp = (FrameLayout.LayoutParams) itemReadbookVerContentLayout.getLayoutParams();
            RelativeLayout.LayoutParams activity_read_purchaselp = (RelativeLayout.LayoutParams) activity_read_purchase.getLayoutParams();
            if (bookChapter.is_preview == 1) {
                itemReadbookVerContentLayoutlp.height = mPageHeight;
                activity_read_purchaselp.bottomMargin = PageLoader.mTitlePara;
                this.activity_read_purchase.setVisibility(View.VISIBLE);

                if (viewHolderPurchase == null) {
                    viewHolderPurchase = new ViewHolderPurchase(position,activity_read_purchase, (ReadActivity) ReadBookVerAdapter.this.activity, bookChapter);
                }else {
                    viewHolderPurchase.setBookChapter(bookChapter,position);
                }
            } else {
                itemReadbookVerContentLayoutlp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                activity_read_purchase.setVisibility(View.GONE);
            }
            this.activity_read_purchase.setLayoutParams(activity_read_purchaselp);
            itemReadbookVerContentLayout.setLayoutParams(itemReadbookVerContentLayoutlp);
        }

        public ViewHolder(View view) {
            super(view);
            activity_read_purchase = view.findViewById(R.id.activity_read_purchase);
            itemReadbookVerLayout = view.findViewById(R.id.item_readbook_ver_layout);
            itemReadbookVerContentLayout = view.findViewById(R.id.item_readbook_ver_content_layout);
            itemReadbookVerContentLayoutContent = view.findViewById(R.id.item_readbook_ver_content_layout_content);

            itemReadbookVerTryLayout = view.findViewById(R.id.item_readbook_ver_try_layout);
            itemReadbookVerTryTips = view.findViewById(R.id.item_readbook_ver_try_tips);
            itemReadbookVerTryText = view.findViewById(R.id.item_readbook_ver_try_text);

            // Tapping the placeholder restarts scroll-page mode with the adapter's
            // currentBookChapter as it is at click time, not with the chapter this holder was
            // bound to.
            itemReadbookVerTryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startScrollPageMode(currentBookChapter, false, false, true);
                }
            });
        }
    }


    /**
     * Drawing is delegated to VerContentView, which receives the page, the book and the chapter
     * current after this bind.
     */
    private void initContent(ViewHolder holder, TxtPage entity, int position) {
        holder.itemReadbookVerContentLayoutContent.drawContent(entity, book,currentBookChapter );
    }

    /**
     * Passes isNotify false, so only the background and top bar are painted and nothing is rebound
     * or re-paginated. Night mode takes the NIGHT colors over the saved page style.
     */
    public void firstSet(ReadSettingManager readSettingManager) {
        if (readSettingManager.isNightMode()) {
            setSize(false, PageStyle.NIGHT.getBgColor(), PageStyle.NIGHT.getFontColor(), readSettingManager.getTextSize(), readSettingManager.getLineSpacingMode());
        } else {
            setSize(false, readSettingManager.getPageStyle().getBgColor(), readSettingManager.getPageStyle().getFontColor(), readSettingManager.getTextSize(), readSettingManager.getLineSpacingMode());
        }
    }

    /**
     * A zero argument means "unchanged". bgColor is a color resource id resolved through
     * ContextCompat and applied to the first container in scRecyclerViewLayouts. With isNotify, a
     * color change rebinds every item, and a text size or line spacing change restarts scroll-page
     * mode so pages are rebuilt. If both size and spacing are nonzero, that restart runs twice.
     * The top bar is always repainted.
     */
    public void setSize(boolean isNotify, int bgColor, int fontColor, int textSize, float lineSpacePara) {
        if (bgColor != 0 || fontColor != 0) {
            if (bgColor != 0) {
                mContext.scRecyclerViewLayouts.get(0).setBackgroundColor(ContextCompat.getColor(mContext, bgColor));
            }
            if (isNotify) {
                notifyDataSetChanged();
            }
        }
        if (textSize != 0) {
            if (isNotify) {
                mContext.startScrollPageMode(currentBookChapter, false, true, false);
            }
        }
        if (lineSpacePara != 0.0F) {
            if (isNotify) {
                mContext.startScrollPageMode(currentBookChapter, false, true, false);
            }
        }
        initTopLayout();

    }

    /**
     * Passes zero size and spacing, so only colors change; leaving night mode returns to the last
     * light page style, not the default.
     */
    public void setNightMode(boolean isNotify, boolean isNight) {
        if (isNight) {
            setSize(isNotify, PageStyle.NIGHT.getBgColor(), PageStyle.NIGHT.getFontColor(), 0, 0.0F);
        } else {
            setSize(isNotify, ReadSettingManager.getInstance().getLastLightPageStyle().getBgColor(), ReadSettingManager.getInstance().getLastLightPageStyle().getFontColor(), 0, 0.0F);
        }
    }

    /**
     * Saves the current page's position first, because restarting scroll-page mode rebuilds the
     * page list.
     */
    public void startTxtPageBean() {
        saveBook(currentTxtPage);
        mContext.startScrollPageMode(currentBookChapter, false, true, false);
    }


    //第一次访问章节的数据
    public List<TxtPage> loadPageList(BookChapter bookChapter, boolean isPayWxAd) {
        // The result is never empty. A missing chapter file or any exception while reading or
        // paginating yields a single default TxtPage, so callers can always compute an insert size
        // of at least one.
        List<TxtPage> pages = new ArrayList<>();
        try {
            if (!FileManager.isExistLocalBookTxtPath(bookChapter)) {
                pages.add(new TxtPage());
                return pages;
            }
            BufferedReader reader = new BufferedReader(new FileReader(bookChapter.getChapter_path()));
            List<TxtPage> txtPages = PageLoader.loadPages(bookChapter, reader);
            // Raw pages from the file go through PageLoader.lordChapterPage before being returned.
            List<TxtPage> lordChapterPage = PageLoader.lordChapterPage(txtPages, bookChapter, true);
            pages.addAll(lordChapterPage);
        } catch (Exception e) {
            pages.add(new TxtPage());
        }
        return pages;
    }


    /**
     * Runs on every bind but writes only when the bound chapter is a different object from the
     * last one recorded (reference comparison). It then marks the chapter read, stores it, and
     * adds a read-history entry for the book.
     */
    private void addReadHistory() {
        if (currentBookChapter != bookChapterYetHttp) {
            currentBookChapter.is_read = 1;
            ObjectBoxUtils.addData(currentBookChapter, BookChapter.class);
            bookChapterYetHttp = currentBookChapter;
            ReadHistory.addReadHistory(mContext, 0, book.book_id, currentBookChapter.chapter_id);
        }
    }

    /**
     * The chapter object most recently recorded by addReadHistory.
     */
    private BookChapter bookChapterYetHttp;
    /**
     * Does nothing when the page or the book is null. Otherwise it stores the book's current
     * chapter id and display order, stores the page position on the chapter, and then posts
     * RefreshShelfCurrent so the shelf picks up the new progress.
     */
    public void saveBook(TxtPage txtPageBean) {
        if (txtPageBean == null) {
            return;
        }
        if (book == null) {
            return;
        }
        book.is_read = 1;
        book.isRecommend = false;
        book.current_chapter_id = currentBookChapter.chapter_id;
        book.current_chapter_displayOrder = currentBookChapter.display_order;
        ObjectBoxUtils.addData(book, Book.class);
        currentBookChapter.PagePos = txtPageBean.position;
        ObjectBoxUtils.addData(currentBookChapter, BookChapter.class);
        //书籍列表刷新
        EventBus.getDefault().post(new RefreshShelfCurrent(0, book));
    }


    /**
     * Finds the first and last items equal to the given page under TxtPage.equals and returns that
     * span as a subList view backed by the adapter list, or null when there is no match. Matches
     * at 3 and 7 give subList(3, 8), five items.
     */
    public List<TxtPage> getTxtPages(TxtPage page) {
        int indexFont = list.indexOf(page);
        int indexLast = list.lastIndexOf(page);
        if (indexFont == -1 || indexLast == -1) {
            return null;
        }
        return list.subList(indexFont, indexLast + 1);
    }


    /**
     * Moves reading to the previous chapter. If its pages are already in the list, it rebinds,
     * jumps there when isBar is set, and updates the current chapter. Otherwise it downloads the
     * chapter, prepends its pages and keeps the view in place. isRefresh is set first and cleared
     * on every exit, so a second call while one is running returns at once.
     */
    public void getLoadUp(boolean isBar, boolean isTxtScrollComplete, boolean isFree) {///阅读上一章
        if (mContext.isRefresh) {
            return;
        }
        mContext.isRefresh = true;

        if (currentBookChapter == null) {
            mContext.isRefresh = false;
            return;
        }
        if (list.isEmpty()) {
            mContext.isRefresh = false;
            return;
        }
        long last_chapter = currentBookChapter.last_chapter;
        // A last_chapter of 0 means there is no previous chapter. The refresh indicator is closed,
        // and the start-of-book toast appears only when isBar is false.
        if (last_chapter == 0) {
            mContext.refreshLayout.finishRefresh();
            mContext.isRefresh = false;
            if (!isBar) {
                MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.ReadActivity_startpage));
            }
            return;
        }
        // A chapter id with no loaded chapter record shows a toast that depends on whether the
        // network is reachable.
        BookChapter chapter = ChapterManager.getInstance().getChapter(last_chapter);
        if (chapter == null) {
            mContext.isRefresh = false;
            MyToast.ToashError(activity, LanguageUtil.getString(activity, InternetUtils.internet(activity) ? R.string.chapterupdateing : R.string.splashactivity_nonet));
            return;
        }

        // Looks for pages by chapter id, using a TxtPage built from the id as the search key.
        if (list.contains(new TxtPage(last_chapter))) {
            mContext.isRefresh = false;
            notifyDataSetChanged();
            if (isBar) {
                mContext.readLayoutManager.scrollToPositionWithOffset(list.indexOf(new TxtPage(last_chapter)), 0);
            }
            updateChapter(true, isBar, chapter, last_chapter);
            return;
        }

        // The jump loaders set LordNext true; the background preloaders further down set it false.
        Constant.LordNext = true;
        ChapterManager.notfindChapter(chapter, new ChapterManager.ChapterDownload() {
            @Override
            public void finish(boolean isData) {
                int addSize = 0;
                if (isData) {
                    List<TxtPage> pages = loadPageList(chapter, isFree);
                    addSize = pages.size();
                    // Prepending shifts every existing item down by addSize. Scrolling to addSize
                    // puts the page that was on top back on top. The view then smooth-scrolls up
                    // by one page height less 30 dp when isTxtScrollComplete is set, or else by 5
                    // px, to reveal the end of the new chapter. For example, a 2000 px page with
                    // 30 dp at 90 px scrolls up 1910 px.
                    list.addAll(0, pages);
                } else {
                    list.add(0, PageLoader.getNewEmptyPage(chapter, 0, 4));
                    addSize = 1;
                }

                notifyDataSetChanged();
                if (!isBar) {
                    mContext.readLayoutManager.scrollToPositionWithOffset(addSize, 0);
                    if (isTxtScrollComplete) {
                        mContext.recyclerView.smoothScrollBy(0, -(mPageHeight - ImageUtil.dp2px(mContext, 30)));
                    } else {
                        mContext.recyclerView.smoothScrollBy(0, -5);
                    }
                } else {
                    // isBar jumps straight to index 0, the start of the prepended chapter.
                    mContext.readLayoutManager.scrollToPositionWithOffset(0, 0);
                }

                updateChapter(true, isBar, chapter, last_chapter);
                mContext.isRefresh = false;
            }
        });
    }


    /**
     * Mirrors getLoadUp for the next chapter, guarded by isLoadMore. With no next chapter it
     * closes the load-more indicator and opens the end screen unless isBar is set.
     */
    public void getLoadDown(boolean isBar, boolean isTxtScrollComplete, boolean isFree) {///阅读下一章
        if (mContext.isLoadMore) {
            return;
        }
        mContext.isLoadMore = true;
        if (currentBookChapter == null) {
            mContext.isLoadMore = false;
            return;
        }
        if (list.isEmpty()) {
            mContext.isLoadMore = false;
            return;
        }

        long next_chapter = currentBookChapter.next_chapter;
        if (next_chapter == 0) {
            mContext.refreshLayout.finishLoadMore();
            mContext.isLoadMore = false;
            if (!isBar) {
                mContext.openEndActivity(false);
            }
            return;
        }
        BookChapter chapter = ChapterManager.getInstance().getChapter(next_chapter);
        if (chapter == null) {
            mContext.isLoadMore = false;

            MyToast.ToashError(activity, LanguageUtil.getString(activity, InternetUtils.internet(activity) ? R.string.chapterupdateing : R.string.splashactivity_nonet));
            return;
        }

        if (list.contains(new TxtPage(next_chapter))) {
            notifyDataSetChanged();
            if (isBar) {
                mContext.readLayoutManager.scrollToPositionWithOffset(list.indexOf(new TxtPage(next_chapter)), 0);
            }
            updateChapter(false, isBar, chapter, next_chapter);
            mContext.isLoadMore = false;
            return;
        }
        Constant.LordNext = true;
        ChapterManager.notfindChapter(chapter, new ChapterManager.ChapterDownload() {
            @Override
            public void finish(boolean isData) {
                int addSize = 0;
                if (isData) {
                    List<TxtPage> pages = loadPageList(chapter, isFree);
                    addSize = pages.size();
                    // Appending leaves existing positions unchanged, so no compensating scroll is
                    // needed.
                    list.addAll(pages);
                } else {
                    list.add(PageLoader.getNewEmptyPage(chapter, 0, 4));
                    addSize = 1;
                }
                // The contains check above guarantees this chapter had no pages, so its first
                // index is the old list size. With 12 items and 5 new pages, this notifies an
                // insert of 5 at index 12.
                notifyItemRangeInserted(list.indexOf(new TxtPage(next_chapter)), addSize);
                if (!isBar) {
                    if (isTxtScrollComplete) {
                        // Scrolls down by one page height less 30 dp, or by 5 px, to bring the new
                        // chapter into view.
                        mContext.recyclerView.smoothScrollBy(0, mPageHeight - ImageUtil.dp2px(mContext, 30));
                    } else {
                        mContext.recyclerView.smoothScrollBy(0, 5);
                    }
                } else {
                    mContext.readLayoutManager.scrollToPositionWithOffset(list.indexOf(new TxtPage(next_chapter)), 0);
                }

                updateChapter(false, isBar, chapter, next_chapter);
                mContext.isLoadMore = false;
            }
        });
    }

    /**
     * Closes the matching indicator, refresh for the previous chapter or load-more for the next.
     * If the chapter really changed, it becomes current and currentTxtPage points into it. Moving
     * up by scrolling lands on the last page of the previous chapter, while isBar or the next
     * chapter lands on the first page. The activity's progress is then updated. indexFont is read
     * before any change, which holds because the list is not modified here.
     */
    private void updateChapter(boolean isLast, boolean isBar, BookChapter chapter, long lastNeXtId) {
        int indexFont = list.indexOf(new TxtPage(lastNeXtId));
        if (isLast) {
            mContext.refreshLayout.finishRefresh();
            if (currentBookChapter.chapter_id != chapter.chapter_id) {
                currentBookChapter = chapter;
                if (!isBar) {
                    int indexLast = list.lastIndexOf(new TxtPage(lastNeXtId));
                    if (indexLast != -1) {
                        currentTxtPage = list.get(indexLast);
                    }

                } else {
                    if (indexFont != -1) {
                        currentTxtPage = list.get(indexFont);
                    }
                }
                mContext.setSkipProgress(chapter);
            }
        } else {
            mContext.refreshLayout.finishLoadMore();
            if (currentBookChapter.chapter_id != chapter.chapter_id) {
                currentBookChapter = chapter;
                if (indexFont != -1) {
                    currentTxtPage = list.get(indexFont);
                }
                mContext.setSkipProgress(chapter);
            }
        }
        // Repainted even when the chapter did not change, so the title tracks the current chapter.
        initTopLayout();
    }


    /**
     * Preloads the previous chapter without changing the current chapter. It returns early when
     * there is no previous chapter, the list is empty, the pages are already present, or the
     * chapter is a preview while the AUTOBUY preference is true.
     */
    public void updateLatsChapter(boolean ishand, int integer, boolean isFout) {
        if (mContext.isRefresh) {
            return;
        }
        mContext.isRefresh = true;

        if (currentBookChapter == null) {
            mContext.isRefresh = false;
            return;
        }
        if (currentBookChapter.last_chapter == 0) {
            mContext.isRefresh = false;
            return;
        }
        if (list.isEmpty()) {
            mContext.isRefresh = false;
            return;
        }
        if (list.contains(new TxtPage(currentBookChapter.last_chapter))) {
            mContext.isRefresh = false;
            return;
        }

        Constant.LordNext = false;
        BookChapter bookChapter = ChapterManager.getInstance().getChapter(currentBookChapter.last_chapter);
        if (bookChapter == null) {
            mContext.isRefresh = false;
            MyToast.ToashError(activity, LanguageUtil.getString(activity, InternetUtils.internet(activity) ? R.string.chapterupdateing : R.string.splashactivity_nonet));
            return;
        }
        // Preview chapters are skipped while the AUTOBUY preference is true, so no pages are
        // inserted for them.
        if (bookChapter.is_preview == 1 && ShareUtils.getSetBoolean(BWNApplication.applicationContext, "AUTOBUY", false)) {
            mContext.isRefresh = false;
            return;
        }
        ChapterManager.notfindChapter(bookChapter, new ChapterManager.ChapterDownload() {
            @Override
            public void finish(boolean isData) {
                int addSize = 0;
                if (isData) {
                    List<TxtPage> pages = loadPageList(bookChapter, isFout);
                    addSize = pages.size();
                    list.addAll(0, pages);
                } else {
                    list.add(0, PageLoader.getNewEmptyPage(bookChapter, 0, 4));
                    addSize = 1;
                }

                ReadBookVerAdapter.this.notifyDataSetChanged();
                // Keeps the reader's page on screen after the prepend by adding addSize to the old
                // position. With ishand set, it uses the caller's integer position. Otherwise it
                // uses the first visible item and its top offset. For example, 6 new pages with
                // item 2 at top -150 scroll to item 8 at offset -150.
                int firstVisibleItemPosition = mContext.readLayoutManager.findFirstVisibleItemPosition();
                View firstVisibleView = mContext.readLayoutManager.getChildAt(0);
                if (ishand) {
                    mContext.readLayoutManager.scrollToPositionWithOffset(addSize + integer, 0);
                } else {
                    mContext.readLayoutManager.scrollToPositionWithOffset(addSize + firstVisibleItemPosition, firstVisibleView == null ? 0 : firstVisibleView.getTop());
                }
                mContext.isRefresh = false;
                mContext.refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Background preload of the next chapter, guarded by isLoadMore, with the same skip rules as
     * updateLatsChapter. Pages are appended, so existing positions do not shift.
     */
    public void updateNextChapter(boolean ishand, int integer, boolean isFout) {
        if (mContext.isLoadMore) {
            return;
        }
        mContext.isLoadMore = true;

        // Copied to a local so the download callback uses this chapter's next id even if a bind
        // replaces currentBookChapter before the callback runs.
        BookChapter current = currentBookChapter;
        if (current == null) {
            mContext.isLoadMore = false;
            return;
        }

        if (current.next_chapter == 0) {
            mContext.isLoadMore = false;
            return;
        }
        if (list.isEmpty()) {
            mContext.isLoadMore = false;
            return;
        }

        if (list.contains(new TxtPage(current.next_chapter))) {
            mContext.isLoadMore = false;
            return;
        }

        Constant.LordNext = false;
        BookChapter bookChapter = ChapterManager.getInstance().getChapter(current.next_chapter);
        if (bookChapter == null) {
            mContext.isLoadMore = false;
            MyToast.ToashError(activity, LanguageUtil.getString(activity, InternetUtils.internet(activity) ? R.string.chapterupdateing : R.string.splashactivity_nonet));
            return;
        }
        if (bookChapter.is_preview == 1 && ShareUtils.getSetBoolean(BWNApplication.applicationContext, "AUTOBUY", false)) {
            mContext.isLoadMore = false;
            return;
        }
        ChapterManager.notfindChapter(bookChapter, new ChapterManager.ChapterDownload() {
            @Override
            public void finish(boolean isData) {
                ////记录上屏幕显示的第几个item/以及偏移量
                int firstVisibleItemPosition = mContext.readLayoutManager.findFirstVisibleItemPosition();
                View firstVisibleView = mContext.readLayoutManager.getChildAt(0);
                int addSize = 0;
                if (isData) {
                    List<TxtPage> pages = loadPageList(bookChapter, isFout);
                    addSize = pages.size();
                    list.addAll(pages);
                } else {
                    list.add(PageLoader.getNewEmptyPage(bookChapter, 0, 4));
                    addSize = 1;
                }

                notifyItemRangeInserted(list.indexOf(new TxtPage(current.next_chapter)), addSize);
                // Unless ishand is set, the view returns to the first visible item and offset
                // captured before the insert, so appending does not move what the reader sees.
                if (!ishand) {
                    mContext.readLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, firstVisibleView == null ? 0 : firstVisibleView.getTop());
                }
                mContext.isLoadMore = false;
                mContext.refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Returns null when the item at that position is not currently laid out, or when its holder
     * has never shown a preview chapter. The cast assumes every holder in the list is this
     * adapter's ViewHolder.
     */
    public ViewHolderPurchase getViewHolderPurchase(RecyclerView recyclerView, int bookItem) {
        ViewHolder viewHolderForAdapterPosition = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(bookItem);
        if (viewHolderForAdapterPosition != null) {
            return viewHolderForAdapterPosition.viewHolderPurchase;
        }
        return null;
    }
}
