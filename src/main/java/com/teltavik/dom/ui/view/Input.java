package com.teltavik.dom.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Soft keyboard helper: tells whether the keyboard is open and closes it.
 */
public class Input {
    private static final Input INSTANCE = new Input();

    public static Input getInstance() {
        return INSTANCE;
    }

    /**
     * Closes the keyboard that serves the given view's window.
     */
    public void hindInput(View view, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True while the window's insets show the keyboard.
     */
    public boolean isKeyboardVisible(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }
}
