package com.teltavik.dom.net;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.utils.LanguageUtil;

import okhttp3.Request;

/**
 * The app's request entry point. POSTs the JSON params to Constant.getBaseUrl() + path and reads
 * the envelope {"code", "msg", "data"}: code 0 hands the "data" member (as JSON text) to
 * onResponse; another code shows "msg" as a toast and hands the code (as text) to
 * onErrorResponse; a failed request hands a message to onErrorResponse. Listeners run on the main
 * thread and may be null.
 */
public class HttpUtils {

    private static HttpUtils instance;
    private static final Gson gson = new Gson();

    public interface ResponseListener {
        void onResponse(String response);

        void onErrorResponse(String error);
    }

    private HttpUtils() {
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Same request; the extra text argument is not sent.
     */
    public void sendRequestRequestParams(Activity activity, String path, String paramsJson, String unused, ResponseListener listener) {
        sendRequestRequestParams(activity, path, paramsJson, listener);
    }

    public void sendRequestRequestParams(final Activity activity, String path, String paramsJson, final ResponseListener listener) {
        OkHttp3.send(path, paramsJson, new OkHttp3.Answer() {
            @Override
            public void onFailure(Request request, Exception e) {
                // A request that could not be built tells why; else null: the "no network" text,
                // read on the main thread.
                deliverError(listener, request == null ? String.valueOf(e.getMessage()) : null);
            }

            @Override
            public void onAnswer(int status, String body) {
                final JsonObject envelope;
                final int code;
                try {
                    envelope = JsonParser.parseString(body).getAsJsonObject();
                    JsonElement codeElement = envelope.get("code");
                    code = codeElement == null || codeElement.isJsonNull() ? -1 : codeElement.getAsInt();
                } catch (Exception e) {
                    deliverError(listener, "HTTP " + status);
                    return;
                }
                if (code == 0) {
                    JsonElement data = envelope.get("data");
                    final String result;
                    if (data == null || data.isJsonNull()) {
                        result = "";
                    } else if (data.isJsonPrimitive()) {
                        result = data.getAsString();
                    } else {
                        result = data.toString();
                    }
                    OkHttp3.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onResponse(result);
                        }
                    });
                } else {
                    JsonElement msgElement = envelope.get("msg");
                    final String msg = msgElement != null && msgElement.isJsonPrimitive() ? msgElement.getAsString() : "";
                    OkHttp3.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(msg)) {
                                MyToast.ToashError(activity != null ? activity : BWNApplication.applicationContext, msg);
                            }
                            if (listener != null) listener.onErrorResponse(String.valueOf(code));
                        }
                    });
                }
            }
        });
    }

    private static void deliverError(final ResponseListener listener, final String message) {
        OkHttp3.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                String text = message;
                if (text == null) {
                    text = BWNApplication.applicationContext == null ? ""
                            : LanguageUtil.getString(BWNApplication.applicationContext, R.string.splashactivity_nonet);
                }
                listener.onErrorResponse(text);
            }
        });
    }

    /**
     * Cancels every request still running; their listeners are not called.
     */
    public void onCancel() {
        OkHttp3.client.dispatcher().cancelAll();
    }
}
