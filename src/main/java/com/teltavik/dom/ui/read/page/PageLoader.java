/*
 * Splits a book's chapters into pages and draws them for a reader view. Chapter text comes from a
 * reader that subclasses supply; it is measured with shared static paints and cut into TxtPage
 * lists. Those lists are kept as previous, current and next chapter caches and drawn onto bitmaps
 * that PageView hands in. Page turns go through next and prev, which move within mCurPageList, or
 * else rotate the caches or load a neighbouring chapter through loadPageList, and then ask
 * PageView to redraw. Layout metrics, colours and paints are static, so every loader instance and
 * the static loadPages and drawContent share them, and prepareDisplay must set the visible size
 * before any chapter is paginated. mStatus codes and each page's pageStyle decide what drawContent
 * renders.
 */
package com.teltavik.dom.ui.read.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.model.BookMarkBean;
import com.teltavik.dom.model.ReadHistory;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.animation.HorizonPageAnim;
import com.teltavik.dom.ui.read.manager.ChapterManager;
import com.teltavik.dom.ui.read.manager.ReadSettingManager;
import com.teltavik.dom.ui.read.util.ScreenUtils;
import com.teltavik.dom.ui.read.util.StringUtils;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ObjectBoxUtils;
import com.teltavik.dom.utils.ShareUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses decide where chapter text comes from (hasChapterData, getChapterReader), how a given
 * chapter is opened and how the chapter list is refreshed; pagination, caching and drawing live
 * here.
 */
public abstract class PageLoader {

    // 当前页面的状态
    public static final int STATUS_LOADING = 1;     // 正在加载
    public static final int STATUS_FINISH = 2;      // 加载完成
    /**
     * canTurnPage turns this status back into STATUS_LOADING while refusing the turn.
     */
    public static final int STATUS_ERROR = 3;       // 加载错误 (即网络错误)
    public static final int STATUS_EMPTY = 4;       // 空数据
    public static final int STATUS_PARING = 5;      // 正在解析(图片下载中)
    public static final int STATUS_PARSE_ERROR = 6;  // 解析错误(图片下载失败)
    public static final int STATUS_CATEGORY_EMPTY = 7;// 获取到的目录为空

    // 默认的显示参数配置
    public static final int DEFAULT_MARGIN_WIDTH = 15; // 默认的页面宽度
    /**
     * Both margins are in dp and converted to pixels in initData; prepareDisplay subtracts each of
     * them twice from the display size.
     */
    public static final int DEFAULT_MARGIN_HEIGHT = 30;// 默认页面高度
    /**
     * Added, in dp converted to pixels, to the body text size to get mTitleSize.
     */
    public static final int EXTRA_TITLE_SIZE = 4;
    public static final int DEFAULT_TIP_SIZE = 12;

    //当前页的状态
    public int mStatus = STATUS_LOADING;

    // 上下文
    protected ReadActivity mContext;
    // 页面的显示类
    public final PageView mPageView;
    // 当前小说
    public Book mCollBook;

    //书籍的章节列表
    public List<BookChapter> mChapterList;
    //当前章节
    public BookChapter bookChapter;

    // 上一章的页面列表缓存
    public List<TxtPage> mPrePageList;
    // 当前章节的页面列表
    public List<TxtPage> mCurPageList;
    // 下一章的页面列表缓存
    public List<TxtPage> mNextPageList;
    // 当前显示的页
    public TxtPage mCurPage;
    // 取消页
    public TxtPage mCancelPage;
    //页面切换监听器
    protected OnPageChangeListener mPageChangeListener;
    //当前章节id
    public long mCurChapter_id;
    //上一章节id 用来倒回
    public long mLastChapter_id;
    //章节目录准备完毕
    protected boolean isChapterListPrepare;

    //是否 打开一个章节
    public boolean isChapterOpen = false;

    //是否第一次 刚打开
    public boolean isFirstOpen = true;

    //当前状态
    public PageMode mPageMode;

    //书签id 用来获取打开章节页
    public long markId;

    // 书籍绘制相关参数
    // 字体的颜色
    public static int mTextColor;
    /**
     * Set by the constructor when the book language is neither "zh" nor "tw", and read by
     * initDrawPaint to choose a serif typeface; being static, the last constructed loader decides
     * it for all.
     */
    private static boolean IsNoZh;
    // 标题的大小
    static public int mTitleSize;
    // 字体的大小
    static public int mTextSize;
    //行间距
    static public float LineSpacing;

    // 背景颜色
    public static int mBgColor;

    // 绘制内容的宽
    static public int mVisibleWidth;
    // 绘制内容的高
    static public int mVisibleHeight;
    public int percentMarginHeight;
    //标题的行间距
    static public int mTitleInterval;
    //正文的行间距
    static public int mTextInterval;
    // 可显示的页面宽
    public int mDisplayWidth;
    // 可显示的页面高
    public int mDisplayHeight;
    // 间距
    public static int mMarginWidth;         //页面左右留白宽度
    /**
     * Unlike mMarginWidth this is per instance, but prepareDisplay still writes the shared static
     * mVisibleHeight from it.
     */
    public int mMarginHeight;        //页面上下留白高度
    // 当标题的时候，每一行的间距
    static public int mTitlePara;
    // 每一行的间距
    static public int mTextPara;
    // 电池的画笔
    public Paint mBatteryPaint;
    //提示文字画笔
    public Paint mTipPaint;
    // 绘制标题的画笔
    static public Paint mTitlePaint;
    // 绘制小说内容的画笔
    public static TextPaint mTextPaint;
    //绘制背景的画笔
    public Paint mBgPaint;
    // 电池的电量
    public int mBatteryLevel = 0;

    /**
     * Baseline y of the first title line and of the book name; computed in initBgPSize, which runs
     * last in the constructor.
     */
    public static int Title_height;
    public static int isNotchEnable;
    public static int LeftMagin;

    /**
     * Title_height is the notch value plus twice a 10dp gap; for example, with isNotchEnable 0 at
     * density 3, LeftMagin is 30px and Title_height is 0 + 2 * 30 = 60px.
     */
    public void initBgPSize(ReadActivity activity) {
        isNotchEnable = activity.isNotchEnable;
        LeftMagin = ImageUtil.dp2px(activity, 10);
        percentMarginHeight = ScreenUtils.dpToPx(6);
        Title_height = isNotchEnable + LeftMagin * 2;
    }

    // 正文与标题单行文字的高度
    public static float textHeight, titleHeight;

    /**
     * Order matters here: the language, and with it IsNoZh, is settled before initData and
     * initPaint build the text paint, initData must run before initPaint because the paints take
     * their sizes from it, and prepareBook reads bookChapter.chapter_id, so ChapterManager must
     * already hold a current chapter.
     */
    public PageLoader(ReadActivity context, PageView pageView, Book collBook) {
        mPageView = pageView;
        mContext = context;
        mCollBook = collBook;
        mChapterList = ChapterManager.getInstance().mChapterList;
        bookChapter = ChapterManager.getInstance().mCurrentChapter;
        // An empty book language falls back to the app language and is written back onto the book.
        mCollBook.language = TextUtils.isEmpty(mCollBook.language) ? LanguageUtil.getLANGUAGE(context) : mCollBook.language;
        IsNoZh = !mCollBook.language.equals("zh") && !mCollBook.language.equals("tw");
        initData();
        // 初始化画笔
        initPaint();
        // PageView 设置配置参数
        initPageView();
        prepareBook();
        initBgPSize(context);
    }

    //设置配置参数
    public void initData() {
        //获取配置参数
        mPageMode = ReadSettingManager.getInstance().getPageMode();

        // Margins are converted to pixels once here; later text-size changes do not touch them.
        mMarginWidth = ScreenUtils.dpToPx(DEFAULT_MARGIN_WIDTH);
        mMarginHeight = ScreenUtils.dpToPx(DEFAULT_MARGIN_HEIGHT);
        LineSpacing = ReadSettingManager.getInstance().getLineSpacingMode();
        setUpTextParams(ReadSettingManager.getInstance().getTextSize());
        // 初始化电池
        mBatteryLevel = ((BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * LineSpacing must already be set, because the spacing values are recomputed from the new size
     * and the current spacing setting.
     */
    public void setUpTextParams(int textSize) {
        mTextSize = textSize;
        mTitleSize = textSize + ScreenUtils.dpToPx(EXTRA_TITLE_SIZE);
        setUpLineSpacingParams(LineSpacing);
    }

    /**
     * Worked example at density 3 with text size 48 and setting 1.0: mTitleSize is 48 + 12 = 60,
     * mTextInterval 24, mTitleInterval 30, mTextPara (int)(48 * 1.0 * 1.25) = 60 and mTitlePara
     * 60; loadPages and drawContent both read these, so pagination and drawing agree.
     */
    public void setUpLineSpacingParams(float setting) {
        LineSpacing = setting;
        mTextInterval = (int) (mTextSize * setting / 2);
        mTitleInterval = (int) (mTitleSize * setting / 2);
        mTextPara = (int) (mTextSize * setting * 1.25);
        mTitlePara = (int) (mTitleSize * setting);
    }

    // 初始化画笔
    public void initPaint() {
        // 画笔
        mTipPaint = new Paint();
        // mTextColor may still hold a stale or default value here; setNightMode at the end
        // recolours every paint from the chosen page style.
        mTipPaint.setColor(mTextColor);
        mTipPaint.setTextAlign(Paint.Align.LEFT); // 绘制的起始点
        mTipPaint.setTextSize(ScreenUtils.dpToPx(DEFAULT_TIP_SIZE));
        mTipPaint.setAntiAlias(true);
        mTipPaint.setSubpixelText(true);
        initDrawPaint();

        Paint battery = new Paint(Paint.ANTI_ALIAS_FLAG);
        battery.setFakeBoldText(true);
        battery.setTextAlign(Paint.Align.LEFT); // 绘制的起始点
        battery.setColor(mTextColor);
        // 初始化背景画笔
        mBgPaint = new Paint();
        mBgPaint.setColor(mBgColor);
        // 初始化电池画笔
        mBatteryPaint = new Paint();
        mBatteryPaint.setAntiAlias(true);
        mBatteryPaint.setDither(true);
        // 初始化白天和夜间的效果
        setNightMode(ReadSettingManager.getInstance().isNightMode());
    }

    /**
     * Static, so it rebuilds the shared body and title paints from the static size, colour and
     * IsNoZh values; single-line height is |ascent| + |descent|, for example 44.5 + 11.7 = 56.2px,
     * and loadPages uses it per line.
     */
    public static void initDrawPaint() {
        mTextPaint = new TextPaint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        if (IsNoZh) {
            mTextPaint.setTypeface(Typeface.SERIF);
        } else {
            mTextPaint.setTypeface(Typeface.DEFAULT);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        textHeight = Math.abs(fm.ascent) + Math.abs(fm.descent);

        // 标题画笔
        mTitlePaint = new TextPaint();
        mTitlePaint.setColor(mTextColor);
        mTitlePaint.setTextSize(mTitleSize);
        mTitlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTitlePaint.setAntiAlias(true);
        Paint.FontMetrics titleFM = mTitlePaint.getFontMetrics();
        titleHeight = Math.abs(titleFM.ascent) + Math.abs(titleFM.descent);
    }

    // 初始化PageView
    public void initPageView() {
        // Pushes the mode and background colour already resolved by initData and initPaint into
        // the view.
        mPageView.setPageMode(mPageMode);
        mPageView.setBgColor(mBgColor);

    }

    /**
     * 前一章
     * <p>
     * 这里默认前面已经 已经打开 preChapter 章节
     * <p>
     * 这里要为 currentChapter=preChapter
     */
    public boolean skipPreChapter() {
        // Lands on page 0 of the previous chapter, unlike lastChapter, which lands on its last
        // page; the page left behind is kept in mCancelPage so a cancelled animation can return to
        // it.
        if (bookChapter == null) {
            return false;
        }
        mCancelPage = mCurPage;
        // Passing false makes a chapter that is still downloading open at its first page once it
        // arrives.
        if (parsePrevChapter(false)) {
            mCurPage = getCurPage(0);
        } else {
            return false;
        }
        mPageView.drawNextPage(null);
        addReadHistory();
        return true;
    }

    /**
     * 下一章
     * <p>
     * 这里默认前面已经 已经打开 nextChapter 章节
     * <p>
     * 这里要为 currentChapter=nextChapter
     */
    public boolean skipNextChapter() {
        if (bookChapter == null) {
            return false;
        }
        // mCancelPage is set before parsing, because parseNextChapter may replace mCurPageList and
        // the old page would otherwise be lost.
        mCancelPage = mCurPage;
        if (parseNextChapter(false)) {
            mCurPage = getCurPage(0);
            mPageView.drawNextPage(null);
            addReadHistory();
            return true;
        }
        return false;
    }

    /**
     * @param chapter_id 要跳转的章节
     */
    public void skipToChapter(long chapter_id) {
        // Page loading is keyed by mCurChapter_id, and the neighbour caches are dropped because
        // they belong to the neighbours of the chapter being left.
        isChapterListPrepare = true;
        this.mCurChapter_id = chapter_id;

        // 清空前后章节的页面缓存
        mPrePageList = null;
        mNextPageList = null;
        openChapter();
    }

    /**
     * @param textSize px
     */
    public void setTextSize(int textSize) {
        // The title and body metrics are refreshed here because setUpTextParams only updates sizes
        // and spacing, not the paints that loadPages measures with.
        setUpTextParams(textSize);
        mTextPaint.setTextSize(mTextSize);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        textHeight = Math.abs(fm.ascent) + Math.abs(fm.descent);

        mTitlePaint.setTextSize(mTitleSize);
        Paint.FontMetrics titleFM = mTitlePaint.getFontMetrics();
        titleHeight = Math.abs(titleFM.ascent) + Math.abs(titleFM.descent);

        // In SCROLL mode only the metrics change; in paged modes the cached neighbour pages are
        // dropped because they were cut at the old size, and the current chapter is repaginated
        // only when the list is ready and the chapter finished loading.
        if (mPageMode != PageMode.SCROLL) {
            mPrePageList = null;
            mNextPageList = null;
            if (isChapterListPrepare && mStatus == STATUS_FINISH) {


                dealLoadPageList(mCurChapter_id, new PageLordInterFace() {
                    @Override
                    public void lordOver(boolean isSuc) {

                        if (isSuc) {
                            // The position comes from the old pagination; for example, being on
                            // page 12 of 13 and ending up with 10 pages after a larger font clamps
                            // to index 9.
                            int pos = mCurPage.position;
                            //防止在最后一页，更改字体大小后，获取到的page为空
                            if (pos >= mCurPageList.size()) {
                                pos = mCurPageList.size() - 1;
                            }
                            mCurPage = mCurPageList.get(pos);
                            mPageView.drawCurPage(false);
                        }
                    }
                });
            }
        }
    }

    public void setLineSpacingMode(float setting) {
        setUpLineSpacingParams(setting);
        // Same repagination path as setTextSize, but the spacing values were already updated by
        // setUpLineSpacingParams above.
        if (mPageMode != PageMode.SCROLL) {

            mPrePageList = null;
            mNextPageList = null;
            if (isChapterListPrepare && mStatus == STATUS_FINISH) {
                dealLoadPageList(mCurChapter_id, new PageLordInterFace() {
                    @Override
                    public void lordOver(boolean isSuc) {
                        int pos = mCurPage.position;
                        //防止在最后一页，更改行间距后，获取到的page为空
                        if (pos >= mCurPageList.size()) {
                            pos = mCurPageList.size() - 1;
                        }
                        mCurPage = mCurPageList.get(pos);
                        mPageView.drawCurPage(false);
                    }
                });
            }
        }
    }

    /**
     * 设置夜间模式
     *
     * @param nightMode
     */
    public void setNightMode(boolean nightMode) {
        if (nightMode) {
            // Leaving night mode restores the last light style saved by ReadSettingManager, not a
            // fixed default.
            setPageStyle(PageStyle.NIGHT);
        } else {
            setPageStyle(ReadSettingManager.getInstance().getLastLightPageStyle());
        }
    }

    /**
     * 设置页面的样式
     */
    public void setPageStyle(PageStyle pageStyle) {
        if (mBgColor == pageStyle.getFontColor()) {
            //相同不进行加载
            return;
        }
        // Style colours are resource ids resolved through ContextCompat; recolouring the paints in
        // place lets existing pages redraw without repagination.
        mBgColor = ContextCompat.getColor(mContext, pageStyle.getBgColor());
        mTextColor = ContextCompat.getColor(mContext, pageStyle.getFontColor());
        mTipPaint.setColor(mTextColor);
        mTitlePaint.setColor(mTextColor);
        mTextPaint.setColor(mTextColor);
        mBatteryPaint.setColor(mTextColor);
        mBgPaint.setColor(mBgColor);
        //刷新正在读
        mContext.bookReadLoad.setIndicatorColor(mTextColor);
        if (mPageView.addPageViewUtils != null) {
            mPageView.addPageViewUtils.initBattery(true);
        }
        // Paged modes redraw at once; no redraw is requested here in SCROLL mode.
        if (mPageMode != PageMode.SCROLL) {

            mPageView.drawCurPage(false);
        }
    }

    /**
     * 设置页面切换的效果
     * <p>
     * mp  当前 pageMode
     * lastMode: 上次 pageMode
     */
    public void setPageMode(PageMode mp, PageMode lastMode, BookChapter bookChapterScroll) {
        // Switching into SCROLL is ignored here. Leaving SCROLL reinitialises the battery and ad
        // views, reopens the chapter that was visible while scrolling and refreshes the chapter
        // list, while a change between two paged modes only redraws.
        if (mp != PageMode.SCROLL) {
            mPageMode = mp;
            mPageView.setPageMode(mPageMode);
            if (lastMode != PageMode.SCROLL) {
                mPageView.drawCurPage(false);
            } else {
                if (mPageView.addPageViewUtils != null) {
                    mPageView.addPageViewUtils.initBattery(true);
                    mPageView.addPageViewUtils.lordHttpBaseAd();
                }
                openChapter(bookChapterScroll);
                refreshChapterList(false);
            }
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;

        // 如果目录加载完之后，是没有创建HeaderView的，所以这里需要重新通知一下。
        if (isChapterListPrepare) {
            mPageChangeListener.onCategoryFinish(mChapterList);
        }
    }

    //获取当前页的状态
    public int getPageStatus() {
        return mStatus;
    }

    public Book getCollBook() {
        return mCollBook;
    }

    public List<BookChapter> getChapterCategory() {
        return mChapterList;
    }

    /**
     * 获取当前的页面
     */
    public int getPagePos() {
        // Requires a current page; mCurPage is dereferenced directly.
        return mCurPage.position;
    }

    /**
     * 当前章节
     *
     * @return
     */
    public long getChapterPos() {
        return mCurChapter_id;
    }

    public BookChapter getBookChapter() {
        return bookChapter;
    }

    /**
     * 获取距离屏幕顶部的高度
     *
     * @return
     */
    public int getMarginHeight() {
        return mMarginHeight;
    }

    public void saveRecord() {
        if (mCollBook == null && bookChapter != null &&
                mCurPage == null && mCurPageList != null && !mChapterList.isEmpty()) {
            PageMode mode = PageMode.SCROLL;
        }
    }

    /**
     * 初始化书籍
     */
    public void prepareBook() {
        // Both ids start equal, so a cancel before any chapter change swaps an id with itself.
        mLastChapter_id = mCurChapter_id = bookChapter.chapter_id;
    }

    /**
     * 打开指定章节
     *
     * @param bookChapter 要打开的章节
     */
    public abstract void openChapter(BookChapter bookChapter);

    /**
     * 打开当前章节
     */
    public void openChapter() {
        // isFirstOpen is cleared even when the method returns early below. Nothing is parsed until
        // PageView reports it is prepared, and a chapter list that is not ready or is empty only
        // updates the status and redraws.
        isFirstOpen = false;
        if (!mPageView.isPrepare) {
            return;
        }
        if (!isChapterListPrepare) {
            mStatus = STATUS_LOADING;
            mPageView.drawCurPage(false);
            return;
        }
        if (mChapterList.isEmpty()) {
            mStatus = STATUS_CATEGORY_EMPTY;
            mPageView.drawCurPage(false);
            return;
        }

        parseCurChapter(new PageLordInterFace() {
            @Override
            public void lordOver(boolean isSuc) {
                // In SCROLL mode, or when the callback reports failure, an empty-status page is
                // appended to the current list and becomes the current page.
                if (!isSuc || mPageMode == PageMode.SCROLL) {
                    mStatus = STATUS_EMPTY;
                    mCurPage = getNewEmptyPage(bookChapter, 0, STATUS_EMPTY);
                    if (mCurPageList == null) {
                        mCurPageList = new ArrayList<TxtPage>();
                    }
                    mCurPageList.add(mCurPage);
                } else {
                    // Only the first open after saveCurrentChapterPos restores a saved position: a
                    // bookmark coordinate when markId names a stored bookmark, otherwise the
                    // chapter's saved page; markId is reset so the bookmark applies once.
                    if (!isChapterOpen) {
                        // 打开章节
                        int currentPage = 0;
                        if (markId > 0) {
                            BookMarkBean bbk = ObjectBoxUtils.getBookMarkBean(markId);
                            if (bbk != null) {
                                currentPage = bbk.getCoordinate();
                            } else {
                                currentPage = bookChapter.getPagePos();
                            }
                            markId = 0;
                        } else {
                            currentPage = bookChapter.getPagePos();
                        }
                        if (currentPage == 0) {
                            currentPage = 0;
                        }
                        //如果当前位置大于集合长度
                        if (currentPage >= mCurPageList.size()) {
                            currentPage = mCurPageList.size() - 1;
                        }
                        mCurPage = getCurPage(currentPage);
                        // 不停留在非正文页上
                        if (mCurPage.pageStyle >= 2) {
                            if (currentPage + 1 < mCurPageList.size() && mCurPage.pageStyle == 3) {
                                mCurPage = getCurPage(currentPage + 1);
                            } else {
                                mCurPage = getCurPage(currentPage - 1);
                            }
                        }
                        mCancelPage = mCurPage;
                        isChapterOpen = true;

                    } else {
                        // Later opens within a session always start at the chapter's first page.
                        mCurPage = getCurPage(0);
                    }
                    mStatus = STATUS_FINISH;
                }
                // Redrawing with true happens inside the callback, so it sees the status and page
                // chosen above.
                mPageView.drawCurPage(true);
            }
        });


        // 标记该章节为已读
        setIsRead(bookChapter);
        // 如果是网络小说，才需要添加到阅读历史中
        if (mCollBook.book_id < Constant.LOCAL_BOOKID) {
            ReadHistory.addReadHistory(mContext, 0, mCollBook.book_id, mCurChapter_id);
        }
    }

    /**
     * 关闭书本
     */
    public void closeBook() {
        isChapterListPrepare = false;
        mContext.stopBookReadLoad();
    }

    /**
     * 是否为打开的章节
     */
    public boolean isChapterOpen() {
        return isChapterOpen;
    }

    /**
     * 加载页面
     */
    public void drawPage(Bitmap bitmap) {
        // The background goes onto PageView's own background bitmap and the content onto the given
        // bitmap; nothing is drawn until a current page exists.
        if (mCurPage != null) {
            drawBackground(mPageView.getBgBitmap());
            drawContent(bitmap);
            mPageView.invalidate();
        }
    }

    /**
     * 绘制背景
     */
    public void drawBackground(Bitmap bitmap) {
        // The colour fill happens before the empty-list check, so an empty chapter list still gets
        // a background.
        Canvas canvas = new Canvas(bitmap);
        //绘制背景
        canvas.drawColor(mBgColor);
        if (mChapterList.isEmpty()) {
            return;
        }
        // The battery view is refreshed for every page except loading pages (style 1).
        if (mCurPage != null && mCurPage.pageStyle != 1 && mPageView.addPageViewUtils != null) {
            mPageView.addPageViewUtils.initBattery(false);
        }
    }

    /**
     * Draws the book name on one line, or splits it onto two at the last space that fits. For
     * example, if "The Long Road" only fits as "The Long Ro", the last space is at index 8, so
     * "The Long" is drawn at Title_height and " Road" one text height lower.
     */
    private void drawBookName(Canvas canvas) {
        int leng = mTipPaint.breakText(mCollBook.name, true, mVisibleWidth, null);
        String bookNameL = mCollBook.name.substring(0, leng);
        if (bookNameL.equals(mCollBook.name)) {
            canvas.drawText(bookNameL, mMarginWidth, Title_height, mTipPaint);
        } else {
            if (bookNameL.equals(" ")) {
                canvas.drawText(bookNameL, mMarginWidth, Title_height, mTipPaint);
                canvas.drawText(mCollBook.name.substring(leng), mMarginWidth, Title_height + textHeight, mTipPaint);
            } else {
                int index = bookNameL.lastIndexOf(" ");
                canvas.drawText(bookNameL.substring(0, index), mMarginWidth, Title_height, mTipPaint);
                canvas.drawText(mCollBook.name.substring(index), mMarginWidth, Title_height + textHeight, mTipPaint);
            }
        }
    }

    /**
     * 绘制内容
     */
    public void drawContent(Bitmap bitmap) {
        // Dispatches first on mStatus and then, for a finished page, on pageStyle: 0 draws body
        // text plus overlay 6 for a preview chapter when recharge is enabled, 1 is the loading
        // view, 2 the author page and 3 an ad transition; the numbers passed to drawViewPage are
        // interpreted by PageView.
        mPageView.addPageViewUtils.initBattery(false);
        mPageView.cleanAdView();
        //获取图片
        Canvas canvas = new Canvas(bitmap);
        switch (mStatus) {
            case STATUS_LOADING:
                // The loading indicator is started only in paged modes; SCROLL mode shows its own
                // state.
                if (mPageMode != PageMode.SCROLL) {
                    mContext.startBookReadLoad();
                }
                break;
            case STATUS_FINISH:
                mContext.stopBookReadLoad();

                if (mCurPage.pageStyle == 0) {
                    drawContent(false, canvas, mCurPage, mCollBook, bookChapter);
                    if (bookChapter.is_preview == 1 && Constant.USE_Recharge()) {
                        mPageView.drawViewPage(6, bitmap);
                    }
                } else if (mCurPage.pageStyle == 1) {
                    //加载中
                    mPageView.drawViewPage(1, bitmap);
                } else if (mCurPage.pageStyle == 2) {
                    //作者寄语
                    mPageView.drawAuthorPage(2, 0, bitmap);
                } else if (mCurPage.pageStyle == 3) {
                    //渲染广告转场
                    drawAD(canvas);
                    mPageView.drawViewPage(3, bitmap);
                }
                break;
            case STATUS_EMPTY:
                // Empty pages are handed to PageView as view code 8, and the loading indicator is
                // stopped.
                mPageView.drawViewPage(8, bitmap);
                mContext.stopBookReadLoad();
                break;
            default:
                float sp = mTextSize;
                float centerWidth = mTextPaint.measureText("");
                canvas.drawText("", (mDisplayWidth - centerWidth) / 2, (mDisplayHeight - sp) / 2, mTextPaint);
                mContext.stopBookReadLoad();
                break;
        }
    }

    /*加载广告*/
    public void drawAD(Canvas canvas) {

    }

    /*加载内容*/
    public static int drawContent(boolean isCount, Canvas canvas, TxtPage txtPage, Book collBook, BookChapter bookChapter) {
        // Serves both drawing and measuring: with a null canvas nothing is drawn, and the returned
        // value is the baseline y after the last line. Worked example with no title, lineHeight 24
        // + 56 = 80 and paraSpace 60 + 56 = 116: three lines where only the second ends a
        // paragraph give y 80, then 160, then 276, and 276 is returned because the last line adds
        // nothing.
        int lineHeight = mTextInterval + (int) textHeight;
        int paraSpace = mTextPara + (int) textHeight;
        int titleInterval = mTitleInterval + (int) titleHeight;
        int height = lineHeight;
        if (txtPage.titleLines != 0) {
            // Any page that carries title lines starts its layout at Title_height, but the title
            // itself is drawn only on the chapter's first page.
            height = Title_height;
            if (txtPage.position == 0) {
                //绘制标题
                for (int j = 0; j < txtPage.titleLines; ++j) {
                    if (canvas != null) {
                        canvas.drawText(txtPage.lines.get(j), mMarginWidth, height, mTitlePaint);
                    }
                    height = (height + titleInterval);
                }
            }
        }
        //绘制内容区域
        if (txtPage.lines != null && !txtPage.lines.isEmpty()) {
            // Records on the book which chapter most recently had body lines laid out.
            if (collBook.current_chapter_id_hasData != bookChapter.chapter_id) {
                collBook.current_chapter_id_hasData = bookChapter.chapter_id;
            }
            int size = txtPage.lines.size();
            // Body lines start after the title lines, which share the same lines list.
            for (int j = txtPage.titleLines; j < size; ++j) {
                String substr = txtPage.lines.get(j);
                if (canvas != null) {
                    canvas.drawText(substr, mMarginWidth, height, mTextPaint);
                }
                // loadPages appends "\r" to the last piece of every body paragraph, so it marks a
                // paragraph end here.
                if (substr.endsWith("\r")) //hasPara
                {
                    if (j < size - 1) {
                        height += paraSpace;
                    } else {
                        // The final paragraph line adds only the extra paragraph gap (paraSpace -
                        // lineHeight), so the returned height stops just below the text.
                        height += paraSpace - lineHeight;
                    }
                } else {
                    if (j < size - 1) {
                        height += lineHeight;
                    } else {
                        height += 0;
                    }
                }
            }
        }
        return height;
    }


    /**
     * The visible area is the display minus both margins; for example, 1080 x 2340 with 45px side
     * and 90px top and bottom margins gives 990 x 2160, which loadPages measures against.
     */
    void prepareDisplay(int w, int h) {
        // 获取PageView的宽高
        mDisplayWidth = w;
        mDisplayHeight = h;
        // 获取内容显示位置的大小
        mVisibleWidth = mDisplayWidth - mMarginWidth * 2;
        mVisibleHeight = mDisplayHeight - mMarginHeight * 2;
        mPageView.setPageMode(mPageMode);

    }

    /**
     * 上一页
     *
     * @return
     */
    boolean prev() {
        //如果不能翻页
        if (!canTurnPage() || mContext.isShowBookEnd) {
            return false;
        }

        // 先查看是否存在上一页
        if (mStatus == STATUS_FINISH) {
            TxtPage txtPage = getPrevPage();

            if (txtPage != null) {
                TxtPage txtPage1 = mCancelPage = mCurPage;
                mCurPage = txtPage;
                // 重绘
                mPageView.drawNextPage(txtPage1);
                return true;
            }
        }
        if (lastChapter()) {
            return false;
        }
        return true;
    }

    /**
     * 到 上一章
     */
    public boolean lastChapter() {
        // The return value is inverted from a success flag: true means there is no previous
        // chapter, and false means a change was attempted.
        if (!hasPrevChapter()) {
            return true;

        }

        mCancelPage = mCurPage;

        if (parsePrevChapter(true)) {
            mCurPage = getPrevLastPage();
        } else {
            // A blank page still triggers the redraw below, so the new status, for example
            // loading, becomes visible.
            mCurPage = new TxtPage();
        }
        // 如果上一章不成功也要刷新，主要是为了更改当前页的状态
        mPageView.drawNextPage(mCancelPage);
        addReadHistory();
        return false;
    }


    /**
     * 从当前的状态转化为翻页的状态
     *
     * @return
     */
    boolean next() {
        // 是否能够翻页
        if (!canTurnPage()) {
            return false;
        }
        // 先查看是否存在下一页
        if (mStatus == STATUS_FINISH) {
            TxtPage txtPage = getNextPage();
            if (txtPage != null) {
                TxtPage txtPage1 = mCancelPage = mCurPage;
                mCurPage = txtPage;
                // 重绘
                mPageView.drawNextPage(txtPage1);
                return true;
            }
        }

        // 解析下一章数据
        if (nextChapter()) {
            return false;
        }
        return true;
    }


    /**
     * 转到 下一章
     */
    public boolean nextChapter() {
        // 判断 是否存在
        if (!hasNextChapter()) {
            return true;
        }

        // 将当前页的，currentPage 变为 cancelPage
        mCancelPage = mCurPage;
        if (parseNextChapter(true)) {
            mCurPage = mCurPageList.get(0);
        } else {
            mCurPage = new TxtPage();
        }
        // 如果加载成功也需要重绘
        // 重绘
        mPageView.drawNextPage(mCancelPage);
        addReadHistory();
        return false;

    }

    /**
     * 将上一章的缓存内容
     * 转化成 章缓存
     */
    boolean parsePrevChapter(boolean isNormallyTurnPages) {
        // The ids and bookChapter move to the previous chapter before any pages are known. The
        // result is true whenever mCurPageList ends up non-empty, which includes the loading
        // placeholder added by getLastOrNextChapterWithJudgeAutoBuy.
        long last_chapter = bookChapter.last_chapter;
        if (last_chapter == 0) return false;
        BookChapter bookChapter = ChapterManager.getInstance().getChapter(last_chapter);
        if (bookChapter == null) return false;

        this.bookChapter = bookChapter;
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = last_chapter;
        setIsRead(this.bookChapter);

        // 当前章节的页面缓存为下一章
        if (mCurPageList != null && !mCurPageList.isEmpty() && mCurPageList.get(0).pageStyle != 4) {
            mNextPageList = mCurPageList;
        } else {
            mNextPageList = null;
        }


        // A preloaded previous chapter is used directly and its cache slot is cleared, so it
        // cannot be reused after it becomes current.
        if (mPrePageList != null && !mPrePageList.isEmpty()) {
            mStatus = STATUS_FINISH;
            mCurPageList = mPrePageList;
            mPrePageList = null;
            chapterChangeCallback();
        } else {
            getLastOrNextChapterWithJudgeAutoBuy(false, isNormallyTurnPages, mCurChapter_id, this.bookChapter);
        }

        if (mCurPageList == null || mCurPageList.isEmpty()) {
            return false;
        }
        return true;

    }

    /**
     * 将下一章的缓存内容
     * 转化成 章缓存
     */
    boolean parseNextChapter(boolean isNormallyTurnPages) {
        // Mirror image of parsePrevChapter: the current pages become the previous-chapter cache
        // and the next-chapter cache, if any, becomes current.
        long next_chapter = bookChapter.next_chapter;
        if (next_chapter == 0) return false;
        BookChapter bookChapter = ChapterManager.getInstance().getChapter(next_chapter);
        if (bookChapter == null) return false;

        this.bookChapter = bookChapter;
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = next_chapter;
        setIsRead(this.bookChapter);

        // 当前章节的页面缓存为上一章
        if (mCurPageList != null && !mCurPageList.isEmpty() && mCurPageList.get(0).pageStyle != 4) {
            mPrePageList = mCurPageList;
        } else {
            mPrePageList = null;
        }

        if (mNextPageList != null && !mNextPageList.isEmpty()) {
            mStatus = STATUS_FINISH;
            mCurPageList = mNextPageList;
            mNextPageList = null;
            chapterChangeCallback();
        } else {
            getLastOrNextChapterWithJudgeAutoBuy(true, isNormallyTurnPages, mCurChapter_id, this.bookChapter);
        }

        if (mCurPageList == null || mCurPageList.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * @param isNext               true 下一章   否 上一章
     * @param isNormallyTurnPages  是否 正常翻页
     * @param chapter_id           章节
     * @param bookChapterTemporary 要加载的章节
     */
    public void getLastOrNextChapterWithJudgeAutoBuy(boolean isNext, boolean isNormallyTurnPages, long chapter_id, BookChapter bookChapterTemporary) {
        // Loads the chapter's pages, and when none are available shows a style-5 placeholder with
        // STATUS_LOADING while ChapterManager fetches the chapter. A preview chapter with AUTOBUY
        // set has its pages discarded so that it always goes through the fetch.
        loadPageList(chapter_id, new LoadPageInterface() {
            @Override
            public void LoadPageOver(List<TxtPage> pageList) {

                // 试读章节且开启了自动购买 就不打开

                if (bookChapterTemporary.is_preview == 1 && ShareUtils.getSetBoolean(BWNApplication.applicationContext, "AUTOBUY", false)) {
                    pageList.clear();
                }
                // The old list is cleared only when it is not the one just moved into the previous
                // or next cache; otherwise the cached neighbour would be emptied.
                if (mCurPageList != null && !mCurPageList.isEmpty() && mCurPageList != mPrePageList && mCurPageList != mNextPageList) {
                    mCurPageList.clear();
                }
                mCurPageList = pageList;
                if (mCurPageList.isEmpty()) {
                    mStatus = STATUS_LOADING;
                    TxtPage page = new TxtPage();
                    page.chapterId = chapter_id;
                    page.pageStyle = 5;
                    mCurPageList.add(page);
                    // The fetch completes later, so the placeholder and status above are what is
                    // drawn until then.
                    ChapterManager.getCurrentChapterBean(bookChapterTemporary, new ChapterManager.ChapterDownload() {
                        @Override
                        public void finish(boolean isSuccess) {
                            MyToast.Log("load_chapter", "isNext：" + isNext + "---" + isSuccess + "---mStatus：" + mStatus);
                            // Acts only if the status is still loading and the placeholder still
                            // belongs to this chapter, so a chapter change made during the
                            // download is not overwritten.
                            if (mStatus == STATUS_LOADING && mCurPageList != null && !mCurPageList.isEmpty()) {
                                if (mCurPageList.get(0).chapterId == chapter_id) {
                                    if (isSuccess) {
                                        // After a successful download the pages are rebuilt; an
                                        // empty result turns the placeholder into the empty style
                                        // 4 page instead.
                                        loadPageList(mCurChapter_id, new PageLoader.LoadPageInterface() {
                                            @Override
                                            public void LoadPageOver(List<TxtPage> pageList) {
                                                if (pageList != null && !pageList.isEmpty()) {
                                                    mCurPageList.clear();
                                                    mCurPageList = pageList;
                                                    mStatus = STATUS_FINISH;
                                                } else {
                                                    mStatus = STATUS_EMPTY;
                                                    mCurPageList.get(0).pageStyle = 4;
                                                }
                                            }
                                        });
                                    } else {
                                        mStatus = STATUS_EMPTY;
                                        mCurPageList.get(0).pageStyle = 4;
                                    }
                                    // A normal backward turn lands on the chapter's last page;
                                    // forward turns and skips land on its first.
                                    if (isNormallyTurnPages) {
                                        if (isNext) {
                                            mCurPage = mCurPageList.get(0);
                                        } else {
                                            mCurPage = mCurPageList.get(mCurPageList.size() - 1);
                                        }
                                    } else {
                                        mCurPage = mCurPageList.get(0);
                                    }
                                    if (mPageView.mPageAnim instanceof HorizonPageAnim) {
                                        mPageView.mPageAnim.turnChangePage();
                                    }
                                    mPageView.drawNextPage(null);
                                }
                            }

                        }
                    });
                } else {
                    mStatus = STATUS_FINISH;
                }

                // The listener hears about the chapter change once here, whether real pages or the
                // placeholder were installed.
                chapterChangeCallback();
            }
        });
    }


    /**
     * 处理 当前章
     */

    void parseCurChapter(final PageLordInterFace pageLordInterFace) {
        dealLoadPageList(mCurChapter_id, pageLordInterFace);
    }

    /**
     * 加载分页
     */
    
    public void dealLoadPageList(long chapter_id, final PageLordInterFace pageLordInterFace) {
        // Replaces the current pages with a fresh pagination; an empty result becomes one style 4
        // page with STATUS_EMPTY. With the loadPageList shown, lordOver therefore receives true
        // even for an empty chapter, because the placeholder makes the list non-empty.
        loadPageList(chapter_id, new LoadPageInterface() {
            @Override
            public void LoadPageOver(List<TxtPage> pageList) {
                if (mCurPageList != null && !mCurPageList.isEmpty()) {
                    mCurPageList.clear();
                }
                mCurPageList = pageList;
                if (mCurPageList.isEmpty()) {
                    mStatus = STATUS_EMPTY;
                    TxtPage page = new TxtPage();
                    page.bookChapter = bookChapter;
                    page.chapterId = chapter_id;
                    page.pageStyle = 4;
                    mCurPageList.add(page);
                } else {
                    mStatus = STATUS_FINISH;
                }
                if (pageLordInterFace != null) {
                    pageLordInterFace.lordOver(mCurPageList != null && !mCurPageList.isEmpty());
                }

                chapterChangeCallback();

            }
        });

    }

    /**
     * Runs synchronously and always calls back with a list, never null. The list is empty when the
     * chapter is unknown, has no data, or reading or paginating throws, because the exception is
     * swallowed before anything is added.
     */
    public void loadPageList(long chapter_id, LoadPageInterface loadPageInterface) {
        List<TxtPage> mPageList = new ArrayList<>();
        BookChapter chapterTemporary = ChapterManager.getInstance().getChapter(chapter_id);
        if (chapterTemporary == null) {
            if (loadPageInterface != null) {
                loadPageInterface.LoadPageOver(mPageList);
            }
            return;
        }
        //判断章节数据是否存在
        if (!hasChapterData(chapterTemporary)) {
            if (loadPageInterface != null) {
                loadPageInterface.LoadPageOver(mPageList);
            }
            return;
        }

        //获取章节的文本流
        try {
            BufferedReader reader;
            reader = getChapterReader(chapterTemporary);
            // 将 reader 分页
            List<TxtPage> pages = loadPages(chapterTemporary, reader);
            // Pages are renumbered and ad-flagged by lordChapterPage; false skips line-text
            // extraction.
            mPageList.addAll(lordChapterPage(pages, chapterTemporary, false));
        } catch (Exception ignored) {
        }
        if (loadPageInterface != null) {
            loadPageInterface.LoadPageOver(mPageList);
        }
    }

    public void chapterChangeCallback() {
        if (mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(bookChapter);
        }
    }

    /**
     * 取消翻页
     *
     * @param isPrev 是否是向前翻页
     */
    void pageCancel(boolean isPrev) {
        // Restores state after a cancelled turn. At a chapter's first page a cached previous
        // chapter is swapped back, and otherwise the previous chapter is parsed. At the last page
        // of a non-empty book the next-chapter cache is swapped back or the next chapter is
        // parsed. Anywhere else the page saved in mCancelPage returns.
        if (mCurPageList == null) {
            return;
        }
        if (isPrev) {
            if (mCurPage.position == 0) {
                if (mPrePageList != null) {
                    cancelNextChapter();
                } else if (parsePrevChapter(true)) {
                    mCurPage = getPrevLastPage();
                } else {
                    // When no neighbour can be loaded, an empty style 4 page is shown for the
                    // current chapter.
                    mCurPage = getNewEmptyPage(bookChapter, 0, 4);
                }
            } else {
                mCurPage = mCancelPage;
            }
        } else if (mChapterList.size() > 0 && mCurPage.position == mCurPageList.size() - 1) {
            if (mNextPageList != null) {
                cancelPreChapter();
            } else if (parseNextChapter(true)) {
                mCurPage = mCurPageList.get(0);
            } else {
                mCurPage = getNewEmptyPage(bookChapter, 0, 4);
            }
        } else {
            mCurPage = mCancelPage;
        }
        mPageView.drawCurPage(false);
    }

    // 撤销到下一章：还原章节id，并把上一章缓存恢复为当前章
    public void cancelNextChapter() {
        // mLastChapter_id holds the id to return to, so the two ids are swapped; bookChapter
        // changes only when the manager still knows that chapter.
        long lastChapterId = mLastChapter_id;
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = lastChapterId;
        BookChapter chapter = ChapterManager.getInstance().getChapter(mCurChapter_id);
        if (chapter != null) {
            bookChapter = chapter;
        }
        mNextPageList = mCurPageList;
        mCurPageList = mPrePageList;
        mPrePageList = null;
        chapterChangeCallback();
        mCurPage = getPrevLastPage();
        // Cleared so a later cancel cannot restore a page from the chapter just left.
        mCancelPage = null;
    }

    // 撤销到上一章：还原章节id，并把下一章缓存恢复为当前章
    public void cancelPreChapter() {
        long lastChapterId = mLastChapter_id;
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = lastChapterId;
        BookChapter chapter = ChapterManager.getInstance().getChapter(mCurChapter_id);
        if (chapter != null) {
            bookChapter = chapter;
        }
        mPrePageList = mCurPageList;
        mCurPageList = mNextPageList;
        mNextPageList = null;
        chapterChangeCallback();
        // getCurPage(0) also notifies the listener of page 0.
        mCurPage = getCurPage(0);
        mCancelPage = null;
    }

    public void preLoadLastAndNextChapter() {
        // Argument order matches loadLastAndNextData(isNext, isLast).
        loadLastAndNextData(hasNextChapter(), hasPrevChapter());
    }

    //判断章节数据是否存在
    protected abstract boolean hasChapterData(BookChapter chapterTemporary);

    //获取章节的文本流
    public abstract BufferedReader getChapterReader(BookChapter chapterTemporary) throws Exception;

    // 刷新章节列表
    public abstract void refreshChapterList(boolean isUpdate);

    /**
     * Cuts a chapter into pages, using the chapter title as the first paragraph. Each line charges
     * its height against rHeight, and when that reaches zero or less the collected lines become a
     * page. Preview chapters get two thirds of the visible height and keep only the first page, or
     * the first two for a chapter with display_order 0 and no previous chapter. The reader is
     * always closed, and a failure returns the pages built so far.
     */
    public static List<TxtPage> loadPages(BookChapter bookChapter, BufferedReader br) {
        //生成的页面
        List<TxtPage> pages = new ArrayList<>();
        //使用流的方式加载
        List<String> lines = new ArrayList<>();
        int rHeight = mVisibleHeight;
        int titleLines1 = 0;
        String paragraph;
        if (bookChapter.is_preview == 0) {
            rHeight = mVisibleHeight;
        } else {
            //试读章节 留出三分之一的高度
            rHeight = mVisibleHeight - mVisibleHeight / 3;
        }
        //是否展示标题
        boolean showTitle = true; // 是否展示标题
        paragraph = bookChapter.getChapter_title();//默认展示标题
        try {
            // While showTitle is true the condition short-circuits, so the title is processed
            // without consuming a line from the reader.
            while (showTitle || (paragraph = br.readLine()) != null) {
                // Control characters are stripped and char 12288 becomes a plain space; removing
                // "\r" matters because "\r" is reused below as the paragraph-end marker.
                paragraph = (!showTitle) ? paragraph.replaceAll("\\f", "").replaceAll("\\n", "").replaceAll("\\r", "").replaceAll("\\v", "").replaceAll("\\t", "").replaceAll(String.valueOf((char) 12288), " ") : paragraph;
                // 跳过空段落
                if (!showTitle && paragraph.equals("")) continue;

                if (!showTitle) {
                    // Only body paragraphs get the marker, so the title never receives paragraph
                    // spacing.
                    paragraph = StringUtils.getNonBlankChar(paragraph) + "\r";
                } else {
                    //设置 title 的顶部间距
                    rHeight -= mTitlePara;
                }
                int wordCount;
                String subStr;
                while (paragraph.length() > 0) {
                    //减去当前行的高度
                    rHeight -= (showTitle) ? (titleHeight) : (textHeight);
                    //一页已经填充满了，创建 TextPage
                    if (rHeight <= 0) {
                        // 创建Page
                        TxtPage page = new TxtPage();
                        page.bookChapter = bookChapter;
                        page.chapterId = bookChapter.chapter_id;
                        page.position = pages.size();
                        page.title = bookChapter.getChapter_title();//不管是不是第一页都返回该值
                        page.lines = new ArrayList<>(lines);
                        page.titleLines = titleLines1;
                        pages.add(page);
                        //重置Lines
                        lines.clear();
                        if (bookChapter.is_preview == 0) {
                            rHeight = mVisibleHeight;
                        } else {
                            rHeight = mVisibleHeight - mVisibleHeight / 3;
                            //试读章节 只加载有限的页数
                            if (bookChapter.display_order == 0 && bookChapter.last_chapter == 0) {// 无上一章节
                                if (pages.size() >= 2) {
                                    return pages;
                                }
                            } else {
                                if (pages.size() >= 1) {
                                    return pages;
                                }
                            }
                        }
                        // Title lines are counted only on the page where they land, so later pages
                        // carry zero.
                        titleLines1 = 0;
                        continue;
                    }

                    //是否展示标题
                    if (showTitle) {
                        // breakText gives how many leading characters fit in mVisibleWidth with
                        // the given paint.
                        wordCount = mTitlePaint.breakText(paragraph, true, mVisibleWidth, null);
                    } else {
                        wordCount = mTextPaint.breakText(paragraph, true, mVisibleWidth, null);
                    }
                    subStr = paragraph.substring(0, wordCount);
                    // A chunk that is only the "\r" marker ends the paragraph instead of producing
                    // an empty line.
                    if (!subStr.equals("\r")) {
                        String remain = paragraph.substring(wordCount);
                        // Breaks after the last space inside the chunk, when one exists past its
                        // first character. For example, with "Hello world\r" where only "Hello
                        // wor" fits, the space at 5 gives the line "Hello " and leaves "world\r".
                        if (remain.length() != 0 && !subStr.endsWith(" ")) {
                            // 在最后一个空格处断行
                            int endInd = subStr.lastIndexOf(" ");
                            if (endInd > 0) {
                                wordCount = endInd + 1;
                                subStr = subStr.substring(0, wordCount);
                            }
                            lines.add(subStr);
                            remain = paragraph.substring(wordCount);
                        } else if (!StringUtils.isPunctuationStart(remain)) {
                            lines.add(subStr);
                        } else {
                            // 下一行以标点开头时，把本行最后一个字移到下一行
                            if (wordCount - 1 > 0) {
                                wordCount--;
                                subStr = subStr.substring(0, wordCount);
                            }
                            lines.add(subStr);
                            remain = paragraph.substring(wordCount);
                        }
                        //设置行间距
                        if (showTitle) {
                            titleLines1 += 1;
                            rHeight -= mTitleInterval;
                        } else {
                            rHeight -= mTextInterval;
                        }
                        paragraph = remain;
                    } else {//开头不该有额外空行
                        paragraph = "";
                    }
                }

                if (!showTitle && lines.size() != 0) {
                    // Charges the paragraph gap but refunds the line interval already charged for
                    // the paragraph's last line, so the net cost matches drawContent: with
                    // mTextPara 60 and mTextInterval 24 a paragraph costs 36px more than a plain
                    // line break.
                    rHeight = (rHeight - mTextPara) + mTextInterval;
                }

                if (showTitle) {
                    // mTitlePara was charged before the title, and twice the title interval is
                    // refunded here; for example, charging 60 and refunding 2 * 30 leaves the
                    // title's own line heights and intervals as its net cost.
                    rHeight += mTitleInterval * 2;
                    showTitle = false;
                }
            }

            // 读取完毕，处理剩余的行
            if (lines.size() != 0) {
                TxtPage page = new TxtPage();
                page.bookChapter = bookChapter;
                page.chapterId = bookChapter.chapter_id;
                page.position = pages.size();
                page.title = bookChapter.getChapter_title();
                page.lines = new ArrayList<>(lines);
                page.titleLines = titleLines1;
                if (bookChapter.is_preview == 0) {
                    pages.add(page);
                    lines.clear();
                } else if (bookChapter.display_order == 0 && bookChapter.last_chapter == 0) {
                    if (pages.size() < 2) {
                        pages.add(page);
                        lines.clear();
                    }
                } else if (pages.size() < 1) {
                    pages.add(page);
                    lines.clear();
                }
            } else if (bookChapter.is_preview == 0) {
                pages.add(getNewEmptyPage(bookChapter, pages.size(), 2));
            }
        } catch (Exception r) {
            MyToast.Log("read_error_loadPages", r.getMessage());
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pages;
    }

    /**
     * Rewrites chapter ids and positions to match list order. In regular chapters every adPos-th
     * page is flagged for an interstitial once the chapter has at least adPos pages; for example,
     * adPos 4 with 10 pages flags indexes 3 and 7, while 3 pages flag none. isLine computes
     * per-page line texts through TxtPage.
     */
    public static List<TxtPage> lordChapterPage(List<TxtPage> pages, BookChapter bookChapter, boolean isLine) {
        int adSpace = 0;
        int adPos = 0;
        if (bookChapter.is_preview == 0) {
            adPos = Constant.getReadAdCenterPage(null);
            // 0 不显示
            adSpace = adPos > 0 ? (pages.size() / adPos) : 0;
        }
        for (int i = 0; i < pages.size(); ++i) {
            TxtPage page = pages.get(i);
            page.chapterId = bookChapter.chapter_id;
            page.position = i;
            //计算正文行数
            if (isLine) {
                TxtPage.getLineTexts(page);
            }
            if (adSpace > 0) {
                page.isInterstitialAd = (i + 1) % adPos == 0;
            }
        }
        return pages;
    }

    /**
     * The listener is told the new index before the turn is known to complete; null at the first
     * page makes the caller switch chapters.
     */
    public TxtPage getPrevPage() {
        int pos = mCurPage.position - 1;
        if (pos < 0) {
            return null;
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChange(pos);
        }
        return mCurPageList.get(pos);
    }

    public TxtPage getNextPage() {
        int pos = mCurPage.position + 1;
        // Null past the last page likewise sends next toward nextChapter.
        if (pos >= mCurPageList.size()) {
            return null;
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChange(pos);
        }
        return mCurPageList.get(pos);
    }

    public TxtPage getPrevLastPage() {
        if (mCurPageList != null && mCurPageList.size() > 0) {
            int pos = mCurPageList.size() - 1;
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageChange(pos);
            }
            return mCurPageList.get(pos);
        } else {
            // STATUS_EMPTY's value 4 is used here as the pageStyle of the fallback page.
            return getNewEmptyPage(bookChapter, 0, STATUS_EMPTY);
        }
    }

    /**
     * Negative positions are clamped to 0, but there is no upper clamp, so callers must keep pos
     * below the list size, as openChapter does.
     */
    public TxtPage getCurPage(int pos) {
        if (mCurPageList != null && mCurPageList.size() > 0) {
            if (pos < 0) {
                pos = 0;
            }
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageChange(pos);
            }
            return mCurPageList.get(pos);
        } else {
            return getNewEmptyPage(bookChapter, 0, STATUS_EMPTY);
        }
    }

    /**
     * Builds a page with no lines and titleLines -1, so it never counts as a title page; ad pages
     * (style 3) pick their ad placement at random.
     */
    public static TxtPage getNewEmptyPage(BookChapter bookChapter, int pos, int pageStyle) {
        TxtPage page = new TxtPage();
        page.bookChapter = bookChapter;
        if (bookChapter != null) {
            page.chapterId = bookChapter.chapter_id;
        }
        page.pageStyle = pageStyle;
        page.position = pos;
        page.title = "";
        page.titleLines = -1;
        if (pageStyle == 3)
            page.AdPosition = (Math.random() < 0.5);
        return page;
    }


    /**
     * 当前状态下是否可以翻页
     *
     * @return
     */
    public boolean canTurnPage() {
        // Turns are refused until the chapter list is ready and while content is being parsed. An
        // error status is reset to loading, so the next attempt can proceed, but this turn is
        // still refused.
        if (!isChapterListPrepare) {
            return false;
        }
        switch (mStatus) {
            case STATUS_PARING:
            case STATUS_PARSE_ERROR:
                return false;
            case STATUS_ERROR:
                mStatus = PageLoader.STATUS_LOADING;
                return false;
            default:
                return true;
        }
    }


    /**
     * 更新为已阅读
     *
     * @param bookChapter
     */
    public void setIsRead(BookChapter bookChapter) {
        // The store is written only when the flag changes, so repeated opens of a read chapter
        // cost nothing.
        if (bookChapter != null && bookChapter.is_read == 0) {
            bookChapter.is_read = (1);
            ObjectBoxUtils.addData(bookChapter, BookChapter.class);
        }
    }

    /**
     * 如果是 网络小说 添加至 阅读历史
     */
    public void addReadHistory() {
        if (mCollBook.book_id < Constant.LOCAL_BOOKID) {
            ReadHistory.addReadHistory(mContext, 0, mCollBook.book_id, mCurChapter_id);
        }
    }

    public boolean hasPrevChapter() {
        return bookChapter == null ? false : bookChapter.last_chapter != 0;
    }

    public boolean hasNextChapter() {
        return bookChapter == null ? false : bookChapter.next_chapter != 0;

    }

    /**
     * @param isNext 下一章
     * @param isLast 上一章
     */
    public void loadLastAndNextData(boolean isNext, boolean isLast) {
        // Preloads neighbour pages into mPrePageList and mNextPageList after ChapterManager has
        // the chapter available. A preview neighbour with AUTOBUY set is not preloaded, and the
        // return in the previous-chapter branch also skips the next-chapter preload.
        boolean isAutoBuy = ShareUtils.getSetBoolean(BWNApplication.applicationContext, "AUTOBUY", false);
        if (isLast) {
            Constant.LordNext = false;
            BookChapter bookChapter = ChapterManager.getInstance().getChapter(this.bookChapter.last_chapter);
            if (bookChapter != null) {
                if (bookChapter.is_preview == 1 && isAutoBuy) {
                    return;
                }
                ChapterManager.notfindChapter(bookChapter, new ChapterManager.ChapterDownload() {
                    @Override
                    public void finish(boolean isSuccess) {
                        // The cache is filled only if no turn has filled it, or left this
                        // chapter's neighbour, while the download ran.
                        if (isSuccess && mPrePageList == null && bookChapter.chapter_id == PageLoader.this.bookChapter.last_chapter)
                            loadPageList(bookChapter.chapter_id, new LoadPageInterface() {
                                @Override
                                public void LoadPageOver(List<TxtPage> pageList) {
                                    mPrePageList = pageList;
                                }
                            });
                    }
                });
            }

        }
        if (isNext) {
            Constant.LordNext = false;
            // Same flow as the previous-chapter branch, guarded by the same rule against a turn
            // having filled the cache or left this neighbour during the download.
            BookChapter bookChapter = ChapterManager.getInstance().getChapter(this.bookChapter.next_chapter);
            if (bookChapter != null) {
                if (bookChapter.is_preview == 1 && isAutoBuy) {
                    return;
                }
                ChapterManager.notfindChapter(bookChapter, new ChapterManager.ChapterDownload() {
                    @Override
                    public void finish(boolean isSuccess) {
                        if (isSuccess && mNextPageList == null && bookChapter.chapter_id == PageLoader.this.bookChapter.next_chapter)
                            loadPageList(bookChapter.chapter_id, new LoadPageInterface() {
                                @Override
                                public void LoadPageOver(List<TxtPage> pageList) {
                                    mNextPageList = pageList;
                                }
                            });
                    }
                });
            }

        }
    }

    //保存当前章节的页码
    public void saveCurrentChapterPos() {
        // Requires a current page. Clearing isChapterOpen makes the next openChapter restore this
        // saved position rather than page 0.
        bookChapter.PagePos = mCurPage.position;
        Log.i("saveCurrentChapterPos", "" + bookChapter.PagePos);
        isChapterOpen = false;
        ObjectBoxUtils.addData(bookChapter, BookChapter.class);
    }

    /**
     * 页面改变的监听器
     */
    public interface OnPageChangeListener {

        /**
         * 作用：章节切换的时候进行回调
         *
         * @param mCurrentChapter:切换后的章节
         */
        void onChapterChange(BookChapter mCurrentChapter);

        /**
         * 作用：请求加载章节内容
         *
         * @param requestChapters:需要下载的章节列表
         */
        void requestChapters(List<BookChapter> requestChapters);

        /**
         * 作用：章节目录加载完成时候回调
         * 备注：统一获取成员变量 ChapterCategory
         *
         * @param chapters:章节的目录
         */
        void onCategoryFinish(List<BookChapter> chapters);

        /**
         * 作用：章节页码数量改变之后的回调
         *
         * @param count:页面的数量
         */
        void onPageCountChange(int count);

        /**
         * 当页面改变的时候回调
         */
        void onPageChange(long pos);
    }

    /**
     * Called by dealLoadPageList once the current page list has been replaced, with whether it is
     * non-empty.
     */
    public interface PageLordInterFace {
        void lordOver(boolean isSuc);
    }

    /**
     * Receives the pages from loadPageList; the shown implementation passes a list that may be
     * empty but is never null.
     */
    public interface LoadPageInterface {
        void LoadPageOver(List<TxtPage> pagePageList);
    }
}
