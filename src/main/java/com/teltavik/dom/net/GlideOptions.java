package com.teltavik.dom.net;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, written the way Glide's annotation processor writes it (the
 * project has no AppGlideModule, so the processor does not run): a {@link RequestOptions} whose
 * option methods keep the GlideOptions type. Only the members GlideRequests uses are here.
 */
@SuppressWarnings("unused")
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }
}
