package com.teltavik.dom.ui.utils;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Facebook sign-in for LoginUtils, through the Facebook SDK's LoginManager. The sign-in screen's
 * result comes back through callbackManager, to which LoginActivity and UserInfoActivity hand
 * their activity results.
 */
public class FaceBookSdkManager {

    public interface FacebookLoginCallBack {
        void onSuccess(String accessToken);

        void onCancel();

        void onError(String error);
    }

    public final CallbackManager callbackManager = CallbackManager.Factory.create();

    public static FaceBookSdkManager getInstance(Activity activity) {
        return new FaceBookSdkManager();
    }

    public void registerCallback(FacebookLoginCallBack loginCallBack) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginCallBack.onSuccess(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                loginCallBack.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                loginCallBack.onError(error.getMessage());
            }
        });
    }

    /**
     * Ends the Facebook session, so the next login starts afresh.
     */
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Starts the SDK's sign-in (isLogin true: to log in; false: to bind, as the callers store).
     */
    public void login(Activity activity, boolean isLogin) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }
}
