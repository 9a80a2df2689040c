/*
 * Gets an install or launch link from the Facebook SDK, either a deferred app link or the app-link
 * data of the launching intent. The first non-empty link is kept as "media_source", and every
 * received link is passed to LinkJumpManager, which turns it into a jump target.
 * SdkInitUtils.setLink applies that target at once when the main activity is up. The stored source
 * is reported to "/service/deeplink-callback" until a reply with code 0 sets "DEEPLINKCALLBACK".
 * The rest handles an online-service entry: it shows or hides a view based on a stored
 * "online_service" URL and opens that URL in an external app, with a wait dialog dismissed after
 * three seconds.
 */
package com.teltavik.dom.ui.link;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.bolts.AppLinks;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.net.OkHttp3;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.net.ResultCallback;
import com.teltavik.dom.ui.activity.SplashActivity;
import com.teltavik.dom.ui.dialog.WaitDialogUtils;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.SystemUtil;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FbUtils {
    public static void init(Application context) {
        // The SDK is initialised and the app activated before the deferred-link request is made.
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);
        fetchDeferredAppLinkData(context);
    }

    /**
     * The deferred link is fetched only while no media_source is stored; once one is, it is
     * reported to the server until the server has acknowledged it.
     */
    public static void fetchDeferredAppLinkData(Context context) {
        String media_source = ShareUtils.getString(context, "media_source", "");
        if (TextUtils.isEmpty(media_source)) {
            AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                            String link_url = null;
                            // The link is taken from the target URI first, then the argument
                            // bundle's "target_url", then the app-link JSON's "target_url". With
                            // no data the value stays null, and saveMedia_source does nothing.
                            if (appLinkData != null) {
                                if (appLinkData.getTargetUri() != null) {
                                    link_url = appLinkData.getTargetUri().toString();
                                } else if (appLinkData.getArgumentBundle() != null
                                        && appLinkData.getArgumentBundle().containsKey("target_url")) {
                                    link_url = appLinkData.getArgumentBundle().getString("target_url");
                                } else if (appLinkData.getAppLinkData() != null && appLinkData.getAppLinkData().has("target_url")) {
                                    try {
                                        link_url = appLinkData.getAppLinkData().getString("target_url");
                                    } catch (JSONException e) {
                                    }
                                }
                            }
                            // A link found here is only stored, not reported. The report goes out
                            // on a later call, once "media_source" is non-empty and
                            // DEEPLINKCALLBACK is still false.
                            saveMedia_source(context, link_url);
                        }
                    }
            );
        } else if (!ShareUtils.getBoolean(context, "DEEPLINKCALLBACK", false)) {
            // No AppLinkData is passed, so the request carries only the stored link string.
            reportLinkString(context, null, media_source);
        }
    }

    public static void subscribeForDeepLink(SplashActivity activity) {
        // Only the "target_url" of the launching intent's app-link data is used. An intent without
        // one changes nothing.
        Bundle link = AppLinks.getAppLinkData(activity.getIntent());
        String link_url = null;
        if (link != null && link.containsKey("target_url")) {
            link_url = link.getString("target_url");
            saveMedia_source(activity, link_url);
        }
    }

    public static void saveMedia_source(Context context, String media_source) {
        // The stored source is first-write-wins, but handleDeepLink runs for every non-empty link.
        // If "media_source" already holds one link and a new "binfo?b=2" arrives, the stored value
        // stays the same while the jump target becomes book 2.
        if (!TextUtils.isEmpty(media_source)) {
            String oldLinkString = ShareUtils.getString(context, "media_source", "");
            if (TextUtils.isEmpty(oldLinkString)) {
                ShareUtils.putString(context, "media_source", media_source);
            }
            handleDeepLink(context, media_source);
        }
    }


    /**
     * The link is sent, and each AppLinkData field that is present, as a string. Only a response
     * with code 0 sets DEEPLINKCALLBACK; failures and bad JSON leave it unchanged.
     */
    public static void reportLinkString(Context context, AppLinkData appLinkData, String linkString) {
        ReaderParams params = new ReaderParams(context);
        // The link string is sent even when it is null. The AppLinkData fields are added only when
        // present.
        params.putExtraParams("linkString", linkString);
        if (appLinkData != null) {
            if (appLinkData.getTargetUri() != null) {
                params.putExtraParams("targetUri", appLinkData.getTargetUri().toString());
            }
            if (appLinkData.getArgumentBundle() != null) {
                params.putExtraParams("argumentBundle", appLinkData.getArgumentBundle().toString());
            }
            if (appLinkData.getAppLinkData() != null) {
                params.putExtraParams("appLinkData", appLinkData.getAppLinkData().toString());
            }
            if (appLinkData.getRef() != null) {
                params.putExtraParams("ref", appLinkData.getRef());
            }
            if (appLinkData.getRefererData() != null) {
                params.putExtraParams("refererData", appLinkData.getRefererData().toString());
            }
            if (appLinkData.getPromotionCode() != null) {
                params.putExtraParams("promotionCode", appLinkData.getPromotionCode());
            }
        }


        OkHttp3.getInstance(context).postAsyncHttp("/service/deeplink-callback", params.generateParamsJson(), new ResultCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without "code", or with any other code, leaves the flag false, so
                    // fetchDeferredAppLinkData reports again on its next call.
                    if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                        ShareUtils.putBoolean(context, "DEEPLINKCALLBACK", true);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }
        });
    }

    /**
     * 存储跳转链接
     */
    public static void handleDeepLink(Context context, String linkString) {
        // The jump target is rebuilt from the link on every call, even before the main activity
        // exists, so it stays available through getLinkBean for later use.
        LinkJumpManager.getInstance().setLinkUrl(context, linkString);

        if (BWNApplication.applicationContext.isMainActivityStartUp()) {
            // The target is applied at once only when it is non-null and the current activity is
            // not a ReadActivity. It is null when the link matched no page keyword or its id
            // failed to parse.
            if (null != LinkJumpManager.getInstance().getLinkBean()
                    && !(BWNApplication.applicationContext.getActivity() instanceof ReadActivity)) {
                SdkInitUtils.setLink(BWNApplication.applicationContext.getActivity(), LinkJumpManager.getInstance().getLinkBean());
            }
        }
    }


    /**
     * Works in two modes. With an activity, the entry is looked up in that activity and its icon
     * and border follow dark mode. With a null activity, it is looked up in view: it is resized to
     * wrap content with a 10dp top margin, its text is underlined in textColor, and a detached
     * ImageView stands in for the icon, so the icon and border step is skipped.
     */
    public static void initOneLine(Activity activity, View view, int textColor) {
        View onlineLayout;
        ImageView onlineBut;
        if (activity != null) {
            onlineLayout = activity.findViewById(R.id.into_online);
            onlineBut = onlineLayout.findViewById(R.id.into_online_img);
        } else {
            onlineLayout = view.findViewById(R.id.into_online);
            // The cast requires into_online to sit in a LinearLayout when no activity is given.
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) onlineLayout.getLayoutParams();
            mParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            // The dp conversion uses the application's current activity, not the view's own
            // context.
            mParams.topMargin = ImageUtil.dp2px(BWNApplication.applicationContext.getActivity(), 10);
            TextView textView = view.findViewById(R.id.into_online_text);
            textView.setTextColor(textColor);
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView.getPaint().setAntiAlias(true);//抗锯齿
            onlineBut = new ImageView(view.getContext());
        }
        if (onlineLayout != null) {
            if (NoShowOnlineService()) {
                // With no stored service URL the entry is hidden and gets no click listener.
                onlineLayout.setVisibility(View.GONE);
            } else {
                if (activity != null) {
                    if (SystemUtil.isAppDarkMode(activity)) {
                        onlineBut.setImageResource(R.mipmap.online_d);
                        onlineLayout.setBackground(MyShape.setMyshapeStroke(activity, 6, 1, ContextCompat.getColor(activity, R.color.white)));
                    } else {
                        onlineBut.setImageResource(R.mipmap.online_n);
                        onlineLayout.setBackground(MyShape.setMyshapeStroke(activity, 6, 1, ContextCompat.getColor(activity, R.color.black_alpha_20), ContextCompat.getColor(activity, R.color.white)));
                    }
                }
                onlineLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing "" makes inToOnline use the URL stored under "online_service".
                        FbUtils.inToOnline("");
                    }
                });

            }
        }
    }


    public static boolean NoShowOnlineService() {
        // Returns true when "online_service" is missing or empty, which hides the entry.
        String service_url = ShareUtils.getString(BWNApplication.applicationContext, "online_service", "");
        if (TextUtils.isEmpty(service_url)) {
            return true;
        }
        return false;
    }

    public static void inToOnline(String url) {
        // Uses whichever activity the application reports as current, not a caller's activity.
        Activity activity = BWNApplication.applicationContext.getActivity();
        String serviceurl = "";
        // A non-empty url overrides the stored one and is saved for later calls. An empty url
        // falls back to the stored one, and if that is empty too nothing happens.
        if (TextUtils.isEmpty(url)) {
            serviceurl = ShareUtils.getString(activity, "online_service", "");
        } else {
            serviceurl = url;
            ShareUtils.putString(activity, "online_service", url);
        }
        if (!TextUtils.isEmpty(serviceurl)) {
            // The wait dialog is dismissed after 3000 ms whether or not the external app opened.
            WaitDialogUtils.showDialog(activity);
            openOutWeb(activity, serviceurl);
            MyToast.setDelayedHandle(3000, new MyToast.DelayedHandle() {
                @Override
                public void handle() {
                    WaitDialogUtils.dismissDialog();
                }
            });
        }
    }


    public static void openOutWeb(Activity activity, String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // An ACTION_VIEW intent for the parsed URI. Any Throwable, such as when no app
                // handles the URI, is swallowed, and an empty url does nothing.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                activity.startActivity(intent);
            }
        } catch (Throwable throwable) {

        }
    }


}
