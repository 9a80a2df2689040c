/*
 * Closing goes through the shared Input instance; opening focuses the field and asks the system's
 * input method manager itself, at once in showSoftInput, or in showSoftInputFrom on a later pass
 * of the field's message queue, after making the field focusable.
 */
package com.teltavik.dom.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.teltavik.dom.ui.view.Input;

/**
 * Opens and closes the on-screen keyboard for a text field.
 */
public class SoftInputUtil {

    public static void hideSoftInput(Activity activity, EditText editText) {
        Input.getInstance().hindInput(editText, activity);
    }

    public static void showSoftInput(Activity activity, EditText editText) {
        // A null activity or field does nothing.
        if (activity == null || editText == null) {
            return;
        }
        // The keyboard attaches to the focused view, so focus comes before the request.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** The keyboard for a field, once the field is attached to its window. */
    public static void showSoftInputFrom(final EditText editText) {
        if (editText == null) {
            return;
        }
        // Both flags are set first, as requestFocus fails on a field that cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Posting waits until the field's pending work, such as attaching to its window, has run.
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
