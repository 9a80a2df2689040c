/*
 * Enumerates reading themes, each holding three Android color resource ids, for background, font
 * and dialog, returned unchanged by the getters.
 */
package com.teltavik.dom.ui.read.page;

import com.teltavik.dom.R;

public enum PageStyle {
    BG_0(R.color.read_bg_default, R.color.read_font_default, R.color.read_dialog_bg_default),
    BG_1(R.color.read_bg_1, R.color.read_font_1, R.color.read_dialog_bg_1),
    BG_4(R.color.read_bg_4, R.color.read_font_4, R.color.read_dialog_bg_4),
    /**
     * BG_7 shares its font color read_font_8 with NIGHT.
     */
    BG_7(R.color.read_bg_7,R.color.read_font_8,R.color.read_dialog_bg_7),
    NIGHT(R.color.read_bg_8,R.color.read_font_8,R.color.read_dialog_bg_8),
    ;

    private int fontColor;
    private int dialogColor;
    private int bgColor;

    /**
     * Arguments run background, font, dialog, unlike the field order, and each constant lists its
     * colors this way.
     */
    PageStyle(int bgColor, int fontColor,int dialogColor) {
        this.bgColor = bgColor;
        this.fontColor = fontColor;
        this.dialogColor = dialogColor;
    }

    public int getBgColor() {

        return bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getDialogColor() {
        return dialogColor;
    }
}
