package com.teltavik.dom.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teltavik.dom.constant.Constant;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * POSTs a JSON body to Constant.getBaseUrl() + path and hands the raw answer (the whole envelope)
 * to a {@link ResultCallback} on the main thread. The one OkHttpClient of the app lives here, and
 * HttpUtils' requests go out through {@link #send} too.
 */
public class OkHttp3 {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static OkHttp3 instance;

    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttp3() {
    }

    public static synchronized OkHttp3 getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttp3();
        }
        return instance;
    }

    /**
     * Builds the POST of paramsJson (an empty object when null) to the backend path.
     */
    private static Request buildRequest(String path, String paramsJson) {
        return new Request.Builder()
                .url(Constant.getBaseUrl() + path)
                .post(RequestBody.create(JSON, paramsJson == null ? "{}" : paramsJson))
                .build();
    }

    /**
     * What a request sent by {@link #send} comes to, told on OkHttp's thread (a request that cannot
     * be built: on the caller's): the answer's HTTP status and body, or the failure, request null
     * when it could not be built. A cancelled request tells nothing.
     */
    interface Answer {
        void onAnswer(int status, String body);

        void onFailure(Request request, Exception e);
    }

    static void send(String path, String paramsJson, final Answer answer) {
        final Request request;
        try {
            request = buildRequest(path, paramsJson);
        } catch (Exception e) {
            answer.onFailure(null, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    answer.onFailure(request, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                answer.onAnswer(response.code(), body);
            }
        });
    }

    public void postAsyncHttp(String path, String paramsJson, final ResultCallback callback) {
        send(path, paramsJson, new Answer() {
            @Override
            public void onAnswer(int status, final String body) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onResponse(body);
                    }
                });
            }

            @Override
            public void onFailure(final Request request, final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onFailure(request, e);
                    }
                });
            }
        });
    }
}
