package com.teltavik.dom.net;

import android.content.Context;

import com.teltavik.dom.BuildConfig;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.UserUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one request: the common set (token, uid, udid, appId, lang, ver), read when
 * the JSON is generated, plus the extra parameters put on it, which win over common ones of the
 * same name.
 */
public class ReaderParams {

    private Context context;
    private final Map<String, Object> extraParams = new LinkedHashMap<>();

    public ReaderParams(Context context) {
        this.context = context != null ? context : BWNApplication.applicationContext;
    }

    public void putExtraParams(String key, Object value) {
        extraParams.put(key, value);
    }

    private Map<String, Object> allParams() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("token", UserUtils.getToken(context));
        params.put("uid", UserUtils.getUID(context));
        params.put("udid", UserUtils.getUUID(context));
        params.put("appId", Constant.APPID);
        params.put("lang", LanguageUtil.getLANGUAGE(context));
        params.put("ver", BuildConfig.VERSION_NAME);
        params.putAll(extraParams);
        return params;
    }

    /**
     * The request body: one JSON object; strings stay strings and numbers stay numbers.
     */
    public String generateParamsJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : allParams().entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            } catch (JSONException e) {
                // A non-finite number is the only value put refuses; it is left out.
            }
        }
        return json.toString();
    }

    /**
     * The same parameters, every value as text.
     */
    public Map<String, String> generateParamsMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : allParams().entrySet()) {
            map.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return map;
    }

    public void destroy() {
        extraParams.clear();
        // Lets go of the activity; a late use still has the application.
        context = BWNApplication.applicationContext;
    }
}
