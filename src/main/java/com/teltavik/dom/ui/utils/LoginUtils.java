/*
 * Handles sign-in and account binding for email codes, anonymous device login, Facebook, Google
 * and a type-3 provider, then stores the session the server returns. The constructor registers the
 * Facebook callback and builds the Google client, so both are ready before any sign-in starts.
 * Every successful login response goes through handleLoginData and putToken, which save the token
 * and uid, read account flags and post EventBus refresh events. Results reach callers through
 * SignSuccess (null means failure, an empty string success), LoginResultCallback or
 * OnThirdLoginListener. The shared TimeCount countdown is started when a code is requested and
 * stopped when the request fails or the code is accepted.
 */
package com.teltavik.dom.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.eventbus.LoginRefreshShelf;
import com.teltavik.dom.eventbus.RefreshMine;
import com.teltavik.dom.eventbus.RefreshUserInfo;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.dialog.WaitDialogUtils;
import com.teltavik.dom.ui.link.EventReportUtils;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.RegularUtlis;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.UserUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {


    /**
     * Its callback is registered once in the constructor and sends each Facebook access token to
     * abroadLogin with type 1.
     */
    public FaceBookSdkManager faceBookSdkManager;


    public boolean isFaceBookLogin;

    private final Activity activity;

    /**
     * Filled lazily from the TimeCount singleton, so every LoginUtils shares one countdown.
     */
    private TimeCount timeCount;

    /**
     * Built by googleLogin in the constructor; its sign-in result comes back as an Intent handled
     * by googLoginleHandle.
     */
    public GoogleSignInClient mGoogleSignInClient;


    public Intent LineIntent;
    public boolean isTwitterLogin;

    public LoginUtils(Activity activity) {
        this.activity = activity;
        //Facebook登录初始化
        faceBookLogin();
        // google登录初始化
        googleLogin();

    }

    //获取验证码计时器初始化
    public void setTimeCount(TextView getMessage) {
        if (timeCount == null) {
            timeCount = TimeCount.getInstance();
        }
        // Rebinds the shared timer to this activity and view, so the countdown text is drawn on
        // the current screen.
        timeCount.setActivity(activity, getMessage);

    }

    //获取验证码
    public void getMessage(String email, TextView getMessage, LoginResultCallback callback) {
        String replace = email.replace(" ", "");
        if (!RegularUtlis.checkEmail(replace)) {
            MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.LoginActivity_emailerrpr));
            return;
        }

        if (timeCount == null) {
            timeCount = TimeCount.getInstance();
        }

        timeCount.setActivity(activity, getMessage);
        // The 60-second countdown starts before the request, which blocks repeat taps while it is
        // pending.
        timeCount.startCountTimer(60000L);

        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("email", replace);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/message/send-email", readerParams.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String s) {

                MyToast.ToashSuccess(activity, LanguageUtil.getString(activity, R.string.edit_Invitation_getcode));
                if (callback != null) {
                    callback.getResult(true);
                }
            }

            @Override
            public void onErrorResponse(String s) {

                if (callback != null) {
                    callback.getResult(false);
                }

                // Stopping the timer on failure lets the user ask for a new code at once instead
                // of waiting out the 60 seconds.
                if (timeCount != null) {
                    timeCount.stopCountTimer();
                }

            }
        });
    }

    //邮箱绑定
    public void emailUserBind(String email, String code, SignSuccess signSuccess) {
        if (!RegularUtlis.checkEmail(email)) {
            MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.LoginActivity_emailerrpr));
            // A null token tells the caller the bind did not happen; unlike emailUserLogin, the
            // email is not stripped of spaces first.
            signSuccess.success(null);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.LoginActivity_codenull));
            signSuccess.success(null);
            return;
        }

        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("email", email);
        readerParams.putExtraParams("code", code);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/bind-email", readerParams.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String s) {

                // Binding changes the account shown on the profile screens, so both views are told
                // to refresh.
                EventBus.getDefault().post(new RefreshMine(3));
                EventBus.getDefault().post(new RefreshUserInfo(true));

                if (signSuccess != null)
                    signSuccess.success("");


                // The code has been used, so the countdown is ended.
                if (timeCount != null) {
                    timeCount.stopCountTimer();
                }

            }

            @Override
            public void onErrorResponse(String s) {

                if (signSuccess != null)
                    signSuccess.success(null);
            }
        });
    }

    //邮箱登录
    public void emailUserLogin(String email, String code, SignSuccess signSuccess) {
        final String email1 = email.replaceAll(" ", "");
        String code1 = code.replaceAll(" ", "");
        if (!RegularUtlis.checkEmail(email1)) {

            MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.LoginActivity_emailerrpr));
            return;
        }

        ReaderParams readerParams = new ReaderParams(activity);

        // When the email or code is rejected, no callback is invoked, unlike emailUserBind.
        if (TextUtils.isEmpty(code1)) {
            MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.LoginActivity_codenull));
            return;
        } else {
            readerParams.putExtraParams("code", code1);
        }

        readerParams.putExtraParams("email", email1);
        WaitDialogUtils.showDialog(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/email-login", readerParams.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String s) {
                WaitDialogUtils.dismissDialog();
                // With isInterest false, the success toast in handleLoginData is not shown even
                // though isshowUthorityToast is true.
                handleLoginData(false, true, false, s);

                if (timeCount != null) {
                    timeCount.stopCountTimer();
                }

                if (signSuccess != null)
                    signSuccess.success("");

            }

            @Override
            public void onErrorResponse(String s) {

                if (signSuccess != null)
                    signSuccess.success(null);

                WaitDialogUtils.dismissDialog();
            }
        });
    }

    //设备登录
    public void deviceUserLogin(boolean isFirst, boolean isFromJg, SignSuccess signSuccess) {
        // An existing session short-circuits the call: the callback gets null and no request is
        // sent.
        if (UserUtils.isLogin(BWNApplication.applicationContext)) {
            if (signSuccess != null)
                signSuccess.success(null);

            return;
        }

        WaitDialogUtils.showDialog(activity);
        ReaderParams readerParams = new ReaderParams(BWNApplication.applicationContext);
        String shared = readerParams.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams(BWNApplication.applicationContext.getActivity(), "/user/device-login", shared, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String s) {
                // On a first launch only the token is stored; the refresh events and the shelf
                // reload in handleLoginData are skipped.
                if (!isFirst) {
                    handleLoginData(isFromJg, false, false, s);
                } else {
                    putToken(s);
                }

                if (signSuccess != null)
                    signSuccess.success(null);
                WaitDialogUtils.dismissDialog();

            }

            @Override
            public void onErrorResponse(String s) {

                if (signSuccess != null)
                    signSuccess.success(null);
                WaitDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * The toast needs both flags; the isFacebook flag only suppresses the shelf refresh event.
     */
    public void handleLoginData(boolean isInterest, boolean isshowUthorityToast, boolean isFacebook, String jsonData) {

        putToken(jsonData);

        //刷新我的
        EventBus.getDefault().postSticky(new RefreshMine(1));
        //刷新书架
        if (!isFacebook) {
            EventBus.getDefault().post(new LoginRefreshShelf(true));
        }
        if (isInterest && isshowUthorityToast) {
            MyToast.ToashSuccess(activity, LanguageUtil.getString(activity, R.string.LoginActivity_success));
        }
    }

    private void putToken(String jsonData) {

        try {
            // A missing key throws JSONException, so everything after it is skipped; for example,
            // with no "uid" the token is saved but uid, device sync and the auto-buy flag are not.
            JSONObject jsonObject = new JSONObject(jsonData);

            String token = jsonObject.getString("user_token");
            UserUtils.putToken(BWNApplication.applicationContext, token);
            String uid = jsonObject.getString("uid");
            UserUtils.putUID(BWNApplication.applicationContext, uid);


            if (BWNApplication.applicationContext != null) {
                BWNApplication.applicationContext.syncDeviceID(null);
            }

            // The auto-buy preference is true only when "auto_sub" equals 1.
            ShareUtils.putSetBoolean(BWNApplication.applicationContext, "AUTOBUY", jsonObject.getInt("auto_sub") == 1);
            // This must run after the token is saved, because modifyNickname returns early when no
            // user is logged in.
            modifyNickname();

            // "is_new" is optional; only the value 1 reports a registration event.
            if (jsonObject.has("is_new"))
                if (jsonObject.getInt("is_new") == 1) {
                    EventReportUtils.EventReport(activity, "registration"); // 首次登录需要上报  注册
                }

        } catch (JSONException ex) {
            MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.LoginActivity_error));
        }

    }

    public void modifyNickname() {
        if (!UserUtils.isLogin(BWNApplication.applicationContext)) {
            return;
        }
        // A pending gender choice is stored as ChooseSex; 0 means none is waiting.
        int mChooseSex = ShareUtils.getInt(BWNApplication.applicationContext, "ChooseSex", 0);
        if (mChooseSex != 0) {
            // The value is reset before sending, so the gender is sent only once, with no listener
            // and no retry if the request fails.
            ShareUtils.putInt(BWNApplication.applicationContext, "ChooseSex", 0);
            ReaderParams readerParams = new ReaderParams(activity);
            readerParams.putExtraParams("gender", mChooseSex + "");
            HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/set-gender", readerParams.generateParamsJson(), null);
        }

    }

    //是否跳转登录页面
    public static boolean goToLogin(Activity activity) {

        // Returns true only when a session already exists; otherwise it opens the login flow and
        // returns false.
        if (!UserUtils.isLogin(activity)) {
            new LoginTypeJudge().gotoLogin(activity);
            return false;
        } else {
            return true;
        }
    }

    //facebook绑定
    private void faceBookLogin() {
        faceBookSdkManager = FaceBookSdkManager.getInstance(activity);
        faceBookSdkManager.registerCallback(new FaceBookSdkManager.FacebookLoginCallBack() {
            @Override
            public void onSuccess(String accessToken) {
                abroadLogin(activity, 1, accessToken);
            }

            @Override
            public void onCancel() {
                // Cancel and error only close the wait dialog; the caller gets no other signal.
                WaitDialogUtils.dismissDialog();
            }


            @Override
            public void onError(String error) {
                WaitDialogUtils.dismissDialog();
            }
        });


    }

    //海外绑定
    public void abroadLogin(Activity activity, int type, String token) {
        // The type picks the endpoint: 1 Facebook, 2 Google, 3 the third provider; for any other
        // type the endpoint stays empty.
        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("type", type + "");
        readerParams.putExtraParams("access_token", token);
        String urlLoginType = "";
        boolean isLogin = false;
        switch (type) {
            case 1:    // FaceBook

                // Each provider flag defaults to true, meaning log in; a stored false turns the
                // call into binding to the current account.
                isLogin = ShareUtils.getBoolean(activity, "FaceBookIsLogin", true);
                urlLoginType = isLogin ? "/user/facebook-login" : "/user/facebook-bind";

                break;
            case 2:  // google
                isLogin = ShareUtils.getBoolean(activity, "GoogleIsLogin", true);
                urlLoginType = isLogin ? "/user/google-login" : "/user/google-bind";
                // The Google and type-3 flags are reset to true once read, so only the next call
                // binds; the Facebook flag is left as it is.
                if (!isLogin) {
                    ShareUtils.putBoolean(activity, "GoogleIsLogin", true);
                }
                break;
            case 3:  // Line
                isLogin = ShareUtils.getBoolean(activity, "LineIsLogin", true);
                urlLoginType = isLogin ? "/user/line-login" : "/user/line-bind";
                if (!isLogin) {
                    ShareUtils.putBoolean(activity, "LineIsLogin", true);
                }
                break;
        }

        final boolean finalIsLogin = isLogin;
        HttpUtils.getInstance().sendRequestRequestParams(activity, urlLoginType, readerParams.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String s) {
                WaitDialogUtils.dismissDialog();
                // A login stores a new session; a bind keeps the session and only refreshes the
                // profile views.
                if (finalIsLogin) {
                    handleLoginData(false, false, false, s);
                } else {
                    //刷新我的
                    EventBus.getDefault().post(new RefreshMine(0));
                    EventBus.getDefault().post(new RefreshUserInfo(true));

                }

            }

            @Override
            public void onErrorResponse(String s) {

                WaitDialogUtils.dismissDialog();
            }
        });
    }


    //google 登录
    public void googLoginleHandle(Intent data, OnThirdLoginListener listener) {
        Task<GoogleSignInAccount> getTokenTask = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // 若成功則response會有 ServerAuthCode,
            GoogleSignInAccount account = getTokenTask.getResult(ApiException.class);
            if (account != null) {
                final String authCode = account.getServerAuthCode();
                // Without a server auth code there is nothing to exchange, so the attempt fails at
                // once.
                if (authCode == null) {
                    if (listener != null) {
                        listener.result(false);
                    }

                    return;
                }
                // The code-for-token exchange is a blocking network call, so it runs on a new
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // 避免 androidnetworkonmainthreadexception
                            GsonFactory gsonFactory = GsonFactory.getDefaultInstance();
                            // The redirect URI is built from the app's base URL and must match the
                            // one registered for the client ID.
                            GoogleAuthorizationCodeTokenRequest googleAuthorizationCodeTokenRequest = new GoogleAuthorizationCodeTokenRequest(new NetHttpTransport(), gsonFactory, "https://oauth2.googleapis.com/token", activity.getString(R.string.GOOGLE_CLIENT_ID),
                                    activity.getString(R.string.GOOGLE_CLIENT_SECRET), authCode, Constant.getBaseUrl() + "/oauth2callback");
                            GoogleTokenResponse execute = googleAuthorizationCodeTokenRequest.execute();
                            final String accessToken = execute.getAccessToken();  // 这个token 是给后端的
                            if (accessToken != null) {
                                // Switches back to the UI thread because abroadLogin touches
                                // dialogs and activity state.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        abroadLogin(activity, 2, accessToken);


                                    }
                                });
                            }
                        } catch (IOException e) {
                            // The listener is called only on failure, and from this worker thread;
                            // when the token is null, nothing is reported.
                            if (listener != null) {
                                listener.result(false);
                            }
                        }


                    }
                }).start();
            }
        } catch (ApiException e) {
            MyToast.Log("googleLogin", e.getMessage());
            if (listener != null) {
                listener.result(false);
            }
        }
    }


    /**
     * Requests a server auth code and ID token for the app's client ID plus the email, which
     * googLoginleHandle needs for the exchange.
     */
    private void googleLogin() {

        //谷歌登录配置
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(activity.getString(R.string.GOOGLE_CLIENT_ID))
                .requestIdToken(activity.getString(R.string.GOOGLE_CLIENT_ID))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    public interface SignSuccess {

        /**
         * Callers in this file pass null for failure or "no action" and an empty string for
         * success.
         */
        void success(String token);
    }

    public interface LoginResultCallback {
        void getResult(boolean isResult);
    }

    public interface OnThirdLoginListener {
        void result(boolean success);
    }


}
