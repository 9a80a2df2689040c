/*
 * Loads the profile sections, shows them through MineAdapter and sends the user's edits to the
 * server. initView registers this activity as IntentClickSkipUtils' static userInfoSkipInterface,
 * so rows tapped in the adapter report their edits here through handleOver. Each server edit goes
 * through update, which on success posts RefreshMineCoins and reloads the page with initData.
 * Picked pictures and the Google sign-in come back through onActivityResult, the Facebook binding
 * through the login helper's callback manager. A RefreshUserInfo event may also reload the page.
 */
package com.teltavik.dom.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.eventbus.RefreshMineCoins;
import com.teltavik.dom.eventbus.RefreshUserInfo;
import com.teltavik.dom.model.MineModel;
import com.teltavik.dom.model.UserInfoSkipInterface;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.adapter.MineAdapter;
import com.teltavik.dom.ui.dialog.WaitDialogUtils;
import com.teltavik.dom.ui.utils.IntentClickSkipUtils;
import com.teltavik.dom.ui.utils.LoginUtils;
import com.teltavik.dom.ui.view.screcyclerview.SCRecyclerView;
import com.teltavik.dom.utils.ShareUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's profile (/user/info-index): avatar, nickname, gender, account bindings and account
 * cancelling, in sections. Each row runs its action through IntentClickSkipUtils; the edits come
 * back here (handleOver) and go to the server: nickname, gender, a new avatar picture (camera
 * 1078 or album 1077), Google or Facebook binding.
 */
public class UserInfoActivity extends BaseActivity implements UserInfoSkipInterface {

    /**
     * onActivityResult tells album and camera results apart by these codes.
     */
    private static final int REQUEST_ALBUM = 1077;
    private static final int REQUEST_CAMERA = 1078;
    /**
     * Request code of the Google sign-in intent started from handleOver.
     */
    private static final int REQUEST_GOOGLE = 1;

    /** The answer of /user/info-index. */
    static class UserInfoPage {
        /**
         * Each inner list is one section of rows.
         */
        List<List<MineModel>> panel_list;
    }

    /**
     * Shared with MineAdapter; initInfo refills this same list in place, so the adapter's
     * reference stays valid.
     */
    private final List<List<MineModel>> sections = new ArrayList<>();
    private MineAdapter adapter;
    private SCRecyclerView recyclerView;
    /**
     * Captured through the adapter's avatar callback so a newly picked picture shows before the
     * server answers; null until the adapter has handed over its avatar view.
     */
    private ImageView avatarView;
    private LoginUtils loginUtils;

    @Override
    public int initContentView() {
        USE_PUBLIC_BAR = true;
        USE_EventBus = true;
        public_sns_topbar_title_id = R.string.UserInfoActivity_title;
        return R.layout.activity_user_info;
    }

    @Override
    public void bindView(View view) {
        recyclerView = view.findViewById(R.id.activity_user_info_list);
    }

    @Override
    public void initView() {
        // Static hook: taps handled in IntentClickSkipUtils call back into whichever
        // UserInfoActivity set it last.
        IntentClickSkipUtils.userInfoSkipInterface = this;
        initSCRecyclerView(recyclerView, 1, 0);
        recyclerView.setLoadingMoreEnabled(false);
        adapter = new MineAdapter(activity, true, sections);
        adapter.assignAvatarCallBack(avatar -> avatarView = avatar);
        recyclerView.setAdapter(adapter, true);
        loginUtils = new LoginUtils(activity);
    }

    @Override
    public void initData() {
        readerParams = new ReaderParams(activity);
        // Reloads the whole page; update calls this again after each successful edit.
        httpUtils.sendRequestRequestParams(activity, "/user/info-index", readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String json) {
        // An empty answer, or one without panel_list, keeps the sections already shown.
        UserInfoPage page = TextUtils.isEmpty(json) ? null : gson.fromJson(json, UserInfoPage.class);
        if (page == null || page.panel_list == null) {
            return;
        }
        sections.clear();
        sections.addAll(page.panel_list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleOver(int code, String msg) {
        // Codes not listed here are ignored.
        switch (code) {
            case IntentClickSkipUtils.ACTION_USERINFO_NICKNAME:
                update("/user/set-nickname", "nickname", msg);
                break;
            case IntentClickSkipUtils.ACTION_USERINFO_GENDER:
                update("/user/set-gender", "gender", msg);
                break;
            case IntentClickSkipUtils.ACTION_USERINFO_GOOGLE:
                // The sign-in result binds the account instead of logging in (see abroadLogin).
                ShareUtils.putBoolean(activity, "GoogleIsLogin", false);
                // isFaceBookLogin decides in onActivityResult whether a result goes to the
                // Facebook callback manager or to the Google handler.
                loginUtils.isFaceBookLogin = false;
                startActivityForResult(loginUtils.mGoogleSignInClient.getSignInIntent(), REQUEST_GOOGLE);
                break;
            case IntentClickSkipUtils.ACTION_USERINFO_FACEBOOK:
                ShareUtils.putBoolean(activity, "FaceBookIsLogin", false);
                loginUtils.isFaceBookLogin = true;
                loginUtils.faceBookSdkManager.logout();
                loginUtils.faceBookSdkManager.login(activity, false);
                break;
        }
    }

    private void update(String path, String key, String value) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams(key, value);
        WaitDialogUtils.showDialog(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity, path, params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // The wait dialog opened in update is closed on success and on error alike.
                WaitDialogUtils.dismissDialog();
                // Other subscribers get RefreshMineCoins, then this page reloads to show the saved
                // value.
                EventBus.getDefault().post(new RefreshMineCoins());
                initData();
            }

            @Override
            public void onErrorResponse(String error) {
                WaitDialogUtils.dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are handled first, whatever isFaceBookLogin holds; a cancelled pick or
        // missing data sends nothing.
        if (requestCode == REQUEST_ALBUM || requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK && data != null) {
                Bitmap picture = readPicture(requestCode, data);
                if (picture != null) {
                    uploadAvatar(picture);
                }
            }
        } else if (loginUtils.isFaceBookLogin) {
            loginUtils.faceBookSdkManager.callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == REQUEST_GOOGLE) {
            // The callback only closes the wait dialog.
            loginUtils.googLoginleHandle(data, isResult -> WaitDialogUtils.dismissDialog());
        }
    }

    private Bitmap readPicture(int requestCode, Intent data) {
        // A camera result carries its bitmap in the data extra; anything else there gives null.
        if (requestCode == REQUEST_CAMERA) {
            Object picture = data.getExtras() == null ? null : data.getExtras().get("data");
            return picture instanceof Bitmap ? (Bitmap) picture : null;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        // An album result is a content Uri; try-with-resources closes the stream, and any failure
        // to open or decode yields null, so no avatar is sent.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends the picture, at most 300 pixels a side, as a base64 JPEG.
     */
    private void uploadAvatar(Bitmap picture) {
        // Scales the longer side down to at most 300 and never enlarges: 1200x900 gives 0.25 and
        // 300x225, while 200x100 keeps 1.
        float scale = Math.min(1f, 300f / Math.max(picture.getWidth(), picture.getHeight()));
        // Each side is at least 1 so a thin picture still makes a valid bitmap: 3000x5 with scale
        // 0.1 gives 300x0.5, floored to 0 and lifted to 1.
        Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, (int) (picture.getWidth() * scale)), Math.max(1, (int) (picture.getHeight() * scale)), true);
        if (avatarView != null) {
            avatarView.setImageBitmap(small);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90; NO_WRAP keeps the base64 text on one line.
        small.compress(Bitmap.CompressFormat.JPEG, 90, out);
        update("/user/set-avatar", "avatar", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshUserInfo refreshUserInfo) {
        // Every RefreshUserInfo event sets FaceBookIsLogin back to true, whether or not it
        // reloads.
        ShareUtils.putBoolean(activity, "FaceBookIsLogin", true);
        if (refreshUserInfo.isRefresh) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the hook only if no newer UserInfoActivity has replaced it, so closing an older
        // instance leaves a newer one registered.
        if (IntentClickSkipUtils.userInfoSkipInterface == this) {
            IntentClickSkipUtils.userInfoSkipInterface = null;
        }
        super.onDestroy();
    }

    @Override
    public void onThemeChanged() {
        // Rebinds every row so it is drawn again under the new theme.
        adapter.notifyDataSetChanged();
    }
}
