/*
 * Builds the overlay views that sit on top of the reading PageView and adds them: retry prompt,
 * reward/comment bar, purchase panel, author words, the book's first page, ad pages and the
 * battery/status bar. Each layout is inflated once by its getter and then reused. Every add call
 * first detaches the view from its old parent, then refills it from the PageLoader's current book
 * and chapter and recolours it with the page text colour. It then adds the view with FrameLayout
 * params computed from the loader's geometry. initRewardLayout and the close*Item methods set the
 * tab1/tab2 flags, which addAuthorPage and isEnoughToShow read. setDimens must run before any ad
 * page is added, because it creates the ad cache map and supplies the ad width.
 */
package com.teltavik.dom.ui.read.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.ui.bwad.AdReadCachePool;
import com.teltavik.dom.ui.bwad.BaseAd;
import com.teltavik.dom.ui.bwad.TTAdShow;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.manager.TouchListener;
import com.teltavik.dom.ui.read.page.PageLoader;
import com.teltavik.dom.ui.read.page.PageMode;
import com.teltavik.dom.ui.read.page.PageView;
import com.teltavik.dom.ui.read.readviewholder.ViewHolderAuthorWords;
import com.teltavik.dom.ui.read.readviewholder.ViewHolderFirstPage;
import com.teltavik.dom.ui.read.readviewholder.ViewHolderPurchase;
import com.teltavik.dom.ui.read.readviewholder.ViewHolderReadBattery;
import com.teltavik.dom.ui.read.readviewholder.ViewHolderRewardMonthlyComment;
import com.teltavik.dom.ui.read.readviewholder.ViewHolderTryAgainLord;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyGlide;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.teltavik.dom.utils.ShareUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class AddPageViewUtils {
    /**
     * Pixel sizes of 140dp and 25dp, computed lazily in initBattery; 0 means not yet computed.
     */
    public int S140, S25;
    ReadActivity activity;
    View purchaseLayout, rewardLayout, authorFistNoteLayout, authorWordsLayout, againTry;
    public View batteryView;
    public View frameLayout_ad_cache;
    TouchListener mTouchListener;
    /**
     * Set by setDimens; in this class only AD_W is read, and it sizes the ad view.
     */
    private int AD_H, AD_W, AD_TOP_Top, AD_button_top;
    public int batteryViewHeight;
    /**
     * Set to the battery view's current top whenever setBatteryViewHeight changes its height.
     */
    private int UseVideoAdY;
    private boolean USE_AD_VIDEO;
    public boolean tab1, tab2;//分别指精品小说的赞赏打赏、月票评论
    public BaseAd baseAd;
    /**
     * Ad views cached per page, keyed by the hash of "bookId_chapterId_pagePosition"; null until
     * setDimens creates it.
     */
    private Map<Integer, View> integerViewMapAd;
    private ViewHolderAuthorWords viewHolderAuthorWords;
    PageLoader mPageLoader;
    PageView pageView;
    /**
     * Replaced in the constructor by the stored "USE_AD_VIDEO_TEXT" preference, which defaults to
     * an empty string.
     */
    public String lookVideoText = "点击看视频免30分钟广告";

    /**
     * The loader and page view are assigned before the getters run, because the purchase and
     * reward getters read mPageLoader.bookChapter and pageView.mTouchListener while they build
     * their view holders.
     */
    public AddPageViewUtils(ReadActivity activity, PageLoader pageLoader, PageView pageView) {
        this.activity = activity;
        this.mPageLoader = pageLoader;
        this.pageView = pageView;
        getPurchaseLayout();
        getAuthorFistNoteLayout();
        getAuthorWordsLayout();
        getRewardLayout();
        getAgainTryLayout();
        getBatteryView(activity);
        USE_AD_VIDEO = Constant.getIsUseVideoAd(activity);
        lookVideoText = ShareUtils.getString(activity, "USE_AD_VIDEO_TEXT", "");
        // With no stored prompt text the video option is turned off, so addAdView never adds a
        // prompt that would show only ">".
        if (TextUtils.isEmpty(lookVideoText)) {
            USE_AD_VIDEO = false;
        }
    }

    private void getBatteryView(ReadActivity activity) {
        // The battery view belongs to the activity and is fetched only once.
        if (batteryView == null) {
            batteryView = activity.getBatteryView();
        }
    }

    public void setDimens(int ad_h, int ad_w, int AD_TOP_Top, int AD_button_top) {
        this.AD_H = ad_h;
        this.AD_W = ad_w;
        this.AD_TOP_Top = AD_TOP_Top;
        this.AD_button_top = AD_button_top;
        // A new map is created on each call, so every earlier cached ad view is dropped.
        integerViewMapAd = new HashMap<>();
    }

    public void addAgainTryPage() {
        View view = getAgainTryLayout();
        // An Android View can have only one parent, and addView throws if the view is still
        // attached elsewhere, so each reused layout is detached first.
        UtilsView.removeParent(view);
        initTryLayout();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        pageView.addView(view, layoutParams);
    }

    public void addButtonViewPage() {
        View view = getRewardLayout();
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.book_bottom_comment_layout);
        // The comment row starts hidden and is shown only when Constant.getCheck() is false.
        linearLayout.setVisibility(View.GONE);
        if (!Constant.getCheck()) {
            linearLayout.setVisibility(View.VISIBLE);
        }
        UtilsView.removeParent(view);
        //控制button的位置
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // 加上距离底部30dp的高度
        layoutParams.bottomMargin = ImageUtil.dp2px(activity, 30f);
        // When the bottom reading ad is on, the bar is lifted above it, e.g. 30dp plus the ad
        // height.
        if (Constant.getIsReadBottomAd(activity)) {
            layoutParams.bottomMargin = layoutParams.bottomMargin + Constant.getReadBottomHeight(activity);
        }
        layoutParams.gravity = Gravity.BOTTOM;
        pageView.addView(view, layoutParams);
    }

    //充值界面
    public void addRechargePage() {
        View view = getPurchaseLayout();
        UtilsView.removeParent(view);
        initPurchaseLayout();
        // The purchase panel has the fixed dp_480 height and is anchored to the bottom of the
        // page.
        int contentHeight = BWNApplication.applicationContext.getMyResources()
                .getDimensionPixelOffset(R.dimen.dp_480);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
        layoutParams.gravity = Gravity.BOTTOM;
        pageView.addView(view, layoutParams);
    }

    public void addAuthorPage(int height) {
        View view = getAuthorWordsLayout();
        UtilsView.removeParent(view);
        initAuthorWordsLayout(mPageLoader.bookChapter);
        // A height of 0 means no offset was given, so the author words fall back to 80dp from the
        // top.
        if (height == 0) {
            height = ImageUtil.dp2px(activity, 80f);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = height;
        pageView.addView(view, layoutParams);
        // This must run before tab1 is read, because initRewardLayout resets or sets tab1 for the
        // current chapter; the button bar is added only when rewards are enabled.
        initRewardLayout(mPageLoader.bookChapter);
        if (tab1) {
            addButtonViewPage();
        }
    }

    public void addFirstPage() {
        View view = getAuthorFistNoteLayout();
        UtilsView.removeParent(view);
        initAuthorNoteLayout();
        int port = ImageUtil.dp2px(activity, 30f);
        // Vertical inset is 30dp, or the notch height plus 15dp when a notch is present. Example:
        // a display height of 2000 and an inset of 90 give a view 1820 tall.
        if (PageLoader.isNotchEnable > 0) {
            port = PageLoader.isNotchEnable + ImageUtil.dp2px(activity, 15f);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                PageLoader.mVisibleWidth,
                mPageLoader.mDisplayHeight - 2 * port);
        layoutParams.topMargin = port;
        layoutParams.leftMargin = PageLoader.mMarginWidth;
        pageView.addView(view, layoutParams);
    }

    /**
     * Three paths. A page already in the cache reuses its view. A pending cached ad container is
     * wrapped and cached at once. A loaded BaseAd fills a freshly inflated view that is cached
     * only after the ad reports it was shown. With neither, an ad is requested from the pool and
     * the method runs again.
     */
    public void addAdPage() {
        // The cache key is the hash of book id, chapter id and page position joined with "_",
        // e.g. "100_7_2".
        int position = (activity.baseBook.book_id + "_" + mPageLoader.mCurChapter_id + "_" + mPageLoader.mCurPage.position).hashCode();
        if (integerViewMapAd.containsKey(position)) {
            View adView = integerViewMapAd.get(position);
            // addAdView detaches the cached view from its previous parent before adding it again.
            addAdView(adView);
        } else {
            if (frameLayout_ad_cache != null) {
                UtilsView.removeParent(frameLayout_ad_cache);
                FrameLayout mAdView = new FrameLayout(activity);
                TTAdShow ttAdShow = new TTAdShow(activity, mAdView);
                ttAdShow.addAdView(frameLayout_ad_cache);
                addAdView(mAdView);
                // Cached immediately, so returning to this page reuses the same wrapper.
                integerViewMapAd.put(position, mAdView);
            } else if (baseAd != null) {
                FrameLayout mAdView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.list_ad_view, null);
                // The view is placed before the ad fills it; if the show callback never fires, the
                // page gets a new view next time.
                addAdView(mAdView);
                baseAd.setAd(activity, mAdView, 0, new BaseAd.GetAdShowBitmap() {
                               @Override
                               public void getAdShowBitmap(int which, View bitmap) {
                                   integerViewMapAd.put(position, mAdView);
                               }
                           }
                );
            } else {
                AdReadCachePool.getInstance().getReadCenterAd(activity, new AdReadCachePool.OnAdLoadListener() {
                    @Override
                    public void onAdLoadResult(BaseAd ad) {
                        // The loaded ad is kept for later pages, and the recursive call takes the
                        // baseAd branch.
                        baseAd = ad;
                        addAdPage();
                    }
                });
            }
        }

    }

    public void addAdView(View adView) {
        UtilsView.removeParent(adView);
        // Ads use a 3:4 width-to-height box, e.g. AD_W 900 gives a 900×1200 view, placed at the
        // page margin just below the notch and title area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AD_W, AD_W * 4 / 3);
        layoutParams.leftMargin = PageLoader.mMarginWidth;
        layoutParams.topMargin = PageLoader.isNotchEnable + PageLoader.Title_height;
        pageView.addView(adView, layoutParams);
        // The video prompt is a separate view added at the bottom centre of the page, using the
        // same bottom offset as the button bar. Tapping it hands off to the touch listener's
        // lookVideo.
        if (USE_AD_VIDEO) {
            TextView textView = new TextView(activity);
            textView.setAlpha(0.6f);
            textView.setText(lookVideoText + ">");
            textView.setTextColor(PageLoader.mTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            textView.getPaint().setAntiAlias(true);//抗锯齿
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 加上距离底部30dp的高度
            layoutParams2.bottomMargin = ImageUtil.dp2px(activity, 30f);
            if (Constant.getIsReadBottomAd(activity)) {
                layoutParams2.bottomMargin = layoutParams2.bottomMargin + Constant.getReadBottomHeight(activity);
            }
            layoutParams2.gravity = Gravity.BOTTOM | Gravity.CENTER;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageView.mTouchListener.lookVideo();
                }
            });
            pageView.addView(textView, layoutParams2);
        }

    }

    public void lordHttpBaseAd() {
        // Only preview chapters refresh the purchase panel, and only after it has been created.
        if (mPageLoader.bookChapter.is_preview == 1) {
            if (viewHolderPurchase != null) {
                viewHolderPurchase.refresh();
            }
        }
    }

    private ViewHolderFirstPage viewHolderFirstPage;

    public void initAuthorNoteLayout() {
        // The holder and the cover size are set only once. The cover is two fifths of the screen
        // width, with height 4/3 of that, e.g. 1080 wide gives 432×576.
        if (viewHolderFirstPage == null) {
            viewHolderFirstPage = new ViewHolderFirstPage(authorFistNoteLayout);
            ViewGroup.LayoutParams imageparams = viewHolderFirstPage.cover.getLayoutParams();
            imageparams.width = ScreenSizeUtils.getInstance(activity).getScreenWidth() * 2 / 5;
            imageparams.height = imageparams.width * 4 / 3;
            viewHolderFirstPage.cover.setLayoutParams(imageparams);
        }
        MyGlide.GlideImageRoundedCorners(5, activity, mPageLoader.mCollBook.cover, viewHolderFirstPage.cover,
                ImageUtil.dp2px(activity, 90f), ImageUtil.dp2px(activity, 120f), false);
        RelativeLayout.LayoutParams t = (RelativeLayout.LayoutParams) viewHolderFirstPage.cover.getLayoutParams();
        // The cover is pushed down one sixth of the display height on each call.
        t.topMargin = mPageLoader.mDisplayHeight / 6;
        viewHolderFirstPage.title.setTextColor(PageLoader.mTextColor);
        viewHolderFirstPage.title.setText(mPageLoader.mCollBook.getName());
        // An author note counts as present only when it is non-empty and is neither the text
        // "null" nor a single space. In that case the note block replaces the author-works line.
        if (!TextUtils.isEmpty(mPageLoader.mCollBook.author_note) && !mPageLoader.mCollBook.author_note.equals("null") && !mPageLoader.mCollBook.author_note.equals(" ")) {
            viewHolderFirstPage.firstLayout.setVisibility(View.GONE);
            viewHolderFirstPage.secondLayout.setVisibility(View.VISIBLE);
            viewHolderFirstPage.note.setTextColor(PageLoader.mTextColor);
            viewHolderFirstPage.author.setTextColor(PageLoader.mTextColor);
            viewHolderFirstPage.line.setBackgroundColor(PageLoader.mTextColor);
            viewHolderFirstPage.note.setText(mPageLoader.mCollBook.author_note);
            viewHolderFirstPage.author.setText(mPageLoader.mCollBook.author_name);
        } else {
            viewHolderFirstPage.secondLayout.setVisibility(View.GONE);
            // Without a note, the author line is shown under the same rule on the author name;
            // otherwise both blocks stay hidden.
            if (!TextUtils.isEmpty(mPageLoader.mCollBook.author) && !mPageLoader.mCollBook.author.equals(" ") && !mPageLoader.mCollBook.author.equals("null")) {
                viewHolderFirstPage.firstLayout.setVisibility(View.VISIBLE);
                viewHolderFirstPage.name.setTextColor(PageLoader.mTextColor);
                viewHolderFirstPage.name.setText(mPageLoader.mCollBook.author + LanguageUtil.getString(activity, R.string.ReadActivity_works));
            } else {
                viewHolderFirstPage.firstLayout.setVisibility(View.GONE);
            }
        }
    }

    public ViewHolderTryAgainLord viewHolderTryAgainLord;

    public void initTryLayout() {
        if (viewHolderTryAgainLord == null) {
            viewHolderTryAgainLord = new ViewHolderTryAgainLord(againTry, mPageLoader, activity);
        }
        // The retry view is recoloured on every call so it follows the current reading theme's
        // text colour.
        againTry.setBackgroundColor(Color.TRANSPARENT);
        viewHolderTryAgainLord.tips.setTextColor(PageLoader.mTextColor);
        viewHolderTryAgainLord.btn.setTextColor(PageLoader.mTextColor);
        viewHolderTryAgainLord.btn.setBackground(MyShape.setMyshapeStroke(activity, 40, 1, PageLoader.mTextColor, Color.TRANSPARENT));
    }

    //月票评论
    public ViewHolderRewardMonthlyComment viewHolderRewardMonthlyComment;

    /**
     * Returns two flags. The first is true only when both tab1 and tab2 are set, which makes the
     * required height 40dp. The second is true when y is above that height, and false for any
     * negative y. Example at 3x density: the height is 120, so y=150 gives {true,true} and y=100
     * gives {true,false}. With the tabs off, y=5 gives {false,true}.
     */
    public boolean[] isEnoughToShow(float y) {
        initRewardLayout(mPageLoader.bookChapter);
        int height = 0;
        if (tab1 && tab2)
            height = ImageUtil.dp2px(activity, 40f);
        if (y < 0) {
            return new boolean[]{height != 0, false};
        }
        return new boolean[]{height != 0, y <= height ? false : true};
    }

    public void initAuthorWordsLayout(BookChapter chapter) {
        // The block is hidden entirely when the chapter, the book or the chapter's note is
        // missing.
        if (chapter == null || mPageLoader.mCollBook == null || chapter.author_note == null || TextUtils.isEmpty(chapter.author_note)) {
            authorWordsLayout.setVisibility(View.GONE);
        } else {
            // The block is left INVISIBLE here, so it keeps its layout space while its content is
            // filled in.
            authorWordsLayout.setVisibility(View.INVISIBLE);
            if (viewHolderAuthorWords == null) {
                viewHolderAuthorWords = new ViewHolderAuthorWords(authorWordsLayout);
            }
            viewHolderAuthorWords.linearLayout.setBackground(MyShape.setMyShapeWithAlpha(ImageUtil.dp2px(activity, 5f), PageLoader.mTextColor, 30));
            viewHolderAuthorWords.line.setBackgroundColor(PageLoader.mTextColor);
            viewHolderAuthorWords.title.setTextColor(PageLoader.mTextColor);
            viewHolderAuthorWords.name.setTextColor(PageLoader.mTextColor);
            viewHolderAuthorWords.content.setTextColor(PageLoader.mTextColor);
            MyGlide.GlideImageHeadNoSize(activity, mPageLoader.mCollBook.author_avatar, viewHolderAuthorWords.imageView);
            viewHolderAuthorWords.name.setText(mPageLoader.mCollBook.author_name);
            viewHolderAuthorWords.content.setText(chapter.author_note);
        }
    }

    /**
     * A null chapter leaves tab1 and tab2 unchanged. Otherwise both flags become true only when
     * the chapter has a reward count and the reward switch is 1, and both become false in every
     * other case.
     */
    public void initRewardLayout(BookChapter chapter) {
        if (chapter != null) {
            if (viewHolderRewardMonthlyComment == null) {
                viewHolderRewardMonthlyComment = new ViewHolderRewardMonthlyComment(rewardLayout, mPageLoader.bookChapter, pageView.mTouchListener);
            }
            // The holder always shows the loader's current chapter, even when it was built for an
            // earlier one.
            viewHolderRewardMonthlyComment.bookChapter = mPageLoader.bookChapter;
            if (chapter.reward_num != null && Constant.getRewardSwitch(activity) == 1) {
                tab1 = true;
                viewHolderRewardMonthlyComment.reward.setVisibility(View.VISIBLE);
                viewHolderRewardMonthlyComment.firstLine.setBackgroundColor(PageLoader.mTextColor);
                closeRewardItem(viewHolderRewardMonthlyComment, chapter, true);
                closeCommentItem(viewHolderRewardMonthlyComment, chapter, true);
            } else {
                tab2 = false;
                tab1 = false;
            }
        }
    }

    public void closeRewardItem(ViewHolderRewardMonthlyComment holder, BookChapter chapterInfo, boolean visible) {
        // Sets tab1 and shows the reward count; an empty count is shown as "0".
        tab1 = true;
        holder.firstLine.setVisibility(View.VISIBLE);
        holder.rewardTopTv.setTextColor(PageLoader.mTextColor);
        holder.rewardBottomTv.setTextColor(PageLoader.mTextColor);
        holder.rewardBottomTv.setText(TextUtils.isEmpty(chapterInfo.reward_num) ? "0" : chapterInfo.reward_num);
    }

    public void closeTicketItem(ViewHolderRewardMonthlyComment holder, BookChapter chapterInfo) {
    }

    public void closeCommentItem(ViewHolderRewardMonthlyComment holder, BookChapter chapterInfo, boolean visible) {
        // Sets tab2 and shows the comment count; an empty count is shown as "0".
        tab2 = true;
        holder.comment.setVisibility(View.VISIBLE);
        holder.commentTopTv.setTextColor(PageLoader.mTextColor);
        holder.commentBottomTv.setTextColor(PageLoader.mTextColor);
        holder.commentBottomTv.setText(TextUtils.isEmpty(chapterInfo.comment_num) ? "0" : chapterInfo.comment_num);
    }

    public ViewHolderPurchase viewHolderPurchase;

    public void initPurchaseLayout() {
        if (viewHolderPurchase == null) {
            // The holder is built once with -1; later calls only rebind it to the loader's current
            // chapter.
            viewHolderPurchase = new ViewHolderPurchase(-1, purchaseLayout, activity, mPageLoader.bookChapter);
        } else {
            viewHolderPurchase.setBookChapter(mPageLoader.bookChapter, -1);
        }
    }

    public View getRewardLayout() {
        if (rewardLayout == null) {
            // Inflated with a null parent so the view can be attached to the page view later; the
            // reward holder is built together with the layout.
            rewardLayout = LayoutInflater.from(activity).inflate(R.layout.public_book_bottom_reward, null);
            viewHolderRewardMonthlyComment = new ViewHolderRewardMonthlyComment(rewardLayout, mPageLoader.bookChapter, pageView.mTouchListener);
        }
        return rewardLayout;
    }

    public View getAuthorFistNoteLayout() {
        if (authorFistNoteLayout == null) {
            authorFistNoteLayout = LayoutInflater.from(activity).inflate(R.layout.public_book_first_author_note, null);
        }
        return authorFistNoteLayout;
    }

    public View getAgainTryLayout() {
        if (againTry == null) {
            againTry = LayoutInflater.from(activity).inflate(R.layout.item_read_again_try, null);
            // The retry holder is created together with the layout, so initTryLayout normally
            // finds it already set.
            viewHolderTryAgainLord = new ViewHolderTryAgainLord(againTry, mPageLoader, activity);
        }
        return againTry;
    }

    public View getAuthorWordsLayout() {
        if (authorWordsLayout == null) {
            authorWordsLayout = LayoutInflater.from(activity).inflate(R.layout.public_book_author_words, null);
        }
        return authorWordsLayout;
    }

    public View getPurchaseLayout() {
        if (purchaseLayout == null) {
            purchaseLayout = LayoutInflater.from(activity).inflate(R.layout.activity_read_buy, null);
            viewHolderPurchase = new ViewHolderPurchase(-1, purchaseLayout, activity, mPageLoader.bookChapter);
        } else {
            // Every call after the first rebinds the purchase holder to the current chapter.
            viewHolderPurchase.setBookChapter(mPageLoader.bookChapter, -1);
        }
        return purchaseLayout;
    }

    /**
     * 更新电量，非滚动模式下刷新电池栏
     */
    public void updateBattery(int level) {
        // The level is stored even in scroll mode, so the next initBattery(true) draws it.
        this.mBatteryLevel = level;
        if (mPageLoader.mPageMode != PageMode.SCROLL) {
            initBattery(true);
        }
    }

    public ViewHolderReadBattery viewHolderReadBattery;
    /**
     * One decimal place, with at least one integer digit, e.g. 0.5 formats as "0.5" and 12.34 as
     * "12.3".
     */
    public final DecimalFormat df = new DecimalFormat("#0.0");

    public int mBatteryLevel;

    /**
     * 更新电池栏的高度、时间、书名和阅读进度
     *
     * @param upTime 是否刷新时间和电量
     */
    public void initBattery(boolean upTime) {
        // In scroll mode the battery bar is not refreshed at all.
        if (mPageLoader.mPageMode == PageMode.SCROLL) {
            return;
        }
        if (S140 == 0) {
            S140 = ImageUtil.dp2px(activity, 140f);
        }
        if (S25 == 0) {
            S25 = ImageUtil.dp2px(activity, 25f);
        }
        // The bar is 140dp tall when the bottom reading ad is on and 25dp otherwise; layout params
        // are reset only when the height actually changes.
        if (Constant.getIsReadBottomAd(activity)) {
            if (batteryViewHeight != S140) {
                batteryViewHeight = S140;
                setBatteryViewHeight(batteryViewHeight);
            }
        } else {
            if (batteryViewHeight != S25) {
                batteryViewHeight = S25;
                setBatteryViewHeight(batteryViewHeight);
            }
        }
        if (viewHolderReadBattery == null) {
            viewHolderReadBattery = new ViewHolderReadBattery(batteryView);
        }
        // The text views hold, in order, the time, the book name and the reading progress.
        viewHolderReadBattery.textViews.get(0).setTextColor(PageLoader.mTextColor);
        viewHolderReadBattery.textViews.get(1).setTextColor(PageLoader.mTextColor);
        viewHolderReadBattery.textViews.get(2).setTextColor(PageLoader.mTextColor);
        // 如果该页的时间有变化，则重绘
        if (upTime) {
            String time = StringUtils.dateConvert(System.currentTimeMillis(), "HH:mm");
            viewHolderReadBattery.textViews.get(0).setText(time);
            viewHolderReadBattery.batteryView.setLevelAndColor(mBatteryLevel, PageLoader.mTextColor);
        }
        if (mPageLoader.mCollBook != null && mPageLoader.bookChapter != null) {
            viewHolderReadBattery.textViews.get(1).setText(mPageLoader.mCollBook.getName());
            // Progress is shown only once the chapter has finished loading, has pages, belongs to
            // a book with a non-zero chapter count and has a non-zero chapter id on its first
            // page.
            if (mPageLoader.mStatus == PageLoader.STATUS_FINISH
                    && mPageLoader.mCurPageList != null && !mPageLoader.mCurPageList.isEmpty()
                    && mPageLoader.mCollBook.total_chapter != 0
                    && mPageLoader.mCurPageList.get(0).chapterId != 0
                    && mPageLoader.bookChapter != null
            ) {
                float percent;
                if (mPageLoader.bookChapter.next_chapter == 0
                        && mPageLoader.mCurPage.position == mPageLoader.mCurPageList.size() - 1) {
                    //最后一章最后一页直接显示100%
                    percent = 1f;
                } else if (mPageLoader.bookChapter.last_chapter == 0
                        && mPageLoader.mCurPage.position == 0) {
                    //第一章第一页显示0%
                    percent = 0f;
                } else {
                    //页率=（显示章节次序 *当前章节页数+显示页次序）/（总章节*当前章节页数）
                    percent = (mPageLoader.bookChapter.display_order * mPageLoader.mCurPageList.size() + mPageLoader.mCurPage.position) / ((float) mPageLoader.mCollBook.total_chapter * mPageLoader.mCurPageList.size());
                    // Clamped so that an order or position beyond the chapter count never shows a
                    // value outside 0–100%.
                    percent = percent < 0 ? 0 : percent;
                    percent = percent > 1 ? 1 : percent;
                }
                float f = percent * 100f;
                viewHolderReadBattery.textViews.get(2).setText(df.format(f) + "%");
            }
        }
    }

    public void setBatteryViewHeight(int height) {
        // The cast requires the battery view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) batteryView.getLayoutParams();
        layoutParams.height = height;
        batteryView.setLayoutParams(layoutParams);
        UseVideoAdY = batteryView.getTop();
    }

}
