/*
 * Runs the book reader screen in one of two layouts, chosen by initPageMode: a paged view driven
 * by PageLoader and PageView, or a vertical RecyclerView of TxtPage items fed by
 * ReadBookVerAdapter. bindView wires the views and click routing, initView and initData build the
 * dialogs, loader and listeners, and adDataInitComplete then starts the chosen layout at the
 * current chapter or the bookmark from the intent. Touches toggle the top and bottom menus, pause
 * automatic reading, or open purchase, reward and comment actions, while the skip bar and skip
 * buttons jump between chapters. EventBus handlers reload chapters after purchases, catalog picks
 * and counter updates, and the pause, back and exit paths save the reading position before
 * leaving.
 */
package com.teltavik.dom.ui.read;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.eventbus.AdStatusRefresh;
import com.teltavik.dom.eventbus.BookBottomTabRefresh;
import com.teltavik.dom.eventbus.BookCatalogMarkRefresh;
import com.teltavik.dom.eventbus.RefreshBookInfo;
import com.teltavik.dom.eventbus.RefreshBookSelf;
import com.teltavik.dom.eventbus.RefreshMine;
import com.teltavik.dom.eventbus.RefreshPageFactoryChapter;
import com.teltavik.dom.eventbus.RefreshShelf;
import com.teltavik.dom.eventbus.RewardRefresh;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.model.BookMarkBean;
import com.teltavik.dom.model.Downoption;
import com.teltavik.dom.model.ReadHistory;
import com.teltavik.dom.ui.activity.BookEndRecommendActivity;
import com.teltavik.dom.ui.activity.CommentActivity;
import com.teltavik.dom.ui.dialog.BookCatalogMarkDialog;
import com.teltavik.dom.ui.dialog.BookDownDialogFragment;
import com.teltavik.dom.ui.dialog.NewChapterPurchaseDialog;
import com.teltavik.dom.ui.dialog.PublicDialog;
import com.teltavik.dom.ui.dialog.WaitDialogUtils;
import com.teltavik.dom.ui.fragment.RewardFragment;
import com.teltavik.dom.ui.read.adapter.ReadBookVerAdapter;
import com.teltavik.dom.ui.read.dialog.AutoProgress;
import com.teltavik.dom.ui.read.dialog.AutoSettingDialog;
import com.teltavik.dom.ui.read.dialog.ExitRecommendBookDialog;
import com.teltavik.dom.ui.read.dialog.ReadHeadMoreDialog;
import com.teltavik.dom.ui.read.dialog.SettingDialog;
import com.teltavik.dom.ui.read.manager.ChapterManager;
import com.teltavik.dom.ui.read.manager.TouchListener;
import com.teltavik.dom.ui.read.page.FinishReadPage;
import com.teltavik.dom.ui.read.page.PageLoader;
import com.teltavik.dom.ui.read.page.PageMode;
import com.teltavik.dom.ui.read.page.PageStyle;
import com.teltavik.dom.ui.read.page.PageView;
import com.teltavik.dom.ui.read.page.TxtPage;
import com.teltavik.dom.ui.read.readviewholder.ViewHolderPurchase;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.LoginUtils;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.ui.utils.ShelfOperationUtil;
import com.teltavik.dom.ui.utils.StatusBarUtil;
import com.teltavik.dom.ui.view.ReadRefreshFooter;
import com.teltavik.dom.ui.view.ReadRefreshHeader;
import com.teltavik.dom.ui.view.reward.RewardProgressLayout;
import com.teltavik.dom.ui.view.screcyclerview.SCContentLinearLayoutManager;
import com.teltavik.dom.ui.view.seekBar.DragSeekBar;
import com.teltavik.dom.utils.InternetUtils;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ObjectBoxUtils;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.SystemUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadActivity extends BaseReadActivity {
    /**
     * Adapter position of the page treated as current in scroll mode. refreshAdapter sets it from
     * the first fully visible item, or from the first visible one. updateCurrentChapter,
     * refreshBuyUi and the RefreshMine handler read it.
     */
    public int CurrentPotion;

    //菜单是否显示
    private Boolean isShow = false;
    /**
     * Set by the positive and negative callbacks registered in initRewardProgress. It is handed
     * back to RewardProgressLayout on every touch and in onPause.
     */
    protected boolean isShowRewardProgress = false;
    /**
     * True once the current gesture has moved past the touch slop since ACTION_DOWN. It turns the
     * ACTION_UP of a drag into a plain scroll instead of a menu toggle.
     */
    private boolean isClickMove = false;
    private int mStartX;
    private int mStartY;
    /**
     * Chapter index picked while dragging the skip seek bar. The drag listener's onProgressChanged
     * writes it and onStop opens that chapter, so it keeps its previous value when a drag never
     * updates it.
     */
    private int onProgressChanged;
    private AnimationDrawable animationDrawable;
    //顶部显示
    private View activity_read_top_menu;
    private View mActivityReadTopMenu;
    //底部显示
    private View activity_read_bottom_view;
    private View mActivityReadBottomView;
    //添加
    private View book_read_bottom_add;
    //赏币进度
    private RewardProgressLayout rewardProgressLayout;
    private LinearLayout readBottomSeekLayout;
    private View readBottomBtnLayout;
    private LinearLayout readAddCollectLayout;
    private View mBookReadBottomAddCollectLayout;
    private TextView readAddCollectText;
    private View book_read_bottom_comment;
    private TextView activityBookinfoDownDiscount;
    //章节选择
    private View mBookReadBottomDirectory;
    //设置选择
    private View mBookReadBottomSetting;
    //评论
    private View mBookReadBottomComment;
    private View book_read_bottom_skip_layout;
    private DragSeekBar skipSeekBar;
    private AVLoadingIndicatorView book_read_bottom_skip_next_load, book_read_bottom_skip_last_load;

    private View activity_read_firstread;
    public RelativeLayout pageViewLayout;
    public PageView mPvPage;
    //自动阅读设置
    public AutoSettingDialog mAutoSettingDialog;
    private SettingDialog mSettingDialog;
    //自动阅读进度条
    private ProgressBar auto_read_progress_bar;
    //电池
    private ConstraintLayout batteryLayout;
    private TextView book_read_bottom_skip_title, book_read_bottom_skip_progress;
    private View mBookReadBottomSkipSeekbarLayout, mBookReadBottomSkipLastLayout, mBookReadBottomSkipNextLayout, mBookReadBottomSkipLast, mBookReadBottomSkipNext;

    //recyclerView
    private FrameLayout read_SCRecyclerView_layout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Holds only read_SCRecyclerView_layout, added in bindView, so index 0 is the scroll container
     * that adDataInitComplete shows or hides.
     */
    public List<View> scRecyclerViewLayouts;
    public TextView topChapterTitle;
    private View mToolbarIntoReward, mToolbarIntoDown, mToolbarIntoMore, mActivityReadTopBackLayout, mActivityReadChangeDay;
    /**
     * Filled in bindView in the order reward, download, more. initView shows or hides index 0
     * according to the reward switch.
     */
    private List<RelativeLayout> readToolBarLayouts;
    /**
     * Built in bindView in a fixed order. Index 5 is the day/night icon that initDayOrNight swaps
     * and tints, and showReadSetting tints every entry.
     */
    List<ImageView> readImageViews;
    private ImageView activity_read_change_day_night;
    private ImageView toolbar_into_reward_image;
    private ImageView toolbar_into_down_image;
    private ImageView toolbar_into_more_image;
    private ImageView book_read_bottom_directory_image;
    private ImageView book_read_bottom_setting_image;
    private ImageView book_read_bottom_comment_image;
    /**
     * Index 0 is the previous-chapter button and index 1 the next-chapter button. setSkipProgress
     * enables, disables and recolours them, and onClick hides each one while its loader shows.
     */
    List<TextView> readTextViews;
    private TextView activity_read_change_day_text;
    List<TextView> readMenuTextViews;
    private TextView book_read_bottom_directory_text;
    private TextView book_read_bottom_setting_text;
    private TextView book_read_bottom_comment_text;
    /**
     * Index 0 shows the chapter title above the skip seek bar and index 1 shows its percentage
     * text.
     */
    List<TextView> seekBarTips;

    /**
     * Pages currently loaded into the scroll-mode adapter. initScrollLayout passes this same list
     * object to ReadBookVerAdapter, so clearing and refilling it here changes what the adapter
     * shows after notifyDataSetChanged.
     */
    private List<TxtPage> bookTxtPageList;
    private int recyclerViewHeight;
    private ImageView activity_read_top_back_image;

    public AVLoadingIndicatorView bookReadLoad;
    public View read_top_title_lay;
    public View read_top_title_line;
    /**
     * Returns the battery layout bound in bindView; it is null until bindView has run.
     */
    public View getBatteryView() {
        return batteryLayout;
    }
    @Override
    protected void initActivity() {
        // Stores this instance in the activity field, which the rest of the class passes as its
        // Context.
        activity = this;
    }

    @Override
    public void initView() {
        // When Constant.getCheck() is true, the bottom comment entry is hidden.
        boolean check = Constant.getCheck();
        if (check) {
            book_read_bottom_comment.setVisibility(View.GONE);
        }
        mPageView = mPvPage;
        // The first-read overlay appears only while the FirstRead preference is still true. The
        // preference is cleared at once, so the overlay shows on the first launch only, and a tap
        // on it hides it.
        if (ShareUtils.getBoolean(this, "FirstRead", true)) {
            ShareUtils.putBoolean(this, "FirstRead", false);
            activity_read_firstread.setVisibility(View.VISIBLE);
            activity_read_firstread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity_read_firstread.setVisibility(View.GONE);
                }
            });
        }
        // A reward switch value of 1 shows the reward toolbar entry; any other value hides it.
        int rewardSwitch = Constant.getRewardSwitch(activity);
        readToolBarLayouts.get(0).setVisibility(rewardSwitch == 1 ? View.VISIBLE : View.GONE);
        book_read_bottom_skip_layout.setBackground(MyShape.setMyShape(activity, 50, ContextCompat.getColor(activity, R.color.black_alpha_50)));

        // When isNotchEnable is 0, the top menu gets a fixed 70 dp height. Only when it is
        // non-zero and Constant.USE_WithDraw() is true does the reward progress layout get 15 dp
        // top and right margins instead.
        if (isNotchEnable == 0) {
            RelativeLayout.LayoutParams relaLayoutParams = (RelativeLayout.LayoutParams) activity_read_top_menu.getLayoutParams();
            relaLayoutParams.height = ImageUtil.dp2px(this, 70);
            activity_read_top_menu.setLayoutParams(relaLayoutParams);

        } else if (Constant.USE_WithDraw()) {
            RelativeLayout.LayoutParams relaLayoutParams = (RelativeLayout.LayoutParams) rewardProgressLayout.getLayoutParams();
            relaLayoutParams.topMargin = ImageUtil.dp2px(activity, 15);
            relaLayoutParams.rightMargin = ImageUtil.dp2px(activity, 15);
            rewardProgressLayout.setLayoutParams(relaLayoutParams);
        }
        // For one specific device model reported by SystemUtil.getSystemModel(), the battery bar
        // gets 12 dp side margins.
        if (SystemUtil.getSystemModel().equals("Redmi Note 7")) {//Redmi Note 7 调整电池栏边距
            RelativeLayout.LayoutParams relaLayoutParams = (RelativeLayout.LayoutParams) batteryLayout.getLayoutParams();
            relaLayoutParams.leftMargin = relaLayoutParams.rightMargin = ImageUtil.dp2px(activity, 12);
            batteryLayout.setLayoutParams(relaLayoutParams);
        }
        // The automatic-reading dialog is linked to this setting dialog, so mSettingDialog must
        // exist before setSettingDialog is called.
        mSettingDialog = new SettingDialog(ReadActivity.this);
        //自动阅读弹窗
        mAutoSettingDialog = new AutoSettingDialog(this);
        mAutoSettingDialog.setSettingDialog(mSettingDialog);

        initDayOrNight();
        // Night mode forces the NIGHT style for the banner layout regardless of the configured
        // page style.
        if (config.isNightMode()) {
            setBannerAdLayout(PageStyle.NIGHT);
        } else {
            setBannerAdLayout(config.getPageStyle());
        }
        initRewardProgress();
        // When baseBook is null, the read log is posted with chapter id 0.
        ReadHistory.postReadLog(activity, 0, mBookId, baseBook == null ? 0 : baseBook.current_chapter_id);
        if (baseBook != null) {
            // Seek bar positions are chapter indexes, so a book with 11 chapters gets a maximum of
            // 10.
            skipSeekBar.setMaxProgress(baseBook.total_chapter - 1);//跳章功能
        }

    }

    /**
     * Closes the reader when a FinishReadPage event arrives on the bus. The call goes to the
     * overriding finish() below, which also clears static reader state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    //退出阅读页
    public void finish(FinishReadPage finishReadPage) {
        finish();
    }

    private void initRewardProgress() {
        // The progress view is visible only while Constant.USE_WithDraw() is true. Its callbacks
        // keep isShowRewardProgress current for later touches and for onPause.
        if (!Constant.USE_WithDraw()) {
            rewardProgressLayout.setVisibility(View.GONE);
        } else {
            rewardProgressLayout.setVisibility(View.VISIBLE);
        }
        rewardProgressLayout.setProgressInterface(new RewardProgressLayout.RewardProgressInterface() {
            @Override
            public void positive() {
                isShowRewardProgress = true;
            }

            @Override
            public void negative() {
                isShowRewardProgress = false;
            }
        });
    }

    @Override
    public void startHttp() {
    }

    /**
     * Call order matters here. The first initListener call runs while readBookVerAdapter may still
     * be null, so it installs only the PageView touch listener. initScrollLayout then creates the
     * adapter, and the second initListener call installs the RecyclerView, refresh, dialog and
     * seek bar listeners. The PageLoader receives the mark_id extra, which defaults to 0 when
     * absent.
     */
    @Override
    public void initData() {
        initListener();
        mPageLoader = mPvPage.getPageLoader(activity, baseBook, getIntent().getLongExtra("mark_id", 0));
        // Only the paged layout loads the chapter list at this point; scroll mode starts later,
        // from adDataInitComplete.
        if (initPageMode != PageMode.SCROLL) {
            mPageLoader.refreshChapterList(true);
        }
        initScrollLayout();
        initRecyclerView();
        adInit();
        initListener();
    }

    /**
     * Builds the scroll-mode list. The adapter gets the screen height minus
     * PageLoader.Title_height, which bindView sets, so bindView must have run first. The
     * fixed-size flag and zeroed animator durations make page inserts and removals appear at once.
     */
    private void initScrollLayout() {
        this.bookTxtPageList = new ArrayList<>();
        readLayoutManager = new SCContentLinearLayoutManager(activity);
        readBookVerAdapter = new ReadBookVerAdapter(baseBook, activity, mHeight - PageLoader.Title_height, bookTxtPageList);
        readBookVerAdapter.firstSet(config);
        recyclerView.setLayoutManager(readLayoutManager);
        recyclerView.setAdapter(readBookVerAdapter);
        recyclerView.setHasFixedSize(true);
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);//设置动画切换的时间，包括动画集切换等。
            recyclerView.getItemAnimator().setAddDuration(0);//动画执行时间
            recyclerView.getItemAnimator().setRemoveDuration(0);//动画执行时间
            recyclerView.getItemAnimator().setMoveDuration(0);//动画执行时间
        }
    }

    /**
     * Posted to mPvPage, so the switch runs later from the UI thread's message queue rather than
     * inside the current call. Page mode refreshes the chapter list and shows the PageView. Scroll
     * mode opens the adapter's current chapter with isStart and loadAd set, so a bookmark from the
     * intent is honoured, and then shows the RecyclerView.
     */
    @Override
    protected void adDataInitComplete() {
        mPvPage.post(() -> {
            if (initPageMode != PageMode.SCROLL) {
                mPageLoader.refreshChapterList(false);
                scRecyclerViewLayouts.get(0).setVisibility(View.GONE);
                pageViewLayout.setVisibility(View.VISIBLE);
            } else {
                startScrollPageMode(readBookVerAdapter.currentBookChapter, true, false, true);
                pageViewLayout.setVisibility(View.GONE);
                scRecyclerViewLayouts.get(0).setVisibility(View.VISIBLE);
            }
        });
    }

    //初始化广告
    public void adInit() {
        adDataInitComplete();
    }

    /**
     * Installs one of two touch paths, depending on readBookVerAdapter. While the adapter is null,
     * only the PageView TouchListener is set and the method returns. Otherwise it wires the
     * RecyclerView touch and scroll listeners, the pull-to-load layout, the setting dialog cancel
     * listener and the skip seek bar.
     */
    protected void initListener() {

        if (readBookVerAdapter == null) {
            // Page-mode touch callbacks. Every touch first reports to the reward progress view and
            // pauses automatic reading if it is running.
            mPvPage.setTouchListener(this, new TouchListener() {
                @Override
                public boolean onTouch() {
                    if (rewardProgressLayout != null) {
                        rewardProgressLayout.onClick(isShowRewardProgress);
                    }
                    if (mAutoSettingDialog != null) {
                        if (AutoProgress.getInstance().isStarted()) {
                            AutoProgress.getInstance().pause();
                        }
                    }
                    // Returns false when this touch closed the menu and true when no menu was
                    // open, passing that outcome back to PageView.
                    return !hideReadSetting();
                }

                @Override
                public void center(boolean canShowingPop) {
                    // While automatic reading runs, a centre tap pauses it and opens its dialog
                    // instead of the menu. The method returns even when that dialog is already
                    // open, so the menu never appears during automatic reading.
                    if (mAutoSettingDialog != null) {
                        if (AutoProgress.getInstance().isStarted()) {
                            if (!mAutoSettingDialog.isShowing()) {
                                AutoProgress.getInstance().pause();
                                mAutoSettingDialog.show();
                            }
                            return;
                        }
                    }
                    if (canShowingPop) {
                        showReadSetting();
                    }
                }

                @Override
                public void prePage() {
                    if (AutoProgress.getInstance().isStarted()) {
                        AutoProgress.getInstance().restart();
                    }
                }

                @Override
                public void nextPage(boolean canNextPage, boolean isAuto) {
                    if (AutoProgress.getInstance().isStarted()) {
                        AutoProgress.getInstance().restart();
                    }
                    if (!canNextPage) {
                        openEndActivity(true);
                    }
                }

                @Override
                public void purchase(int type, BookChapter bookChapter) {
                    // Purchase requests are dropped when no loader or chapter is present. See
                    // setPurchase for what each type does.
                    if (mPageLoader != null && bookChapter != null) {
                        setPurchase(false, type, bookChapter);
                    }
                }

                @Override
                public void lookVideo() {
                    // Requires login, and the position is saved before the video flow starts.
                    if (LoginUtils.goToLogin(activity)) {
                        mPageLoader.saveRecord();
                        onClickWatchVideo(false);
                    }
                }

                @Override
                public void onReward(BookChapter bookChapter) {
                    // The reward action is ignored without a book or when the reward switch is not
                    // 1. Otherwise the position is saved before the reward dialog opens.
                    if (baseBook == null || Constant.getRewardSwitch(activity) != 1) {
                        return;
                    }
                    mPageLoader.saveRecord();
                    openBookReadDialog();
                }

                @Override
                public void onComment(BookChapter bookChapter) {
                    intentComment(bookChapter);
                }

                @Override
                public void cancel(boolean isBuy) {
                }

            });
            return;
        }
        // Scroll-mode taps: a tap is an ACTION_DOWN and ACTION_UP with no movement beyond the
        // touch slop. A tap toggles the menu. While automatic reading runs, it instead removes the
        // adapter's queued message 0 and opens the automatic-reading dialog. Only a tap returns
        // true; every other event returns false, so the RecyclerView still scrolls.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (!isClickMove) {
                            if (mAutoSettingDialog != null) {
                                if (AutoProgress.getInstance().isStarted()) {
                                    if (!mAutoSettingDialog.isShowing()) {
                                        readBookVerAdapter.autoHandler.removeMessages(0);
                                        mAutoSettingDialog.show();
                                    }
                                    return true;
                                }
                            }
                            if (isShow) {
                                hideReadSetting();
                            } else {
                                showReadSetting();
                            }
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (rewardProgressLayout != null) {
                            rewardProgressLayout.onClick(isShowRewardProgress);
                        }
                        mStartX = (int) event.getX();
                        mStartY = (int) event.getY();
                        isClickMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example with a slop of 16 px: ACTION_DOWN at (100, 200) and ACTION_MOVE
                        // to (110, 220) gives dy 20 > 16, so the gesture becomes a drag. Once set,
                        // isClickMove stays true until the next ACTION_DOWN resets it.
                        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
                        if (!isClickMove) {
                            isClickMove = Math.abs(mStartX - event.getX()) > slop || Math.abs(mStartY - event.getY()) > slop;
                        }
                        // Dragging while the menu is open closes it.
                        if (isClickMove && isShow) {
                            hideReadSetting();
                        }
                        break;
                }
                return false;
            }
        });

        // Both callbacks discard any Throwable raised while syncing, so scrolling carries on
        // regardless.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    refreshAdapter();
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                try {
                    refreshBuyUi(rv, newState);
                } catch (Throwable ignored) {
                }
            }
        });

        refreshLayout.setRefreshFooter(new ReadRefreshFooter(this));
        refreshLayout.setRefreshHeader(new ReadRefreshHeader(this));
        // Pulling up sets isLoadNext before asking the adapter for the next chapter, and
        // refreshBuyUi checks that flag. Pulling down loads the previous chapter.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadNext = true;
                readBookVerAdapter.getLoadDown(false, false, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                readBookVerAdapter.getLoadUp(false, false, false);
            }
        });
        mSettingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        skipSeekBar.setDragProgressListener(new DragSeekBar.DragProgressListener() {
            @Override
            public void onStart() {
                book_read_bottom_skip_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(int newProgress) {
                // size is the index of the last chapter. Dragging only updates anything when the
                // list holds at least two chapters (size > 0).
                int size = mPageLoader.mChapterList.size() - 1;
                if (size > 0) {
                    // Example with 11 chapters, so size is 10. Progress 4 shows (4 + 1) * 100 / 10
                    // = 50.0%. Progress 0 shows 0%, and progress 10 or more is clamped to 10 and
                    // shows 100%. Negative progress is clamped to 0. The title shown is that of
                    // the chapter at the clamped index.
                    if (newProgress < 0) {
                        newProgress = 0;
                    }
                    if (newProgress >= size) {
                        newProgress = size;
                    }
                    String value_progress;
                    if (newProgress == 0 || newProgress == size) {
                        if (newProgress == size) {
                            value_progress = "100";
                        } else {
                            value_progress = "0";
                        }
                    } else {
                        float progressPercent = (float) ((newProgress + 1) * 100) / size;//表示百分比
                        value_progress = decimalFormat.format(progressPercent);
                    }
                    seekBarTips.get(1).setText(value_progress + "%");

                    // Only the last index produces the text "100", and that branch stores
                    // mChapterList.size() - 1, which is the same index.
                    if (value_progress.equals("100")) {
                        onProgressChanged = mPageLoader.mChapterList.size() - 1;
                    } else {
                        onProgressChanged = newProgress;
                    }

                    BookChapter bookChapter = mPageLoader.mChapterList.get(newProgress);
                    seekBarTips.get(0).setText(bookChapter.chapter_title);
                }
            }

            @Override
            public void onStop() {
                // Releasing the thumb hides the preview, syncs the skip bar to the chosen chapter
                // and opens that chapter. Scroll mode reloads the list at it. Paged mode goes
                // through ChapterManager when online, and opens it straight from the loader when
                // offline.
                book_read_bottom_skip_layout.setVisibility(View.GONE);
                BookChapter bookChapter = mPageLoader.mChapterList.get(onProgressChanged);
                setSkipProgress(bookChapter);//初始化滑动进度
                if (initPageMode == PageMode.SCROLL) {
                    startScrollPageMode(bookChapter, false, false, false);
                } else if (InternetUtils.internet(activity)) {
                    ChapterManager.getInstance().openCurrentChapter(ReadActivity.this, false, bookChapter.chapter_id, mPageLoader);
                } else {
                    mPageLoader.openChapter(bookChapter);
                }
            }
        });

    }

    /**
     * Runs on each scroll state change. When scrolling has stopped, nothing is loading, automatic
     * reading is off and the page at CurrentPotion belongs to a preview chapter, that page's
     * purchase holder is refreshed. isLoadNext is cleared on every call, whatever the new state.
     */
    private void refreshBuyUi(RecyclerView recyclerView, int newState) {
        if (readBookVerAdapter != null && newState == RecyclerView.SCROLL_STATE_IDLE && !isLoadNext
                && !AutoProgress.getInstance().isStarted()) {
            ViewHolderPurchase viewHolderPurchase = readBookVerAdapter.getViewHolderPurchase(recyclerView, CurrentPotion);
            if (viewHolderPurchase != null && viewHolderPurchase.bookChapter.is_preview == 1) {
                viewHolderPurchase.refresh();
            }
        }
        isLoadNext = false;
    }

    /**
     * Called on each scroll step. It updates CurrentPotion and skips all other work on the first
     * scroll after entering. It then syncs the current chapter, requests the next chapter near the
     * end of the loaded pages, and sets isScrollBottom.
     */
    private void refreshAdapter() {
        if (readBookVerAdapter != null) {
            int firstCompletely = readLayoutManager.findFirstCompletelyVisibleItemPosition();
            int first = readLayoutManager.findFirstVisibleItemPosition();
            // Example: when no item is fully visible, firstCompletely is -1 and first is 3, so
            // CurrentPotion becomes 3. A fully visible item at 5 wins over first. A value of 0
            // falls back to first, and Math.max keeps the result at 0 or above.
            CurrentPotion = Math.max(0, firstCompletely > 0 ? firstCompletely : first);
            if (isFirstInto) {
                isFirstInto = false;
                return;
            }
            if (bookTxtPageList == null || bookTxtPageList.isEmpty()) {
                return;
            }
            int size = bookTxtPageList.size();
            updateCurrentChapter();
            // The next chapter is requested only when it is not already in the list and the reader
            // reaches the second-to-last page of a normal chapter or the last page of a preview
            // chapter. With 20 pages loaded, that is position 18 or 19 respectively. The contains
            // check compares against a TxtPage built from the next chapter id, so it depends on
            // TxtPage equality.
            if (readBookVerAdapter.currentBookChapter.next_chapter != 0) {
                if (!bookTxtPageList.contains(new TxtPage(readBookVerAdapter.currentBookChapter.next_chapter))) {
                    if ((readBookVerAdapter.currentBookChapter.is_preview == 0 && CurrentPotion == size - 2) || (readBookVerAdapter.currentBookChapter.is_preview == 1 && CurrentPotion == size - 1)) {
                        readBookVerAdapter.getLoadDown(false, false, false);
                    }
                }
            }
            // True only when the last page is fully visible and the current chapter has no next
            // chapter.
            isScrollBottom = readLayoutManager.findLastCompletelyVisibleItemPosition() == size - 1 && readBookVerAdapter.currentBookChapter.next_chapter == 0;
        }
    }

    /**
     * Precondition: CurrentPotion is a valid index into bookTxtPageList. When that page's chapter
     * differs from the adapter's current one, the chapter is copied into the adapter,
     * ChapterManager and PageLoader, and the top title is redrawn. This keeps actions that read
     * mPageLoader.bookChapter, such as comments and downloads, in step with scrolling.
     */
    public void updateCurrentChapter() {
        TxtPage txtPage = bookTxtPageList.get(CurrentPotion);
        if (!readBookVerAdapter.currentBookChapter.equals(txtPage.bookChapter)) {
            readBookVerAdapter.currentTxtPage = txtPage;
            readBookVerAdapter.currentBookChapter = txtPage.bookChapter;
            ChapterManager.getInstance().mCurrentChapter = txtPage.bookChapter;
            mPageLoader.bookChapter = txtPage.bookChapter;
            readBookVerAdapter.initTopLayout();
        }
    }

    /**
     * Loads a chapter into the scroll list and positions it. A null chapter only shows a toast,
     * worded according to connectivity. isLoadMore and isRefresh are set during the load and
     * cleared only when pages were produced. isStart honours the intent bookmark and triggers the
     * catalog completeness check. isLocation reuses the chapter's page position, and loadAd is
     * passed to the adapter's page builder.
     */
    public void startScrollPageMode(BookChapter bookChapter, boolean isStart, boolean isLocation, boolean loadAd) {
        if (initPageMode != PageMode.SCROLL) {
            return;
        }
        if (bookChapter == null) {
            MyToast.ToashError(activity, InternetUtils.internet(activity) ? LanguageUtil.getString(activity, R.string.chapterupdateing) : LanguageUtil.getString(activity, R.string.splashactivity_nonet));
            return;
        }
        isLoadMore = true;
        isRefresh = true;
        startBookReadLoad();
        Constant.LordNext = false;
        ChapterManager.notfindChapter(bookChapter, new ChapterManager.ChapterDownload() {
            @Override
            public void finish(boolean isSave) {
                // The mode is tested again inside the callback, so if the mode is no longer scroll
                // when finish runs, the list is left untouched.
                if (initPageMode != PageMode.SCROLL) {
                    return;
                }
                bookTxtPageList.clear();
                // A saved chapter is split into pages by the adapter; otherwise a single empty
                // page built by PageLoader stands in for it.
                if (isSave) {
                    List<TxtPage> temporaryList = readBookVerAdapter.loadPageList(bookChapter, loadAd);
                    bookTxtPageList.addAll(temporaryList);
                } else {
                    bookTxtPageList.add(PageLoader.getNewEmptyPage(bookChapter, 0, 4));
                }
                readBookVerAdapter.notifyDataSetChanged();
                int firstPosition = 0;
                if (!bookTxtPageList.isEmpty()) {
                    if (isSave) {
                        // Example: opening with a mark_id whose bookmark stores coordinate 12, on
                        // a chapter of 10 pages, clamps the target to index 9. Without a bookmark,
                        // the chapter's page position is used. When neither isStart nor isLocation
                        // is set, the list starts at 0. If the target page has pageStyle 3, it
                        // moves to the next index, or to the previous one when the target is last.
                        if (isStart || isLocation) {
                            //首次进入时优先定位到书签位置
                            long markId = isStart ? getIntent().getLongExtra("mark_id", 0L) : 0L;
                            if (markId > 0) {
                                BookMarkBean bookMarkBean = ObjectBoxUtils.getBookMarkBean(markId);
                                if (bookMarkBean != null) {
                                    firstPosition = bookMarkBean.getCoordinate();
                                } else {
                                    firstPosition = bookChapter.getPagePos();
                                }
                            } else {
                                firstPosition = bookChapter.getPagePos();
                            }
                            firstPosition = firstPosition == 0 ? 0 : firstPosition;
                            if (firstPosition >= bookTxtPageList.size()) {
                                firstPosition = bookTxtPageList.size() - 1;
                            }
                            TxtPage txtPage = bookTxtPageList.get(firstPosition);
                            if (txtPage.pageStyle == 3) {
                                int index = firstPosition + 1;
                                if (index < bookTxtPageList.size()) {
                                    firstPosition = index;
                                } else {
                                    firstPosition = firstPosition - 1;
                                }
                            }
                        }
                    }
                    // The adapter's current chapter and page are set before scrolling, so
                    // initTopLayout draws the title for the target page.
                    readBookVerAdapter.currentBookChapter = bookChapter;
                    readBookVerAdapter.currentTxtPage = bookTxtPageList.get(firstPosition);
                    readBookVerAdapter.initTopLayout();
                    readLayoutManager.scrollToPositionWithOffset(firstPosition, 0);
                    isLoadMore = false;
                    isRefresh = false;
                }
                // Both neighbour updates run around firstPosition whether or not pages were
                // loaded.
                readBookVerAdapter.updateLatsChapter(true, firstPosition, false);
                readBookVerAdapter.updateNextChapter(true, firstPosition, false);
                if (isStart) {
                    getBookCompleteChapter();
                }
                stopBookReadLoad();
                // The wait dialog is dismissed in every outcome of the callback, including the
                // placeholder case.
                WaitDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * On StartAutoBuy, the current view is rebuilt from a fresh save. Paged mode drops its cached
     * previous and next pages and loads them again. Scroll mode saves the current page and reloads
     * the chapter with isLocation set, so positioning uses the chapter's page position rather than
     * 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(AdStatusRefresh adStatusRefresh) {
        if (adStatusRefresh.StartAutoBuy) {
            if (initPageMode != PageMode.SCROLL) {
                mPageLoader.saveRecord();
                mPageLoader.mPrePageList.clear();
                mPageLoader.mNextPageList.clear();
                mPageLoader.loadLastAndNextData(true, false);
            } else {
                readBookVerAdapter.saveBook(readBookVerAdapter.currentTxtPage);
                startScrollPageMode(readBookVerAdapter.currentBookChapter, false, true, true);
            }
        }
    }

    /**
     * Opens the chapter carried by the event and registers this reader as the application's
     * current activity. Scroll mode also posts BookCatalogMarkRefresh before reloading the list.
     * Paged mode passes isFromCatalog on to ChapterManager. Full screen is re-applied at the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshPageFactoryChapter refreshPageFactoryChapter) {
        BWNApplication.applicationContext.setActivity(this);
        if (initPageMode == PageMode.SCROLL) {
            //更新书上次阅读的目录
            EventBus.getDefault().post(new BookCatalogMarkRefresh(true));
            startScrollPageMode(refreshPageFactoryChapter.bookChapter, false, false, true);
        } else {
            ChapterManager.getInstance().openCurrentChapter(this, refreshPageFactoryChapter.isFromCatalog, refreshPageFactoryChapter.bookChapter.chapter_id, mPageLoader);
        }
        StatusBarUtil.setFullScreen(activity, 1);
    }

    /**
     * Updates counters from the event. Type 1 copies reward and ticket counts, and type 2 the
     * ticket count, into the current paged chapter and every chapter in the list. Type 3 sets the
     * comment count on the matching chapter from ChapterManager, and on the paged chapter when the
     * ids match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bottomTabRefresh(BookBottomTabRefresh bookBottomTabRefresh) {
        switch (bookBottomTabRefresh.getType()) {
            case 1:
                if (initPageMode != PageMode.SCROLL && mPageLoader != null && mPageLoader.bookChapter != null) {
                    mPageLoader.bookChapter.reward_num = bookBottomTabRefresh.getContent();
                    mPageLoader.bookChapter.ticket_num = bookBottomTabRefresh.getContent_ticket();
                }
                if (!mPageLoader.mChapterList.isEmpty()) {
                    for (BookChapter bookChapter : mPageLoader.mChapterList) {
                        bookChapter.reward_num = bookBottomTabRefresh.getContent();
                        bookChapter.ticket_num = bookBottomTabRefresh.getContent_ticket();
                    }
                }
                break;
            case 2:
                if(initPageMode != PageMode.SCROLL && mPageLoader != null&&mPageLoader.bookChapter!=null){
                    mPageLoader.bookChapter.ticket_num = bookBottomTabRefresh.getContent();
                }
                if (!mPageLoader.mChapterList.isEmpty()) {
                    for (BookChapter bookChapter : mPageLoader.mChapterList) {
                        bookChapter.ticket_num = bookBottomTabRefresh.getContent();
                    }
                }
                break;
            case 3:
                BookChapter bookChapter = ChapterManager.getInstance().getChapter(bookBottomTabRefresh.getChapterId());
                if (bookChapter != null) {
                    bookChapter.comment_num = bookBottomTabRefresh.getContent();
                }
                if (initPageMode != PageMode.SCROLL) {
                    if (mPageLoader != null && mPageLoader.bookChapter != null) {
                        if (bookBottomTabRefresh.getChapterId() == mPageLoader.bookChapter.chapter_id) {
                            mPageLoader.bookChapter.comment_num = bookBottomTabRefresh.getContent();
                        }
                    }
                }
                break;
        }
        // Paged mode redraws only when the current page is an author page. The else branch also
        // runs in paged mode when the view, loader or chapter is missing, and then notifies the
        // scroll adapter.
        if (initPageMode != PageMode.SCROLL && mPvPage != null && mPageLoader != null && mPageLoader.bookChapter != null) {
            if (mPageLoader.mCurPage.isAuthorPage) {
                mPvPage.addPageViewUtils.initRewardLayout(mPageLoader.bookChapter);
                mPvPage.drawCurPage(false);
            }

        } else {
            readBookVerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles types 1 and 2; type 1 also starts the reward progress. If the chapter on screen is
     * still a preview, a success toast is shown. The chapter is then bought at once when
     * ViewHolderPurchase.isReadPage or the AUTOBUY preference is set; otherwise its purchase
     * holder is refreshed. Any exception in this path is discarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshMine refreshMine) {
        if (refreshMine.type == 1 || refreshMine.type == 2) {
            if (refreshMine.type == 1) {
                if (rewardProgressLayout != null) {
                    rewardProgressLayout.startProgress(false, mBookId, activity);
                }
            }
            try {
                BookChapter bookChapter = mPageLoader.bookChapter;
                if (initPageMode == PageMode.SCROLL) {
                    bookChapter = readBookVerAdapter.currentBookChapter;
                }
                if (bookChapter.is_preview == 1) {
                    MyToast.ToashSuccess(activity, LanguageUtil.getString(activity, R.string.PayActivity_zhifuok));
                    if (ViewHolderPurchase.isReadPage || ShareUtils.getSetBoolean(activity, "AUTOBUY", false)) {
                        ViewHolderPurchase.isReadPage = false;
                        // The autoBuy argument equals "is scroll mode". A successful purchase
                        // therefore reloads through startScrollPageMode in scroll mode and through
                        // ChapterManager in paged mode. isReadPage is reset first, so it triggers
                        // only this one purchase.
                        oneChapterBuy(-1, !(initPageMode != PageMode.SCROLL), bookChapter, false);
                    } else {
                        ViewHolderPurchase viewHolderPurchase = null;
                        if (initPageMode == PageMode.SCROLL) {
                            viewHolderPurchase = readBookVerAdapter.getViewHolderPurchase(recyclerView, CurrentPotion);
                        } else {
                            viewHolderPurchase = mPvPage.addPageViewUtils.viewHolderPurchase;
                        }
                        if (viewHolderPurchase != null) {
                            viewHolderPurchase.refresh();
                        }
                    }
                }
            } catch (Exception e) {
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the reward progress for the current book.
        if (rewardProgressLayout != null) {
            rewardProgressLayout.onResume(mBookId, activity);
        }
    }

    @Override
    protected void onPause() {
        // Stops automatic reading and saves the position, using the method that fits the mode, for
        // books with ids below Constant.LOCAL_BOOKID. It also dismisses both setting dialogs. Any
        // exception in these steps is discarded.
        super.onPause();
        try {
            if (rewardProgressLayout != null) {
                rewardProgressLayout.onPause(activity, 1, isShowRewardProgress, mBookId, mPageLoader.mCurChapter_id);
            }
            // AutoProgress is stopped only when it is not already stopped, and the adapter's
            // queued message 0 is removed with it.
            if (!AutoProgress.getInstance().isStop()) {
                AutoProgress.getInstance().stop();
                if (readBookVerAdapter != null) {
                    readBookVerAdapter.autoHandler.removeMessages(0);
                }
            }
            if (baseBook.book_id < Constant.LOCAL_BOOKID) {
                if (initPageMode == PageMode.SCROLL) {
                    if (readBookVerAdapter != null) {
                        readBookVerAdapter.saveBook(readBookVerAdapter.currentTxtPage);
                    }
                } else {
                    if (mPageLoader != null) {
                        mPageLoader.saveRecord();
                    }
                }
            }
            if (mAutoSettingDialog != null && mAutoSettingDialog.isShowing()) {
                mAutoSettingDialog.dismiss();
            }
            if (mSettingDialog != null && mSettingDialog.isShowing()) {
                mSettingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true and is routed through back(), so it never finishes the activity
        // directly. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles back in priority order, after reloading the collect flag from storage. A running
     * automatic read whose dialog is closed is paused and the dialog shown; if that dialog is
     * already open, this check falls through. Next an open menu is hidden, then an open setting
     * dialog is hidden, and only then does the exit flow start. Each handled step returns true,
     * and any Throwable is discarded.
     */
    private boolean back() {
        try {
            baseBook.is_collect = ObjectBoxUtils.getBook(baseBook.book_id).is_collect;
            if (mAutoSettingDialog != null) {
                if (AutoProgress.getInstance().isStarted()) {
                    if (!mAutoSettingDialog.isShowing()) {
                        AutoProgress.getInstance().pause();
                        mAutoSettingDialog.show();
                        return true;
                    }
                }
            }
            if (isShow) {
                hideReadSetting();
                return true;
            }
            if (mSettingDialog != null) {
                if (mSettingDialog.isShowing()) {
                    mSettingDialog.hide();
                    return true;
                }
            }
            BankActivity();
        } catch (Throwable ignored) {

        }
        return false;
    }

    /**
     * Exit flow. For books with ids below LOCAL_BOOKID, it clears isSave, saves the position and
     * posts RefreshBookInfo. Every book then gets the exit recommendation dialog from finishPage
     * rather than closing directly.
     */
    private void BankActivity() {
        if (baseBook.book_id < Constant.LOCAL_BOOKID) {
            isSave = false;
            if (initPageMode == PageMode.SCROLL) {
                if (readBookVerAdapter != null) {
                    readBookVerAdapter.saveBook(readBookVerAdapter.currentTxtPage);
                }
            } else {
                if (mPageLoader != null) {
                    mPageLoader.saveRecord();
                }
            }
            EventBus.getDefault().post(new RefreshBookInfo(baseBook, true));
            finishPage();
        } else {
            finishPage();
        }
    }

    /**
     * Does not finish the activity itself; it only shows ExitRecommendBookDialog with
     * ExitRecommendData.
     */
    public void finishPage() {
        ExitRecommendBookDialog exitRecommendBookDialog = new ExitRecommendBookDialog(activity, baseBook, ExitRecommendData);
        exitRecommendBookDialog.show(getSupportFragmentManager(), "ExitRecommendBookDialog");
    }

    /**
     * After super.finish, clears static fields on ViewHolderPurchase and PageLoader, which would
     * otherwise keep their values beyond this activity instance.
     */
    public void finish() {
        super.finish();
        ViewHolderPurchase.previewChapter = null;
        PageLoader.mTitlePaint = null;
        PageLoader.mTextPaint = null;
    }

    //重置
    public void initDayOrNight() {
        // Index 5 of readImageViews is the day/night icon. The night icon shows while day mode is
        // on, and the tint follows the configured page style's font colour.
        readImageViews.get(5).setImageResource(!BWNApplication.applicationContext.isUseNightMode() ? R.mipmap.icon_night_mode : R.mipmap.icon_day_mode);
        ColorsUtil.setTintColor(readImageViews.get(5), ContextCompat.getColor(activity, config.getPageStyle().getFontColor()));
    }

    //重置
    public void changeDayOrNight(boolean cancel) {
        // With cancel false, night mode is toggled and the returned state is applied to the
        // config, page loader, scroll adapter and reward bar. With cancel true, it only switches
        // back to day mode, and does nothing when day mode is already on.
        if (!cancel) {
            // The value returned by setUseNightMode is taken as the new night state. In the cancel
            // branch the same call is used only for its toggle, and false is applied explicitly.
            boolean backgroundColor = BWNApplication.applicationContext.setUseNightMode();
            initDayOrNight();
            config.setNightMode(backgroundColor);
            mPageLoader.setNightMode(backgroundColor);
            readBookVerAdapter.setNightMode(!(initPageMode != PageMode.SCROLL), backgroundColor);
            rewardProgressLayout.setColor(backgroundColor);
        } else {
            if (BWNApplication.applicationContext.isUseNightMode()) {
                BWNApplication.applicationContext.setUseNightMode();
                initDayOrNight();
                config.setNightMode(false);
                mPageLoader.setNightMode(false);
                readBookVerAdapter.setNightMode(!(initPageMode != PageMode.SCROLL), false);
                rewardProgressLayout.setColor(false);
            }
        }
    }

    /**
     * Acts only while the menus are hidden. It hides the navigation bar, slides both menus in, and
     * picks day or night colours for every icon, label and the seek bar. It then syncs the skip
     * bar with the active mode's chapter before setting isShow.
     */
    private void showReadSetting() {
        if (!isShow) {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .statusBarDarkFont(true)
                    .init();
            Animation lTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.menu_ins);
            Animation lBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.menu_in);
            activity_read_bottom_view.startAnimation(lBottomOutAnim);
            activity_read_top_menu.startAnimation(lTopOutAnim);
            activity_read_bottom_view.setVisibility(View.VISIBLE);
            activity_read_top_menu.setVisibility(View.VISIBLE);

            int top_bottom_colors = R.color.white_fa;
            int menu_colors = R.color.black_3;
            if (BWNApplication.applicationContext.isUseNightMode()) {
                top_bottom_colors = R.color.black_27272E;
                menu_colors = R.color.black_B1B1C3;
            }
            activity_read_top_menu.setBackgroundColor(ContextCompat.getColor(activity, top_bottom_colors));
            readBottomBtnLayout.setBackground(MyShape.setMyShape(activity, 15, ContextCompat.getColor(activity, top_bottom_colors)));
            // The collect label is recoloured only while the book is not collected; once
            // collected, it keeps whatever colour it already has.
            if (!(baseBook.is_collect == 1)) {
                readAddCollectText.setTextColor(ContextCompat.getColor(activity, menu_colors));
            }
            for (ImageView readImageView : readImageViews) {
                ColorsUtil.setTintColor(readImageView, ContextCompat.getColor(activity, menu_colors));
            }
            for (TextView readMenuTextView : readMenuTextViews) {
                readMenuTextView.setTextColor(ContextCompat.getColor(activity, menu_colors));
            }
            for (TextView readTextView : readTextViews) {
                readTextView.setTextColor(ContextCompat.getColor(activity, menu_colors));
            }
            // The seek bar track uses the menu colour at 30 percent alpha, and its cached part
            // uses the full colour.
            skipSeekBar.setProgressBarColor(ColorsUtil.getAlphaColor(0.3f, ContextCompat.getColor(activity, menu_colors)));
            skipSeekBar.setCacheProgressBarColor(ContextCompat.getColor(activity, menu_colors));
            if (initPageMode == PageMode.SCROLL) {
                if (readBookVerAdapter != null) {
                    setSkipProgress(readBookVerAdapter.currentBookChapter);
                }
            } else {
                if (mPageLoader != null) {
                    setSkipProgress(mPageLoader.bookChapter);
                }
            }
            isShow = true;
        }
    }

    /**
     * Returns true only when it actually hid the menus. Out animations play only on menus that are
     * visible; then both menus and the skip preview are hidden and full screen is restored.
     */
    private boolean hideReadSetting() {
        if (isShow) {
            StatusBarUtil.setFullScreen(activity, 1);
            Animation lTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.menu_outs);
            Animation lBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.menu_out);
            if (activity_read_bottom_view.getVisibility() == View.VISIBLE) {
                activity_read_bottom_view.startAnimation(lBottomOutAnim);
            }
            if (activity_read_top_menu.getVisibility() == View.VISIBLE) {
                activity_read_top_menu.startAnimation(lTopOutAnim);
            }
            activity_read_bottom_view.setVisibility(View.GONE);
            activity_read_top_menu.setVisibility(View.GONE);
            book_read_bottom_skip_layout.setVisibility(View.GONE);
            isShow = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ignores any click within 400 ms of the last accepted one, using the shared ClickTime. With
     * an accepted tap at 1000 ms, a tap at 1300 ms is dropped and one at 1450 ms is accepted.
     * Views with no case in the switch still pass through the debounce and update ClickTime.
     */
    private void onClick(View view) {
        long lastTime = System.currentTimeMillis();
        if (lastTime - ClickTime > 400) {
            ClickTime = lastTime;
        } else {
            return;
        }
        switch (view.getId()) {
            case R.id.activity_read_top_back_layout:
                BankActivity();
                break;
            case R.id.activity_read_change_day:
                changeDayOrNight(false);
                hideReadSetting();
                break;
            //上一章
            case R.id.book_read_bottom_skip_last:
                // The button text is swapped for a loader while the adapter loads the previous
                // chapter or the loader steps back. In paged mode, the skip bar is updated only
                // when skipPreChapter reports success.
                readTextViews.get(0).setVisibility(View.GONE);
                book_read_bottom_skip_last_load.setVisibility(View.VISIBLE);
                if (initPageMode == PageMode.SCROLL) {
                    readBookVerAdapter.getLoadUp(true, false, false);
                    setSkipProgress(readBookVerAdapter.currentBookChapter);
                } else {
                    if (mPageLoader != null && mPageLoader.skipPreChapter()) {
                        setSkipProgress(mPageLoader.bookChapter);
                    }
                }
                book_read_bottom_skip_last_load.setVisibility(View.GONE);
                readTextViews.get(0).setVisibility(View.VISIBLE);
                break;
            case R.id.book_read_bottom_skip_next:
                //下一章
                readTextViews.get(1).setVisibility(View.GONE);
                book_read_bottom_skip_next_load.setVisibility(View.VISIBLE);
                if (initPageMode == PageMode.SCROLL) {
                    readBookVerAdapter.getLoadDown(true, false, false);
                    setSkipProgress(readBookVerAdapter.currentBookChapter);
                } else {
                    if (mPageLoader != null && mPageLoader.skipNextChapter()) {
                        setSkipProgress(mPageLoader.bookChapter);
                    }
                }
                book_read_bottom_skip_next_load.setVisibility(View.GONE);
                readTextViews.get(1).setVisibility(View.VISIBLE);
                break;
            //是否加入书架
            case R.id.book_read_bottom_add_collect_layout:
                // A collected book ignores the tap. Otherwise the flag is stored locally, the
                // shelf and book info listeners are notified, and ShelfOperationUtil is asked to
                // add the book.
                if (baseBook.is_collect == 0) {
                    baseBook.is_collect = 1;
                    MyToast.ToashSuccess(activity, LanguageUtil.getString(this, R.string.BookInfoActivity_jiarushujias));
                    ObjectBoxUtils.addData(baseBook, Book.class);
                    EventBus.getDefault().post(new RefreshShelf(0, new RefreshBookSelf(baseBook, 1)));
                    EventBus.getDefault().post(new RefreshBookInfo(baseBook, true));
                    ShelfOperationUtil.addBeanIntoShelf(activity, 0, String.valueOf(baseBook.book_id), true, false, null);
                }
                break;
            //章节选择
            case R.id.book_read_bottom_directory:
                hideReadSetting();
                // The position is saved, in the way the mode requires, before the catalog dialog
                // opens.
                if (initPageMode != PageMode.SCROLL) {
                    mPageLoader.saveRecord();
                } else {
                    readBookVerAdapter.saveBook(readBookVerAdapter.currentTxtPage);
                }
                hideReadSetting();
                BookCatalogMarkDialog directoryGalleryDialog = new BookCatalogMarkDialog(activity, true, baseBook);
                directoryGalleryDialog.show(activity.getSupportFragmentManager(), "bookCatalogMarkDialog");
                break;
            //阅读设置
            case R.id.book_read_bottom_setting:
                if (initPageMode != PageMode.SCROLL) {
                    mPageLoader.saveRecord();
                } else {
                    readBookVerAdapter.saveBook(readBookVerAdapter.currentTxtPage);
                }
                // A new SettingDialog replaces the field each time. Its dismiss listener restores
                // full screen, and it receives the automatic reading progress bar.
                mSettingDialog = new SettingDialog(ReadActivity.this);
                mSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        StatusBarUtil.setFullScreen(activity, 1);
                    }
                });
                mSettingDialog.setProgressBar(auto_read_progress_bar);
                mSettingDialog.show();
                hideReadSetting();
                break;
            //评论
            case R.id.book_read_bottom_comment:
                hideReadSetting();
                // The comment screen uses mPageLoader.bookChapter in both modes;
                // updateCurrentChapter keeps it in step with scrolling.
                if (mPageLoader != null) {
                    intentComment(mPageLoader.bookChapter);
                } else {
                    intentComment(null);
                }
                break;
            case R.id.toolbar_into_more:
                hideReadSetting();
                if (initPageMode != PageMode.SCROLL) {
                    mPageLoader.saveRecord();
                } else {
                    readBookVerAdapter.saveBook(readBookVerAdapter.currentTxtPage);
                }
                // The dialog receives the loader, the adapter and the scroll-mode flag, and its
                // callback restores full screen.
                ReadHeadMoreDialog readhead = new ReadHeadMoreDialog(activity, baseBook, initPageMode == PageMode.SCROLL, mPageLoader, readBookVerAdapter, () -> StatusBarUtil.setFullScreen(activity, 1));
                readhead.show(getSupportFragmentManager(), "ReadHeadMoreDialog");
                break;
            case R.id.toolbar_into_reward:
                hideReadSetting();
                int rewardSwitch = Constant.getRewardSwitch(activity);
                if (rewardSwitch == 1) {
                    openBookReadDialog();
                }
                break;
            case R.id.toolbar_into_down:
                // Download options are fetched first, and the dialog is shown from the callback.
                // showAllowingStateLoss lets it show even after the activity state has been saved.
                // The menus are hidden right away rather than after the fetch.
                BookDownDialogFragment.getDownBookChapters(this, baseBook, mPageLoader.bookChapter, new BookDownDialogFragment.OnGetDownOptions() {
                    @Override
                    public void onOptions(List<Downoption> downoptions) {
                        new BookDownDialogFragment(activity, baseBook, mPageLoader.bookChapter, downoptions).showAllowingStateLoss(getSupportFragmentManager(), "BookDownDialogFragment");
                    }
                });
                if (isShow) {
                    hideReadSetting();
                }
                break;
        }
    }

    //购买回调
    public void setPurchase(boolean autoBuy, int buyType, BookChapter bookChapter) {
        // Type 1 buys one chapter with payType -1 and shows a toast. Type 2 opens the
        // multi-chapter dialog. Any other type is ignored.
        if (buyType == 1) {
            //单章购买
            oneChapterBuy(-1, autoBuy, bookChapter, true);
        } else if (buyType == 2) {
            moreChapterBuy(bookChapter);
            //多章购买
        }
    }

    public void moreChapterBuy(BookChapter bookChapter) {
        // Opens the multi-chapter purchase dialog titled with the chapter, and restores full
        // screen when it closes.
        NewChapterPurchaseDialog dialog = new NewChapterPurchaseDialog(activity, 0, false, null, true);
        dialog.setTitle(bookChapter.chapter_title);
        dialog.initData(mBookId, bookChapter);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                StatusBarUtil.setFullScreen(activity, 1);
            }
        });
        dialog.show();
    }

    public void oneChapterBuy(int payType, boolean autoBuy, BookChapter bookChapter, boolean isShowToast) {
        // Buys one chapter through ChapterManager at /chapter/buy. On success, each returned id is
        // marked non-preview, has its chapter_path cleared and is stored. Ids other than the
        // requested one are looked up in ChapterManager and skipped when unknown. A null or empty
        // id array does nothing: no toast and no reload. Afterwards, autoBuy false reopens through
        // ChapterManager and autoBuy true reloads the scroll list.
        ChapterManager.getInstance().purchaseSingleChapter(activity, "/chapter/buy", mBookId, bookChapter.chapter_id + "", payType, new ChapterManager.OnPurchaseListener() {
            @Override
            public void purchaseSuc(long[] chapter_ids) {
                if (chapter_ids != null && chapter_ids.length > 0) {
                    for (long chapter_id : chapter_ids) {
                        if (chapter_id == bookChapter.chapter_id) {
                            bookChapter.setIs_preview(0);
                            bookChapter.chapter_path = null;
                            ObjectBoxUtils.addData(bookChapter, BookChapter.class);
                        } else {
                            BookChapter bookChapter1 = ChapterManager.getInstance().getChapter(chapter_id);
                            if (bookChapter1 != null) {
                                bookChapter1.chapter_path = null;
                                bookChapter1.setIs_preview(0);
                                ObjectBoxUtils.addData(bookChapter1, BookChapter.class);
                            }
                        }
                    }
                    if (isShowToast) {
                        MyToast.ToashSuccess(activity, LanguageUtil.getString(activity, R.string.ReadActivity_buysuccess));
                    }
                    if (!autoBuy) {
                        ChapterManager.getInstance().openCurrentChapter(ReadActivity.this, false, bookChapter.chapter_id, mPageLoader);
                    } else {
                        startScrollPageMode(bookChapter, false, false, true);
                    }
                }
            }
        });
    }

    private void onClickWatchVideo(boolean isWatch) {
    }


    //打开赏读章节弹窗
    private void openBookReadDialog() {
        // Shows RewardFragment for this book id; the callers check the reward switch first.
        RewardFragment bookReadDialogFragment = new RewardFragment(activity, baseBook.book_id);
        bookReadDialogFragment.show(getSupportFragmentManager(), "BookReadDialogFragment");
    }


    private void intentComment(BookChapter bookChapter) {
        // Opens CommentActivity for the book. chapter_id is added only when a chapter is given,
        // and productType is always 0.
        Intent commentIntent = new Intent(activity, CommentActivity.class);
        commentIntent.putExtra("current_id", mBookId);
        if (bookChapter!=null){
            commentIntent.putExtra("chapter_id",bookChapter.chapter_id);
        }
        commentIntent.putExtra("productType", 0);
        startActivity(commentIntent);
    }


    //跳转到书籍结束界面
    public void openEndActivity(boolean notNetSkip) {
        // Once isShowBookEnd is set here, later calls return at once. Books with ids at or above
        // LOCAL_BOOKID never open the end screen. With notNetSkip set, the position is saved
        // before the screen slides in from the right.
        if (isShowBookEnd) {
            return;
        }
        if (baseBook.book_id < Constant.LOCAL_BOOKID) {
            isShowBookEnd = true;
            if (notNetSkip) {
                mPageLoader.saveRecord();
            }
            Intent intent = new Intent();
            intent.setClass(activity, BookEndRecommendActivity.class);
            intent.putExtra("book", baseBook);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_right_left_open, R.anim.activity_stay);

        }
    }


    private void isNeedToShelf(ReadActivity readActivity, Book book) {
        // Asks whether to add the book to the shelf. Confirming adds it if it is not yet
        // collected, and either answer then continues to finishPage.
        PublicDialog.publicDialogVoid(readActivity, "",
                LanguageUtil.getString(readActivity, R.string.ReadActivity_isaddBookself),
                LanguageUtil.getString(readActivity, R.string.ReadActivity_isaddBookselfno),
                LanguageUtil.getString(readActivity, R.string.BookInfoActivity_jiarushujia), isConfirm -> {
                    if (isConfirm) {
                        if (!(book.is_collect == 1)) {
                            book.is_collect = 1;
                            ObjectBoxUtils.addData(book, Book.class);
                            EventBus.getDefault().post(new RefreshShelf(0, new RefreshBookSelf(book, 1)));
                            EventBus.getDefault().post(new RefreshBookInfo(book, true));
                            ShelfOperationUtil.addBeanIntoShelf(readActivity, 0, String.valueOf(book.book_id), true, false, null);
                        }
                    }
                    readActivity.finishPage();
                });
    }

    public void startBookReadLoad() {
        // Only toggles between GONE and VISIBLE; an INVISIBLE indicator is left as it is.
        if (bookReadLoad.getVisibility() == View.GONE) {
            bookReadLoad.setVisibility(View.VISIBLE);
        }
    }

    public void stopBookReadLoad() {
        // Same rule in reverse: only a VISIBLE indicator is hidden.
        if (bookReadLoad.getVisibility() == View.VISIBLE) {
            bookReadLoad.setVisibility(View.GONE);
        }
    }

    //正常情况时更新设置进度
    public void setSkipProgress(BookChapter bookChapter) {
        // Syncs the skip bar, percentage and title with a chapter. Nothing happens with fewer than
        // two chapters or with a null chapter. The index is the chapter's place in the list; when
        // the chapter is not found, its display_order clamped to the last index is used.
        int size = mPageLoader.mChapterList.size() - 1;
        if (size <= 0) {
            return;
        }
        if (bookChapter == null) {
            return;
        }
        int bookProgressPos = mPageLoader.mChapterList.indexOf(bookChapter);
        if (bookProgressPos == -1) {
            bookProgressPos = bookChapter.display_order;
            if (bookProgressPos > size) {
                bookProgressPos = size;
            }
        }
        String value = "0";
        // The first and last chapters show fixed text. A chapter with no previous one disables the
        // previous button at half opacity and keeps 0%. A chapter with no next one disables the
        // next button and shows 100%, and so does a chapter with neither.
        if (bookChapter.last_chapter == 0 || bookChapter.next_chapter == 0) {
            if (bookChapter.last_chapter == 0) {
                readTextViews.get(0).setEnabled(false);
                readTextViews.get(0).setTextColor(ColorsUtil.getAlphaColor(0.5f, ContextCompat.getColor(activity, (BWNApplication.applicationContext.isUseNightMode() ? PageStyle.NIGHT : config.getPageStyle()).getFontColor())));
            } else {
                readTextViews.get(0).setEnabled(true);
                readTextViews.get(0).setTextColor(ContextCompat.getColor(activity, (BWNApplication.applicationContext.isUseNightMode() ? PageStyle.NIGHT : config.getPageStyle()).getFontColor()));
            }
            if (bookChapter.next_chapter == 0) {
                readTextViews.get(1).setEnabled(false);
                readTextViews.get(1).setTextColor(ColorsUtil.getAlphaColor(0.5f, ContextCompat.getColor(activity, (BWNApplication.applicationContext.isUseNightMode() ? PageStyle.NIGHT : config.getPageStyle()).getFontColor())));
                value = "100";
            } else {
                readTextViews.get(1).setEnabled(true);
                readTextViews.get(1).setTextColor(ContextCompat.getColor(activity, (BWNApplication.applicationContext.isUseNightMode() ? PageStyle.NIGHT : config.getPageStyle()).getFontColor()));
            }
        } else {
            // Example with 11 chapters, so size is 10, and the chapter at index 4: (4 + 1) * 100 /
            // 10 = 50, minus 1 gives 49.0%.
            float progressPercent = (float) ((bookProgressPos + 1) * 100) / size;//表示百分比
            value = decimalFormat.format(progressPercent - 1f);
            // A chapter with neighbours on both sides enables both skip buttons and restores full
            // colour.
            readTextViews.get(0).setEnabled(true);
            readTextViews.get(1).setEnabled(true);
            readTextViews.get(0).setTextColor(ContextCompat.getColor(activity, (BWNApplication.applicationContext.isUseNightMode() ? PageStyle.NIGHT : config.getPageStyle()).getFontColor()));
            readTextViews.get(1).setTextColor(ContextCompat.getColor(activity, (BWNApplication.applicationContext.isUseNightMode() ? PageStyle.NIGHT : config.getPageStyle()).getFontColor()));
        }
        seekBarTips.get(1).setText(value + "%");
        skipSeekBar.setProgress(bookProgressPos);
        seekBarTips.get(0).setText(bookChapter.chapter_title);
    }

    /**
     * The pattern 0.0 keeps one decimal place, so 33.333 becomes 33.3 and 50 becomes 50.0.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.0");

    //检查缺失章节
    public void getBookCompleteChapter() {
        // Runs only when the book reports more chapters than the list holds. A non-empty
        // downloaded list is merged at once, unless ChapterManager.IsGetChapter is set. In that
        // case the merge waits for the get-chapter callback, which unregisters itself first so it
        // merges only once. Failures and empty results leave the list unchanged.
        if (baseBook.total_chapter > mPageLoader.mChapterList.size()) {
            ChapterManager.downChapter(activity, baseBook.book_id, new ChapterManager.DownChapter() {
                @Override
                public void success(List<BookChapter> mChapterList) {
                    if (!mChapterList.isEmpty()) {
                        if (!ChapterManager.getInstance().IsGetChapter) {
                            addChapterList(mChapterList);
                        } else {
                            ChapterManager.getInstance().setGetChapterInterface(chapterId -> {
                                ChapterManager.getInstance().setGetChapterInterface(null);
                                addChapterList(mChapterList);
                            });
                        }
                    }
                }

                @Override
                public void fail() {

                }
            });
        }
    }

    private void addChapterList(List<BookChapter> mChapterList) {
        // Copies is_read from old entries onto matching new ones, matched through BookChapter
        // equality, and then replaces the loader list's contents. If the loader had no list yet,
        // it takes ChapterManager's list object, so both refer to the same list. Finally the skip
        // bar is re-synced for the active mode.
        if (mChapterList != null) {
            if (mPageLoader.mChapterList != null && !mPageLoader.mChapterList.isEmpty()) {
                for (BookChapter bookChapter : mPageLoader.mChapterList) {//保留已读状态
                    if (bookChapter.is_read == 1) {
                        int posIndex = mChapterList.indexOf(bookChapter);
                        if (posIndex != -1) {
                            mChapterList.get(posIndex).is_read = bookChapter.is_read;
                        }
                    }
                }
            } else {
                mPageLoader.mChapterList = ChapterManager.getInstance().mChapterList;
            }
            mPageLoader.mChapterList.clear();
            mPageLoader.mChapterList.addAll(mChapterList);
        }
        if (initPageMode == PageMode.SCROLL) {
            setSkipProgress(readBookVerAdapter.currentBookChapter);
        } else {
            setSkipProgress(mPageLoader.bookChapter);
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_read;
    }

    @Override
    public void onThemeChanged() {
        // Applies the theme that SystemUtil chooses for this context.
        activity.setTheme(SystemUtil.getTheme(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rewardEvent(RewardRefresh rewardEvent) {
    }

    @Override
    public void bindView(View view) {
        read_SCRecyclerView_layout = (FrameLayout) view.findViewById(R.id.read_SCRecyclerView_layout);
        mPvPage = (PageView) view.findViewById(R.id.read_PageView);
        pageViewLayout = (RelativeLayout) view.findViewById(R.id.read_pageView_layout);
        batteryLayout = (ConstraintLayout) view.findViewById(R.id.read_pageView_battery_layout);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.read_smartRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.read_recyclerView);
        activity_read_top_menu = view.findViewById(R.id.activity_read_top_menu);
        book_read_bottom_comment = view.findViewById(R.id.book_read_bottom_comment);
        activity_read_bottom_view = view.findViewById(R.id.activity_read_bottom_view);
        activityBookinfoDownDiscount = (TextView) view.findViewById(R.id.activity_bookinfo_down_discount);
        readBottomSeekLayout = (LinearLayout) view.findViewById(R.id.book_read_bottom_skip_seekBar_layout);
        readBottomBtnLayout = view.findViewById(R.id.activity_read_bottom_menu);
        book_read_bottom_skip_layout = view.findViewById(R.id.book_read_bottom_skip_layout);
        skipSeekBar = (DragSeekBar) view.findViewById(R.id.book_read_bottom_skip_seekBar);
        readAddCollectLayout = (LinearLayout) view.findViewById(R.id.book_read_bottom_add_collect_layout);
        readAddCollectText = (TextView) view.findViewById(R.id.book_read_bottom_add_collect_title);
        activity_read_firstread = view.findViewById(R.id.activity_read_firstread);
        auto_read_progress_bar = (ProgressBar) view.findViewById(R.id.auto_read_progress_bar);
        rewardProgressLayout = (RewardProgressLayout) view.findViewById(R.id.read_rewardProgressLayout);
        topChapterTitle = (TextView) view.findViewById(R.id.read_SCRecyclerView_top_title);
        read_top_title_lay = view.findViewById(R.id.read_top_title_lay);
        read_top_title_line = view.findViewById(R.id.read_top_title_line);
        bookReadLoad = (AVLoadingIndicatorView) view.findViewById(R.id.pay_book_read_load_image);

        //滑动的seekBar
        mBookReadBottomSkipSeekbarLayout = view.findViewById(R.id.book_read_bottom_skip_seekBar_layout);
        mBookReadBottomSkipLast = view.findViewById(R.id.book_read_bottom_skip_last);
        mBookReadBottomSkipNext = view.findViewById(R.id.book_read_bottom_skip_next);
        mBookReadBottomSkipLastLayout = view.findViewById(R.id.book_read_bottom_skip_last_layout);
        mBookReadBottomSkipNextLayout = view.findViewById(R.id.book_read_bottom_skip_next_layout);
        //头部菜单
        mToolbarIntoReward = view.findViewById(R.id.toolbar_into_reward);
        mToolbarIntoDown = view.findViewById(R.id.toolbar_into_down);
        mToolbarIntoMore = view.findViewById(R.id.toolbar_into_more);
        //顶部
        mActivityReadTopBackLayout = view.findViewById(R.id.activity_read_top_back_layout);
        mActivityReadChangeDay = view.findViewById(R.id.activity_read_change_day);
        //底部菜单
        mBookReadBottomDirectory = view.findViewById(R.id.book_read_bottom_directory);
        mBookReadBottomComment = view.findViewById(R.id.book_read_bottom_comment);
        mBookReadBottomSetting = view.findViewById(R.id.book_read_bottom_setting);

        mActivityReadTopMenu = view.findViewById(R.id.activity_read_top_menu);
        mActivityReadBottomView = view.findViewById(R.id.activity_read_bottom_view);
        mBookReadBottomAddCollectLayout = view.findViewById(R.id.book_read_bottom_add_collect_layout);

        activity_read_top_back_image = (ImageView) view.findViewById(R.id.activity_read_top_back_image);
        toolbar_into_reward_image = (ImageView) view.findViewById(R.id.toolbar_into_reward_image);
        toolbar_into_down_image = (ImageView) view.findViewById(R.id.toolbar_into_down_image);
        toolbar_into_more_image = (ImageView) view.findViewById(R.id.toolbar_into_more_image);
        book_read_bottom_directory_image = (ImageView) view.findViewById(R.id.book_read_bottom_directory_image);
        activity_read_change_day_night = (ImageView) view.findViewById(R.id.activity_read_change_day_night);
        book_read_bottom_setting_image = (ImageView) view.findViewById(R.id.book_read_bottom_setting_image);
        book_read_bottom_comment_image = (ImageView) view.findViewById(R.id.book_read_bottom_comment_image);

        book_read_bottom_add = view.findViewById(R.id.book_read_bottom_add);
        // A collected book hides the add button. Otherwise a tap stores the flag, notifies the
        // shelf and book info listeners, asks ShelfOperationUtil to add the book and hides the
        // button, so the button acts once.
        if (baseBook.is_collect == 1) {
            book_read_bottom_add.setVisibility(View.GONE);
        } else {
            book_read_bottom_add.setOnClickListener(view1 -> {
                MyToast.ToashSuccess(activity, LanguageUtil.getString(this, R.string.BookInfoActivity_jiarushujias));
                book_read_bottom_add.setVisibility(View.GONE);
                baseBook.is_collect = 1;
                ObjectBoxUtils.addData(baseBook, Book.class);
                EventBus.getDefault().post(new RefreshShelf(0, new RefreshBookSelf(baseBook, 1)));
                EventBus.getDefault().post(new RefreshBookInfo(baseBook, true));
                ShelfOperationUtil.addBeanIntoShelf(activity, 0, String.valueOf(baseBook.book_id), true, false, null);
            });
        }

        // The title height is isNotchEnable plus 20 dp, and the title bar is 8 dp taller. If dp2px
        // gives 40 px for 20 dp and isNotchEnable is 0, the title is 40 px and the bar is 56 px.
        PageLoader.Title_height = isNotchEnable + ImageUtil.dp2px(activity, 20);
        read_top_title_lay.getLayoutParams().height = PageLoader.Title_height + ImageUtil.dp2px(activity, 8);
        read_top_title_lay.setBackgroundColor(PageLoader.mBgColor);

        scRecyclerViewLayouts = new ArrayList<>();
        scRecyclerViewLayouts.add(read_SCRecyclerView_layout);

        readToolBarLayouts = new ArrayList<>();
        readToolBarLayouts.add((RelativeLayout) mToolbarIntoReward);
        readToolBarLayouts.add((RelativeLayout) mToolbarIntoDown);
        readToolBarLayouts.add((RelativeLayout) mToolbarIntoMore);

        // This order fixes the indexes used elsewhere: index 5 is the day/night icon read by
        // initDayOrNight.
        readImageViews = new ArrayList<>();
        readImageViews.add(activity_read_top_back_image);
        readImageViews.add(toolbar_into_reward_image);
        readImageViews.add(toolbar_into_down_image);
        readImageViews.add(toolbar_into_more_image);
        readImageViews.add(book_read_bottom_directory_image);
        readImageViews.add(activity_read_change_day_night);
        readImageViews.add(book_read_bottom_setting_image);
        readImageViews.add(book_read_bottom_comment_image);

        readTextViews = new ArrayList<>();
        readTextViews.add((TextView) mBookReadBottomSkipLast);
        readTextViews.add((TextView) mBookReadBottomSkipNext);

        book_read_bottom_directory_text = (TextView) findViewById(R.id.book_read_bottom_directory_text);
        activity_read_change_day_text = (TextView) findViewById(R.id.activity_read_change_day_text);
        book_read_bottom_setting_text = (TextView) findViewById(R.id.book_read_bottom_setting_text);
        book_read_bottom_comment_text = (TextView) findViewById(R.id.book_read_bottom_comment_text);
        readMenuTextViews = new ArrayList<>();
        readMenuTextViews.add(book_read_bottom_directory_text);
        readMenuTextViews.add(activity_read_change_day_text);
        readMenuTextViews.add(book_read_bottom_setting_text);
        readMenuTextViews.add(book_read_bottom_comment_text);

        book_read_bottom_skip_title = (TextView) findViewById(R.id.book_read_bottom_skip_title);
        book_read_bottom_skip_progress = (TextView) findViewById(R.id.book_read_bottom_skip_progress);
        seekBarTips = new ArrayList<>();
        seekBarTips.add(book_read_bottom_skip_title);
        seekBarTips.add(book_read_bottom_skip_progress);

        book_read_bottom_skip_last_load = (AVLoadingIndicatorView) findViewById(R.id.book_read_bottom_skip_last_load);
        book_read_bottom_skip_next_load = (AVLoadingIndicatorView) findViewById(R.id.book_read_bottom_skip_next_load);

          /*底部的跳转部分*/
        mBookReadBottomSkipSeekbarLayout.setOnClickListener(view1 -> onClick(view1));
        mBookReadBottomSkipLast.setOnClickListener(view1 -> onClick(view1));
        mBookReadBottomSkipNext.setOnClickListener(view1 -> onClick(view1));
        mBookReadBottomSkipLastLayout.setOnClickListener(view1 -> onClick(view1));
        mBookReadBottomSkipNextLayout.setOnClickListener(view1 -> onClick(view1));
        //头部菜单
        mToolbarIntoReward.setOnClickListener(view1 -> onClick(view1));
        mToolbarIntoDown.setOnClickListener(view1 -> onClick(view1));
        mToolbarIntoMore.setOnClickListener(view1 -> onClick(view1));
        //顶部
        mActivityReadTopBackLayout.setOnClickListener(view1 -> onClick(view1));
        mActivityReadChangeDay.setOnClickListener(view1 -> onClick(view1));
        //底部菜单
        mBookReadBottomDirectory.setOnClickListener(view1 -> onClick(view1));
        mBookReadBottomComment.setOnClickListener(view1 -> onClick(view1));
        mBookReadBottomSetting.setOnClickListener(view1 -> onClick(view1));

        mActivityReadTopMenu.setOnClickListener(view1 -> onClick(view1));
        mActivityReadBottomView.setOnClickListener(view1 -> onClick(view1));
        mBookReadBottomAddCollectLayout.setOnClickListener(view1 -> onClick(view1));
    }

    private void initRecyclerView() {
    }

    public void setBannerAdLayout(PageStyle pageStyle) {
    }
}
