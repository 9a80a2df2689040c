package com.teltavik.dom.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.model.AppUpdate;
import com.teltavik.dom.ui.bwad.IUnityAdSDK;
import com.teltavik.dom.ui.bwad.SdkAdLordResult;
import com.teltavik.dom.ui.dialog.AuthorityDialogFragment;
import com.teltavik.dom.ui.link.FbUtils;
import com.teltavik.dom.ui.link.SdkInitUtils;
import com.teltavik.dom.ui.utils.LoginUtils;
import com.teltavik.dom.utils.FileManager;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.UpdateApp;

import java.io.File;

/**
 * The launcher. The settings are requested (UpdateApp) and a first start asks for the privacy
 * consent (refusing closes the app). Then the device's guest account is signed in while the splash
 * shows. The splash closes, opening MainActivity, once both its own side (isIntoNext: the sign-in
 * answered) and UpdateApp's side (the settings answered or failed) are ready, whichever comes last.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Set once the splash's own work (the device sign-in) is done.
     */
    public boolean isIntoNext;
    private UpdateApp updateApp;
    /**
     * Whether closing goes on to MainActivity: false until the consent is given.
     */
    private boolean goMain;
    private ImageView splashImage;
    private FrameLayout adLayout;
    private View intoOnline;

    @Override
    public int initContentView() {
        FULL_CCREEN = true;
        return R.layout.activity_splash;
    }

    @Override
    public void bindView(View view) {
        splashImage = view.findViewById(R.id.activity_splash_image);
        adLayout = view.findViewById(R.id.activity_splash_ad);
        intoOnline = view.findViewById(R.id.into_online);
    }

    @Override
    public void initView() {
        FbUtils.subscribeForDeepLink(this);
        FbUtils.initOneLine(this, null, 0);
        boolean firstInstall = ShareUtils.getBoolean(activity, "first_install", true);
        ShareUtils.putBoolean(activity, "first_install", false);
        SdkInitUtils.initOpenInstall(this, firstInstall);
        SdkInitUtils.dealPushResponse(getIntent(), intoOnline);
    }

    @Override
    public void initData() {
        // The settings hold the addresses of the agreements that the consent links to.
        updateApp = new UpdateApp(this);
        updateApp.getRequestData(this::showStartPage);
        if (ShareUtils.getBoolean(activity, "agree_privacy", false)) {
            start();
        } else {
            AuthorityDialogFragment dialog = new AuthorityDialogFragment(this, () -> {
                ShareUtils.putBoolean(activity, "agree_privacy", true);
                start();
            });
            dialog.show(getSupportFragmentManager(), "AuthorityDialogFragment");
        }
    }

    private void start() {
        goMain = true;
        loadSplashAd();
        // A device without a user gets its guest account before the app goes on.
        new LoginUtils(activity).deviceUserLogin(true, false, token -> {
            isIntoNext = true;
            if (updateApp.isIntoNext) {
                finish();
            }
        });
    }

    /**
     * Shows the start page image of the cached settings once MainActivity has stored it.
     */
    private void showStartPage(String response, AppUpdate appUpdate) {
        if (appUpdate == null || appUpdate.start_page == null || TextUtils.isEmpty(appUpdate.start_page.image)) {
            return;
        }
        File file = FileManager.getLocalPathFile(appUpdate.start_page.image);
        if (file.exists()) {
            splashImage.setVisibility(View.VISIBLE);
            Glide.with(activity).load(file).into(splashImage);
        }
    }

    private void loadSplashAd() {
        new IUnityAdSDK(activity, IUnityAdSDK.ADMOB_SPLASH, adLayout, new SdkAdLordResult() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onRenderSuccess(View showView) {
                adLayout.removeAllViews();
                adLayout.addView(showView);
            }
        }).loadSplashAd();
    }

    @Override
    public void finish() {
        if (goMain && !isFinishing()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }

    @Override
    public void initInfo(String json) {
    }

    @Override
    public void onThemeChanged() {
    }
}
