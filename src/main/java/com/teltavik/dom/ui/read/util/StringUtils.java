package com.teltavik.dom.ui.read.util;

import com.teltavik.dom.utils.DateUtils;

/**
 * Text helpers for the reader's pagination and status bar.
 */
public class StringUtils {

    /**
     * Characters that must not open a line; the paginator moves the last character of the line
     * before onto the next line instead.
     */
    private static final String LINE_START_PUNCTUATION = ",.;:!?)]}'\"%，。、；：！？）》」』】〕〉”’…·";

    /**
     * The paragraph without its leading and trailing blanks (spaces, tabs, no-break and
     * ideographic spaces).
     */
    public static String getNonBlankChar(String text) {
        if (text == null) {
            return "";
        }
        int start = 0;
        int end = text.length();
        while (start < end && isBlank(text.charAt(start))) {
            start++;
        }
        while (end > start && isBlank(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

    private static boolean isBlank(char c) {
        return Character.isWhitespace(c) || c == '\u00A0' || c == '\u3000';
    }

    /**
     * Whether the text begins with a punctuation mark that may not start a line.
     */
    public static boolean isPunctuationStart(String text) {
        return text != null && !text.isEmpty() && LINE_START_PUNCTUATION.indexOf(text.charAt(0)) >= 0;
    }

    /**
     * The time in milliseconds formatted with the pattern, e.g. "HH:mm".
     */
    public static String dateConvert(long time, String pattern) {
        return DateUtils.getDateString(time, pattern);
    }
}
