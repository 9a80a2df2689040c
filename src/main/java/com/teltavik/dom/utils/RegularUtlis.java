package com.teltavik.dom.utils;

import java.util.regex.Pattern;

/**
 * Checks on text typed by the user or handed by the server.
 */
public class RegularUtlis {

    private static final Pattern NUMBER = Pattern.compile("[0-9]+");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * Only digits (at least one): the text can be parsed as a whole number.
     */
    public static boolean isNumber(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
