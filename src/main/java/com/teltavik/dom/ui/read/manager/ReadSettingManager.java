package com.teltavik.dom.ui.read.manager;

import android.content.Context;

import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.ui.read.page.PageMode;
import com.teltavik.dom.ui.read.page.PageStyle;
import com.teltavik.dom.ui.read.util.BrightnessUtil;
import com.teltavik.dom.ui.read.util.ScreenUtils;
import com.teltavik.dom.utils.ShareUtils;

/**
 * The reader's settings, kept in the app's shared preferences so that they outlive the reading
 * screen: page style (background), page-turn mode, text size (stored in dp), line spacing,
 * brightness, auto-read speed and night mode.
 */
public class ReadSettingManager {
    private static final String PAGE_STYLE = "read_page_style";
    private static final String LAST_LIGHT_PAGE_STYLE = "read_last_light_page_style";
    private static final String PAGE_MODE = "read_page_mode";
    private static final String TEXT_SIZE = "read_text_size";
    private static final String LINE_SPACING = "read_line_spacing";
    private static final String BRIGHTNESS = "read_brightness";
    private static final String AUTO_SPEED = "read_auto_speed";
    private static final String NIGHT_MODE = "read_night_mode";

    public static final int DEFAULT_TEXT_SIZE = 18;
    public static final int DEFAULT_AUTO_SPEED = 12;

    private static ReadSettingManager readSettingManager;

    public static synchronized ReadSettingManager getInstance() {
        if (readSettingManager == null) {
            readSettingManager = new ReadSettingManager();
        }
        return readSettingManager;
    }

    private Context context() {
        return BWNApplication.applicationContext;
    }

    public PageStyle getPageStyle() {
        return pageStyleOf(ShareUtils.getInt(context(), PAGE_STYLE, PageStyle.BG_0.ordinal()));
    }

    public void setPageStyle(PageStyle pageStyle) {
        ShareUtils.putInt(context(), PAGE_STYLE, pageStyle.ordinal());
    }

    /**
     * The day style to go back to when night mode is switched off.
     */
    public PageStyle getLastLightPageStyle() {
        return pageStyleOf(ShareUtils.getInt(context(), LAST_LIGHT_PAGE_STYLE, PageStyle.BG_0.ordinal()));
    }

    public void setLastLightPageStyle(PageStyle pageStyle) {
        ShareUtils.putInt(context(), LAST_LIGHT_PAGE_STYLE, pageStyle.ordinal());
    }

    private static PageStyle pageStyleOf(int ordinal) {
        PageStyle[] styles = PageStyle.values();
        return ordinal >= 0 && ordinal < styles.length ? styles[ordinal] : PageStyle.BG_0;
    }

    public PageMode getPageMode() {
        int ordinal = ShareUtils.getInt(context(), PAGE_MODE, PageMode.COVER.ordinal());
        PageMode[] modes = PageMode.values();
        return ordinal >= 0 && ordinal < modes.length ? modes[ordinal] : PageMode.COVER;
    }

    public void setPageMode(PageMode pageMode) {
        ShareUtils.putInt(context(), PAGE_MODE, pageMode.ordinal());
    }

    /**
     * The text size in px, as the page loader and the scroll adapter draw it.
     */
    public int getTextSize() {
        return ScreenUtils.dpToPx(getRealTextSize());
    }

    /**
     * The text size in dp, as the settings dialog shows and changes it.
     */
    public int getRealTextSize() {
        return ShareUtils.getInt(context(), TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    public void setTextSize(int textSizeDp) {
        ShareUtils.putInt(context(), TEXT_SIZE, textSizeDp);
    }

    /**
     * Line spacing factor: 1.0 is the small spacing and 2.0 the big one.
     */
    public float getLineSpacingMode() {
        try {
            return Float.parseFloat(ShareUtils.getString(context(), LINE_SPACING, "1.0"));
        } catch (NumberFormatException e) {
            return 1.0f;
        }
    }

    public void setLineSpacingMode(float lineSpacing) {
        ShareUtils.putString(context(), LINE_SPACING, String.valueOf(lineSpacing));
    }

    /**
     * The chosen screen brightness (0..255), the system's until one is chosen.
     */
    public int getBrightness() {
        return ShareUtils.getInt(context(), BRIGHTNESS, BrightnessUtil.getScreenBrightness());
    }

    public boolean hasBrightness() {
        return ShareUtils.getInt(context(), BRIGHTNESS, -1) != -1;
    }

    public void setBrightness(int brightness) {
        ShareUtils.putInt(context(), BRIGHTNESS, brightness);
    }

    public int getAutoSpeed() {
        return ShareUtils.getInt(context(), AUTO_SPEED, DEFAULT_AUTO_SPEED);
    }

    public void setAutoSpeed(int autoSpeed) {
        ShareUtils.putInt(context(), AUTO_SPEED, autoSpeed);
    }

    /**
     * Follows the app's night mode until the reader sets its own.
     */
    public boolean isNightMode() {
        return ShareUtils.getBoolean(context(), NIGHT_MODE, BWNApplication.applicationContext.isUseNightMode());
    }

    public void setNightMode(boolean nightMode) {
        ShareUtils.putBoolean(context(), NIGHT_MODE, nightMode);
    }
}
