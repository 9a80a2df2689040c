/*
 * Abstract TextWatcher that stubs beforeTextChanged and afterTextChanged with no-ops, so a
 * subclass only has to supply onTextChanged, which stays abstract.
 */
package com.teltavik.dom.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 自定义的onTextChanged方法
     */
     public interface TextWatcherInterface {
        /**
         * Has the same parameters as TextWatcher.onTextChanged; the outer class does not implement
         * this interface.
         */
        void onTextChanged(CharSequence s, int start, int before, int count);
    }


}
