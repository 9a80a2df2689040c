/*
 * Wraps two ad requests to the backend, each built with ReaderParams and sent through HttpUtils.
 * getWebViewAD asks for the ad config for a type and position and gives a GetBaseAd callback the
 * parsed BaseAd. It gives null instead when ads are off, the reply is empty or the request fails.
 * advertVideoCallback posts to the video callback endpoint and hands the raw reply string to
 * AdClick. A null listener is skipped in every branch, so either callback may be omitted.
 */
package com.teltavik.dom.ui.bwad;

import android.app.Activity;
import android.text.TextUtils;

import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;

public class AdHttp {

    /**
     * Returns before any network call when Constant.isHasAd reports ads off, yet still invokes the
     * callback with null, so callers see one completion path whether or not a request was made.
     */
    public static void getWebViewAD(Activity activity, int type, int position, GetBaseAd getBaseAd){
        if (!Constant.isHasAd(activity)){
            if (getBaseAd!=null){
                getBaseAd.getBaseAd(null);
            }
            return;
        }

        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("type", type);
        params.putExtraParams("position", position);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/advert/video-check", params.generateParamsJson(), new HttpUtils.ResponseListener()
        {
            @Override
            public void onResponse(String response) {
                // An empty response is reported as null, the same as a request error.
                if (!TextUtils.isEmpty(response)){
                    // Gson maps the JSON body field by field onto BaseAd.
                    BaseAd baseAd = HttpUtils.getGson().fromJson(response, BaseAd.class);
                    if (getBaseAd!=null){
                        getBaseAd.getBaseAd(baseAd);
                    }
                } else if (getBaseAd!=null){
                    getBaseAd.getBaseAd(null);
                }
            }

            @Override
            public void onErrorResponse(String error)
            {
                if (getBaseAd!=null){
                    getBaseAd.getBaseAd(null);
                }
            }
        });
    }

    /**
     * The advert_id is sent under the key "type". A failed request invokes nothing, so AdClick
     * hears only of replies that arrive.
     */
    public static void advertVideoCallback(Activity activity, String advert_id, AdClick adClick){
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("type", advert_id);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/advert/video-callback", params.generateParamsJson(), new HttpUtils.ResponseListener()
        {
            @Override
            public void onResponse(String response) {
                if (adClick!=null){
                    adClick.adClick(response);
                }
            }

            @Override
            public void onErrorResponse(String error)
            {

            }
        });
    }

    public interface GetBaseAd {
        void getBaseAd(BaseAd baseAd);
    }

    public interface AdClick {
        void adClick(String adClick);
    }
}
