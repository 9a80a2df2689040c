package com.teltavik.dom.net;

import okhttp3.Request;

/**
 * Answer of {@link OkHttp3#postAsyncHttp}: the whole answer envelope as text, or the failure of
 * the request. Both run on the main thread.
 */
public abstract class ResultCallback {

    public abstract void onFailure(Request request, Exception e);

    public abstract void onResponse(String response);
}
