/*
 * Starts the AppsFlyer SDK with an app id read from the app's resources and forwards each
 * deep-link value it resolves to FbUtils.saveMedia_source. The Facebook deferred-link code uses
 * that same path, so both SDKs feed one stored "media_source" and one LinkJumpManager jump target.
 * The deep-link subscription is registered before start is called. A separate entry point
 * registers a conversion listener that only writes attribution key/value pairs to the log.
 */
package com.teltavik.dom.ui.link;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;

import java.util.Map;

public class AfUtils {
    public static String LOG_TAG = "LOG_TAG";

    public static void init(Application context) {
        AppsFlyerLib.getInstance().setDebugLog(false);
        // The conversion listener argument is null here, so conversion data reaches this code only
        // through registerConversionListener.
        AppsFlyerLib.getInstance().init(BWNApplication.applicationContext.getMyResources().getString(R.string.AF_APPID), null, context);
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult) {
                // Only a FOUND result with a non-null deep link is used; other statuses are
                // dropped. The deep-link value itself may still be empty, and saveMedia_source
                // ignores empty strings.
                if (deepLinkResult.getStatus() == DeepLinkResult.Status.FOUND) {
                    if (deepLinkResult.getDeepLink() != null)
                        FbUtils.saveMedia_source(context, deepLinkResult.getDeepLink().getDeepLinkValue());
                }
            }
        });
        AppsFlyerLib.getInstance().start(context);
    }

    public static void registerConversionListener(Context context) {
        // Conversion data is logged with "=B=" and app-open attribution with "=A=", so the log
        // shows which callback produced each pair. Both failure callbacks ignore the error.
        AppsFlyerLib.getInstance().registerConversionListener(context, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {
                for (String attrName : data.keySet()) {
                    Log.i(LOG_TAG, attrName + "=B=" + data.get(attrName).toString());
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.i(LOG_TAG, attrName + "=A=" + conversionData.get(attrName).toString());
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        });
    }

}
