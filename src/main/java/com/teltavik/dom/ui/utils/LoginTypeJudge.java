/*
 * Starts the login screen from the given activity, with no extras or flags.
 */
package com.teltavik.dom.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.teltavik.dom.ui.activity.LoginActivity;

public class LoginTypeJudge {

    public void gotoLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
