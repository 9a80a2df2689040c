/*
 * A bottom-anchored settings dialog for the ReadActivity reader lets the user change screen
 * brightness, font size, line spacing, page-turn mode and page background. Each change is saved
 * through the shared ReadSettingManager singleton and passed on to both renderers taken from the
 * activity: the paged PageLoader and the scrolling ReadBookVerAdapter. Each time the dialog is
 * shown, show() calls initView(), which reads the saved settings and redraws every selection
 * highlight. Clicks go through one onClick() dispatcher. That dispatcher compares against the
 * cached pageMode, pageStyle, MarginMode and currentFontSize fields, so repeated taps on the
 * current choice do nothing, except the background case in night mode.
 */
package com.teltavik.dom.ui.read.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.adapter.ReadBookVerAdapter;
import com.teltavik.dom.ui.read.manager.ReadSettingManager;
import com.teltavik.dom.ui.read.page.PageLoader;
import com.teltavik.dom.ui.read.page.PageMode;
import com.teltavik.dom.ui.read.page.PageStyle;
import com.teltavik.dom.ui.read.util.BrightnessUtil;
import com.teltavik.dom.ui.read.util.ScreenUtils;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.view.seekBar.DragSeekBar;
import com.teltavik.dom.utils.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs the activity's mPageLoader and readBookVerAdapter to exist before onCreate runs, because
 * they are read once there and then used by every setting change.
 */
public class SettingDialog extends Dialog {

    /**
     * The constructor's Context cast to the activity; passing any other Context throws
     * ClassCastException at construction.
     */
    private final ReadActivity mContext;

    private LinearLayoutCompat dialogReadSettingLayout;
    private DragSeekBar seekBar;
    private PageLoader mPageLoader;
    private ReadBookVerAdapter readBookVerAdapter;
    private ReadSettingManager config;
    /**
     * Font size in dp, kept within FONT_SIZE_MIN..FONT_SIZE_MAX by the add and subtract buttons
     * and converted to pixels only when sent to the renderers.
     */
    private int currentFontSize;
    private int FONT_SIZE_MIN;
    private int FONT_SIZE_MAX;
    /**
     * Current line-spacing mode; the buttons set only 1.0f (small) or 2.0f (big), and setLineUi
     * treats any value other than 1 as big.
     */
    private float MarginMode;
    /**
     * Cached page mode and style; setPageMode and sePageStyle compare against these to skip repeat
     * taps, so they must be updated after each applied change.
     */
    private PageMode pageMode;
    private PageStyle pageStyle;
    private ImageView dialog_read_setting_black_bg_img;
    private View mDialogReadSettingAutoReadText;
    private View mDialogReadSettingStyleSimulationTitle;
    private View mDialogReadSettingFontSubtract;
    private View mDialogReadSettingFontAdd;
    private View mDialogReadSettingMarginBig;
    private View mDialogReadSettingMarginSmall;
    private View mDialogReadSettingStyleCover;
    private View mDialogReadSettingStyleSlideTitle;
    private View mDialogReadSettingWhiteBg;
    private View mDialogReadSettingGreenBg;
    private View mDialogReadSettingYellowBg;
    private View mDialogReadSettingBlackBg;
    private ProgressBar auto_read_progress_bar;
    /**
     * Order matters: index 3 is the small-spacing button, which initView tints differently, and
     * indices 0 to 3 of the background list match the cases in setDialogReadSettingBgImages.
     */
    List<View> dialogReadSettingMarginLayout;
    List<View> dialogReadSettingBgLayoutList;
    /**
     * Index i matches the mode tested in setPageModeUi: 0 scroll, 1 simulation, 2 slide, 3 cover.
     */
    List<TextView> dialog_read_setting_styleLayout;


    public SettingDialog(Context context) {
        super(context, R.style.setting_dialog);
        mContext = (ReadActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stretches the window to full width and anchors it to the bottom edge, so the panel rises
        // from the bottom of the reader.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }

        setContentView(R.layout.dialog_setting);
        // Views must be bound before initListener, which attaches the brightness listener to
        // seekBar.
        bindView();

        FONT_SIZE_MIN = 12;
        FONT_SIZE_MAX = 32;
        config = ReadSettingManager.getInstance();
        pageMode = config.getPageMode();
        pageStyle = config.getPageStyle();
        // Stores the activity's renderer references at creation; if the activity later replaces
        // those objects, the dialog keeps using the ones held here.
        mPageLoader = mContext.mPageLoader;
        readBookVerAdapter = mContext.readBookVerAdapter;

        initListener();
    }

    @Override
    public void show() {
        // Dialog.show() runs onCreate on the first show, so initView comes after it to make sure
        // bindView and the config fields are ready; running it on every show keeps the UI in step
        // with settings changed elsewhere.
        super.show();
        initView();
    }

    private void initView() {

        dialog_read_setting_black_bg_img.setColorFilter(Color.WHITE);

        // Sizes the panel to the full screen width and gives it a background rounded only on the
        // two top corners, dark in night mode and light otherwise.
        ViewGroup.LayoutParams dialogReadSettingLayoutParams = dialogReadSettingLayout.getLayoutParams();
        dialogReadSettingLayoutParams.width = ScreenSizeUtils.getInstance(mContext).getScreenWidth();
        dialogReadSettingLayout.setLayoutParams(dialogReadSettingLayoutParams);

        dialogReadSettingLayout.setBackground(MyShape.setMyShapeRadiusWithBg(mContext,
                15,
                15,
                0,
                0,
                ContextCompat.getColor(mContext, BWNApplication.applicationContext.isUseNightMode()?R.color.black_1c:R.color.white_fa)));

        // Gives the four round buttons a plain gray fill; the small-spacing button (index 3) gets
        // the lighter gray, and both spacing buttons are redrawn again by setLineUi below.
        for (int i = 0; i < 4; i++) {
            View dialogReadSettingMarginView = dialogReadSettingMarginLayout.get(i);
            dialogReadSettingMarginView.setBackground(MyShape.setMyShape(mContext,
                    50,
                    ContextCompat.getColor(mContext, i != 3 ? R.color.gray_E1E1E1 : R.color.gray_F6F6F6)));
        }
        for (int i = 0; i < 4; i++) {
            setPageModeUi(dialog_read_setting_styleLayout.get(i), i);
        }
        setSeekBarColor();
        setBrightness(config.getBrightness());
        currentFontSize = config.getRealTextSize();
        judgeFontSize(currentFontSize);
        // Calling with isInit true only updates the UI, so opening the dialog never writes the
        // spacing back to config or resets the renderers.
        MarginMode = config.getLineSpacingMode();
        selectLineSpacing(MarginMode, true);
        selectPageMode(pageMode);
        initPageUi();
    }

    /**
     * Marks the selected spacing button with a 1-px main-color outline and plain fill, and gives
     * the other one a solid gray fill; for example, MarginMode 1.0 outlines the small button.
     */
    private void setLineUi() {
        if (MarginMode == 1) {
            mDialogReadSettingMarginSmall.setBackground(MyShape.setMyshapeStroke(mContext,
                    50,
                    1,
                    ContextCompat.getColor(mContext, R.color.main_color),
                    0));
            mDialogReadSettingMarginBig.setBackground(MyShape.setMyShape(mContext,
                    50,
                    ContextCompat.getColor(mContext, R.color.gray_E1E1E1)));
        } else {
            mDialogReadSettingMarginBig.setBackground(MyShape.setMyshapeStroke(mContext,
                    50,
                    1,
                    ContextCompat.getColor(mContext, R.color.main_color),
                    0));
            mDialogReadSettingMarginSmall.setBackground(MyShape.setMyShape(mContext,
                    50,
                    ContextCompat.getColor(mContext, R.color.gray_E1E1E1)));
        }
    }

    /**
     * 初始化阅读界面 Ui
     */
    private void initPageUi() {
        for (int i = 0; i < 4; i++) {
            setDialogReadSettingBgImages(i, false);
        }

        if (BWNApplication.applicationContext.isUseNightMode()) {
            //夜间模式，特殊处理
            for (View view : dialogReadSettingBgLayoutList) {
                view.setAlpha(0.7f);
            }
            setPageStyleUi(PageStyle.NIGHT, true);
        } else {
            for (View view : dialogReadSettingBgLayoutList) {
                view.setAlpha(1f);
            }
            setPageStyleUi(pageStyle, true);
        }
    }

    private void initListener() {
        seekBar.setDragProgressListener(new DragSeekBar.DragProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Each drag step applies the new brightness at once, with no waiting for the drag
                // to stop.
                changeBright(progress);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }
        });
    }

    public void setProgressBar(ProgressBar progressBar) {
        auto_read_progress_bar = progressBar;
    }

    /**
     * 处理设置项点击
     */
    private void onClick(View v) {
        // Routes each tap by view id. Font taps move by 1 dp and stop at the limits: at 32 the add
        // button does nothing, and at 12 the subtract button does nothing. Spacing taps are
        // ignored when that spacing is already active.
        switch (v.getId()) {
            case R.id.dialog_read_setting_auto_read_text:
                setPageMode(PageMode.SCROLL);
                break;
            case R.id.dialog_read_setting_style_simulation_title:
                setPageMode(PageMode.SIMULATION);
                break;
            case R.id.dialog_read_setting_font_subtract:
                if (currentFontSize > FONT_SIZE_MIN) {
                    currentFontSize -= 1;
                    setFontSize(currentFontSize);
                }
                break;
            case R.id.dialog_read_setting_font_add:
                if (currentFontSize < FONT_SIZE_MAX) {
                    currentFontSize += 1;
                    setFontSize(currentFontSize);
                }
                break;
            case R.id.dialog_read_setting_margin_big:
                if (MarginMode != 2.0f) {
                    selectLineSpacing(2.0f, false);
                }
                break;
            case R.id.dialog_read_setting_margin_small:
                if (MarginMode != 1.0f) {
                    selectLineSpacing(1.0f, false);
                }
                break;
            case R.id.dialog_read_setting_style_cover:
                setPageMode(PageMode.COVER);
                break;
            case R.id.dialog_read_setting_style_slide_title:
                setPageMode(PageMode.SLIDE);
                break;
            case R.id.dialog_read_setting_white_bg:
                // The mapping from swatch to style is fixed: white to BG_4, green to BG_1, yellow
                // to BG_0, black to BG_7, which setPageStyleUi maps back to swatch indices 0, 1, 2
                // and 3.
                sePageStyle(PageStyle.BG_4);
                break;
            case R.id.dialog_read_setting_green_bg:
                sePageStyle(PageStyle.BG_1);
                break;
            case R.id.dialog_read_setting_yellow_bg:
                sePageStyle(PageStyle.BG_0);
                break;
            case R.id.dialog_read_setting_black_bg:
                sePageStyle(PageStyle.BG_7);
                break;
        }
    }

    /**
     * 设置屏幕亮度
     */
    public void setBrightness(float progress) {
        // Truncates rather than rounds, so a stored 55.9 shows as 55.
        seekBar.setProgress((int) progress);
    }

    /**
     * 调节屏幕亮度
     */
    public void changeBright(int brigth) {
        //设置Config的亮度
        config.setBrightness(brigth);
        //取消夜间模式
        config.setNightMode(false);
        //改变
        BrightnessUtil.setBrightness(mContext, brigth);
    }

    /**
     * 设置文字大小
     */
    private void setFontSize(int fontSize) {
        // The size is saved in dp but both renderers receive pixels; the adapter call passes zero
        // for the color and spacing arguments, so only the size argument carries a value here.
        config.setTextSize(fontSize);
        //改变字体大小
        mPageLoader.setTextSize(ScreenUtils.dpToPx(fontSize));
        //改变书籍显示的大小
        readBookVerAdapter.setSize(pageMode == PageMode.SCROLL, 0, 0, ScreenUtils.dpToPx(fontSize), 0);
        judgeFontSize(fontSize);
    }

    private void judgeFontSize(int fontSize) {
        BWNApplication.applicationContext.isUseNightMode();
    }

    private void selectLineSpacing(float lineSpacing, boolean isInit) {
        // Setting MarginMode first lets setLineUi, called at the end, read the new value.
        MarginMode = lineSpacing;
        // The color is picked by night mode; one of the two spacing colors is shown at 50% alpha
        // depending on which spacing is active.
        int color = BWNApplication.applicationContext.isUseNightMode() ? R.color.gray_7f : R.color.black_3;
        if (lineSpacing == 1.0f) {
            setSpacingColor(ColorsUtil.getAlphaColor(0.5f, ContextCompat.getColor(mContext, color)), ContextCompat.getColor(mContext, color));
        } else if (lineSpacing == 1.0f) {
            setSpacingColor(ContextCompat.getColor(mContext, color), ContextCompat.getColor(mContext, color));
        } else {
            setSpacingColor(ContextCompat.getColor(mContext, color), ColorsUtil.getAlphaColor(0.5f, ContextCompat.getColor(mContext, color)));
        }
        // Only user taps (isInit false) save the spacing and push it to the page loader and the
        // scroll adapter.
        if (!isInit) {
            config.setLineSpacingMode(lineSpacing);
            mPageLoader.setLineSpacingMode(lineSpacing);
            readBookVerAdapter.setSize(pageMode == PageMode.SCROLL, 0, 0, 0, lineSpacing);
        }
        setLineUi();
    }

    private void setSpacingColor(int one, int two) {
    }

    /**
     * 设置翻页的模式
     */
    public void setPageMode(PageMode pageMode) {
        // Does nothing when the requested mode is already active. In the branch below,
        // this.pageMode still holds the previous mode; that lets it detect leaving scroll mode and
        // pass the old mode to the page loader. It is overwritten only afterwards.
        if (pageMode != this.pageMode) {
            selectPageMode(pageMode);
            config.setPageMode(pageMode);
            mContext.initPageMode = pageMode;
            if (pageMode == PageMode.SCROLL) {
                // Entering scroll mode hides the paged view, shows the first scroll layout and
                // gives the adapter the page loader's chapter, so scrolling resumes at the same
                // chapter.
                mContext.pageViewLayout.setVisibility(View.INVISIBLE);
                mContext.scRecyclerViewLayouts.get(0).setVisibility(View.VISIBLE);
                readBookVerAdapter.currentBookChapter = mPageLoader.bookChapter;
                mContext.startScrollPageMode(mPageLoader.bookChapter, false, true, true);
            } else {
                if (this.pageMode == PageMode.SCROLL) {
                    // Leaving scroll mode swaps the layouts back; the page loader is then given
                    // the adapter's current chapter, carrying position the other way.
                    mContext.scRecyclerViewLayouts.get(0).setVisibility(View.INVISIBLE);
                    mContext.pageViewLayout.setVisibility(View.VISIBLE);
                }
                mPageLoader.setPageMode(pageMode, this.pageMode, readBookVerAdapter.currentBookChapter);
            }
            this.pageMode = pageMode;
            // Redraws all four mode labels after the field update, since setPageModeUi reads
            // this.pageMode.
            for (int i = 0; i < 4; i++) {
                setPageModeUi(dialog_read_setting_styleLayout.get(i), i);
            }
        }
    }

    private void setPageModeUi(TextView textView, int i) {
        // A label is selected only when its index matches the active mode; selected text is white
        // in night mode and black otherwise, and unselected labels get a gray outline on a white
        // fill.
        if (i == 0 && pageMode == PageMode.SCROLL ||
                i == 1 && pageMode == PageMode.SIMULATION ||
                i == 2 && pageMode == PageMode.SLIDE ||
                i == 3 && pageMode == PageMode.COVER) {
            textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_read_book_selected_bg));
            textView.setTextColor(BWNApplication.applicationContext.isUseNightMode() ? Color.WHITE : Color.BLACK);
        } else {
            textView.setBackground(MyShape.setMyshapeStroke(mContext,
                    50,
                    1,
                    ContextCompat.getColor(mContext, R.color.gray_E0E0E0),
                   Color.WHITE));
            textView.setTextColor(Color.BLACK);
        }
    }

    private void selectPageMode(PageMode pageMode) {
        // Scroll mode, along with any other mode not listed, falls to the default triple.
        switch (pageMode) {
            case SIMULATION:
                setTextViewSelect(0, 1, 2);
                break;
            case SLIDE:
                setTextViewSelect(1, 0, 2);
                break;
            case COVER:
                setTextViewSelect(2, 0, 1);
                break;
            default: {
                setTextViewSelect(0, 0, 0);
            }
        }
    }

    private void setTextViewSelect(int i1, int i2, int i3) {
        BWNApplication.applicationContext.isUseNightMode();
    }

    private void sePageStyle(PageStyle pageStyle) {
        // On a new style: un-highlights the old swatch, highlights the new one, updates the cache,
        // then saves it both as the page style and as the last light style before updating the
        // activity, page loader and scroll adapter.
        if (this.pageStyle != pageStyle) {
            setPageStyleUi(this.pageStyle, false);
            setPageStyleUi(pageStyle, true);
            this.pageStyle = pageStyle;
            config.setPageStyle(pageStyle);
            config.setLastLightPageStyle(pageStyle);
            mContext.changeDayOrNight(true);
            mContext.setBannerAdLayout(pageStyle);
            //设置给 PageLoader
            mPageLoader.setPageStyle(pageStyle);
            //改变书籍显示的颜色
            readBookVerAdapter.setSize(pageMode == PageMode.SCROLL, pageStyle.getBgColor(), pageStyle.getFontColor(), 0, 0);
        } else if (BWNApplication.applicationContext.isUseNightMode()) {
            setPageStyleUi(pageStyle, true);
            config.setPageStyle(pageStyle);
            config.setLastLightPageStyle(pageStyle);
            mContext.changeDayOrNight(true);
            mContext.setBannerAdLayout(pageStyle);
            //设置给 PageLoader
            mPageLoader.setPageStyle(pageStyle);
            //改变书籍显示的颜色
            readBookVerAdapter.setSize(pageMode == PageMode.SCROLL, pageStyle.getBgColor(), pageStyle.getFontColor(), 0, 0);
        }
        // Always ends with a full swatch redraw, which replaces the per-swatch highlighting done
        // above.
        initPageUi();
    }

    /**
     * 设置背景选中效果
     */
    private void setPageStyleUi(PageStyle pageStyle, boolean isSelected) {
        // Styles other than these four leave every swatch unchanged.
        switch (pageStyle) {
            case BG_7:
                setDialogReadSettingBgImages(3, isSelected);
                break;
            case BG_0:
                setDialogReadSettingBgImages(2, isSelected);
                break;
            case BG_1:
                setDialogReadSettingBgImages(1, isSelected);
                break;
            case BG_4:
                setDialogReadSettingBgImages(0, isSelected);
                break;
        }
    }

    private void setDialogReadSettingBgImages(int index, boolean isSelected) {
        // A selected swatch gets a 1-px main-color outline around its own color; an unselected one
        // gets a solid fill, except the white swatch, which gets a black outline on white so it
        // stays visible on a light panel.
        if (isSelected) {
            switch (index) {
                case 0://4
                    dialogReadSettingBgLayoutList.get(index).setBackground(MyShape.setMyshapeStroke(mContext, 50,
                            1,
                            ContextCompat.getColor(mContext, R.color.main_color),
                            ContextCompat.getColor(mContext, R.color.read_bg_4)));
                    break;
                case 1://1
                    dialogReadSettingBgLayoutList.get(index).setBackground(MyShape.setMyshapeStroke(mContext, 50,
                            1,
                            ContextCompat.getColor(mContext, R.color.main_color),
                            ContextCompat.getColor(mContext, R.color.read_bg_1)));
                    break;
                case 2://0
                    dialogReadSettingBgLayoutList.get(index).setBackground(MyShape.setMyshapeStroke(mContext, 50,
                            1,
                            ContextCompat.getColor(mContext, R.color.main_color),
                            ContextCompat.getColor(mContext, R.color.read_bg_default)));
                    break;
                case 3://7
                    dialogReadSettingBgLayoutList.get(index).setBackground(MyShape.setMyshapeStroke(mContext, 50,
                            1,
                            ContextCompat.getColor(mContext, R.color.main_color),
                            ContextCompat.getColor(mContext, R.color.read_bg_8)));
                    break;
            }
        } else {
            switch (index) {
                case 0://4
                    dialogReadSettingBgLayoutList.get(index).setBackground(MyShape.setMyshapeStroke(mContext, 50,
                            1,
                            Color.BLACK,
                            Color.WHITE));
                    break;
                case 1://1
                    dialogReadSettingBgLayoutList.get(index).setBackground(MyShape.setMyShape(mContext, 50, ContextCompat.getColor(mContext, R.color.read_bg_1)));
                    break;
                case 2://day
                    dialogReadSettingBgLayoutList.get(index).setBackground(MyShape.setMyShape(mContext, 50, ContextCompat.getColor(mContext, R.color.read_bg_default)));
                    break;
                case 3://7
                    dialogReadSettingBgLayoutList.get(index).setBackground(MyShape.setMyShape(mContext, 50, ContextCompat.getColor(mContext, R.color.read_bg_8)));
                    break;
            }
        }
    }

    /**
     * 设置 SeekBar 颜色
     */
    private void setSeekBarColor() {
        // The thumb and the bar colors depend on night mode; the progress part uses the second
        // color at 30% alpha, while the cache part uses it at full strength.
        int color1 = BWNApplication.applicationContext.isUseNightMode() ? R.color.gray_6f : R.color.white;
        int color2 = BWNApplication.applicationContext.isUseNightMode() ? R.color.gray_46 : R.color.gray_b5;
        seekBar.setBtnColor(ContextCompat.getColor(mContext, color1));
        seekBar.setProgressBarColor(ColorsUtil.getAlphaColor(0.3f, ContextCompat.getColor(mContext, color2)));
        seekBar.setCacheProgressBarColor(ContextCompat.getColor(mContext, color2));
    }

    private void bindView() {
        dialogReadSettingLayout = findViewById(R.id.dialog_read_setting_layout);
        seekBar = findViewById(R.id.dialog_read_setting_bright_seekBar);


        dialog_read_setting_black_bg_img = findViewById(R.id.dialog_read_setting_black_bg_img);

        mDialogReadSettingAutoReadText = findViewById(R.id.dialog_read_setting_auto_read_text);
        mDialogReadSettingStyleSimulationTitle = findViewById(R.id.dialog_read_setting_style_simulation_title);
        mDialogReadSettingFontSubtract = findViewById(R.id.dialog_read_setting_font_subtract);
        mDialogReadSettingFontAdd = findViewById(R.id.dialog_read_setting_font_add);
        mDialogReadSettingMarginBig = findViewById(R.id.dialog_read_setting_margin_big);
        mDialogReadSettingMarginSmall = findViewById(R.id.dialog_read_setting_margin_small);
        mDialogReadSettingStyleCover = findViewById(R.id.dialog_read_setting_style_cover);
        mDialogReadSettingStyleSlideTitle = findViewById(R.id.dialog_read_setting_style_slide_title);
        mDialogReadSettingWhiteBg = findViewById(R.id.dialog_read_setting_white_bg);
        mDialogReadSettingGreenBg = findViewById(R.id.dialog_read_setting_green_bg);
        mDialogReadSettingYellowBg = findViewById(R.id.dialog_read_setting_yellow_bg);
        mDialogReadSettingBlackBg = findViewById(R.id.dialog_read_setting_black_bg);

        // These lists are built in a fixed order that the loops and index switches elsewhere
        // depend on.
        dialogReadSettingMarginLayout = new ArrayList<>();
        dialogReadSettingMarginLayout.add(mDialogReadSettingFontSubtract);
        dialogReadSettingMarginLayout.add(mDialogReadSettingFontAdd);
        dialogReadSettingMarginLayout.add(mDialogReadSettingMarginBig);
        dialogReadSettingMarginLayout.add(mDialogReadSettingMarginSmall);

        dialogReadSettingBgLayoutList = new ArrayList<>();
        dialogReadSettingBgLayoutList.add(mDialogReadSettingWhiteBg);
        dialogReadSettingBgLayoutList.add(mDialogReadSettingGreenBg);
        dialogReadSettingBgLayoutList.add(mDialogReadSettingYellowBg);
        dialogReadSettingBgLayoutList.add(mDialogReadSettingBlackBg);

        dialog_read_setting_styleLayout = new ArrayList<>();
        // The four mode views are cast to TextView, so each must be a TextView in the layout or
        // bindView throws ClassCastException.
        dialog_read_setting_styleLayout.add((TextView) mDialogReadSettingAutoReadText);
        dialog_read_setting_styleLayout.add((TextView) mDialogReadSettingStyleSimulationTitle);
        dialog_read_setting_styleLayout.add((TextView) mDialogReadSettingStyleSlideTitle);
        dialog_read_setting_styleLayout.add((TextView) mDialogReadSettingStyleCover);

        // Every clickable view sends its taps to the one onClick dispatcher, which tells them
        // apart by view id.
        mDialogReadSettingAutoReadText.setOnClickListener((v) -> onClick(v));
        mDialogReadSettingStyleSimulationTitle.setOnClickListener((v) -> onClick(v));
        mDialogReadSettingFontSubtract.setOnClickListener((v) -> onClick(v));
        mDialogReadSettingFontAdd.setOnClickListener((v) -> onClick(v));
        mDialogReadSettingMarginBig.setOnClickListener((v) -> onClick(v));
        mDialogReadSettingMarginSmall.setOnClickListener((v) -> onClick(v));
        mDialogReadSettingStyleCover.setOnClickListener((v) -> onClick(v));
        mDialogReadSettingStyleSlideTitle.setOnClickListener((v) -> onClick(v));
        mDialogReadSettingWhiteBg.setOnClickListener((v) -> onClick(v));
        mDialogReadSettingGreenBg.setOnClickListener((v) -> onClick(v));
        mDialogReadSettingYellowBg.setOnClickListener((v) -> onClick(v));
        mDialogReadSettingBlackBg.setOnClickListener((v) -> onClick(v));
    }

}
