package com.teltavik.dom.ui.utils;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.teltavik.dom.R;
import com.teltavik.dom.utils.LanguageUtil;

/**
 * Facebook sign-in for LoginUtils, through the Facebook SDK. The app ships facebook-core, which
 * holds the session (AccessToken) and the CallbackManager, but not facebook-login, which holds
 * the sign-in screen: login hands over an active session's token when there is one, and
 * otherwise reports through onError that sign-in cannot start here.
 */
public class FaceBookSdkManager {

    public interface FacebookLoginCallBack {
        void onSuccess(String accessToken);

        void onCancel();

        void onError(String error);
    }

    private final Activity activity;
    /** Receives the activity results of the Facebook screens (LoginActivity forwards them). */
    public final CallbackManager callbackManager = CallbackManager.Factory.create();
    private FacebookLoginCallBack loginCallBack;

    private FaceBookSdkManager(Activity activity) {
        this.activity = activity;
    }

    public static FaceBookSdkManager getInstance(Activity activity) {
        return new FaceBookSdkManager(activity);
    }

    public void registerCallback(FacebookLoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    /**
     * Ends the Facebook session, so the next login starts afresh.
     */
    public void logout() {
        try {
            AccessToken.setCurrentAccessToken(null);
        } catch (RuntimeException e) {
            // The SDK is not initialised: there is no session to end.
        }
    }

    /**
     * Signs in (isLogin true: to log in, as LoginActivity asks).
     */
    public void login(Activity activity, boolean isLogin) {
        AccessToken token = null;
        try {
            token = AccessToken.getCurrentAccessToken();
        } catch (RuntimeException e) {
            // The SDK is not initialised: no session.
        }
        if (loginCallBack == null) {
            return;
        }
        if (token != null && !token.isExpired()) {
            loginCallBack.onSuccess(token.getToken());
        } else {
            loginCallBack.onError(LanguageUtil.getString(activity != null ? activity : this.activity,
                    R.string.net_facebook_login_unavailable));
        }
    }
}
