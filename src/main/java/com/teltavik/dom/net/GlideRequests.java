/*
 * Glide request manager whose typed loads come back as GlideRequest builders and whose default
 * options are kept as GlideOptions. Its as method creates each GlideRequest, and the library's
 * asBitmap, asDrawable, asGif, asFile, load and download methods build on it, which is why their
 * casts here hold. Default options passing through setRequestOptions are converted to GlideOptions
 * when needed.
 */
package com.teltavik.dom.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request manager that starts loads as {@link GlideRequest} builders and keeps its default
 * options as {@link GlideOptions}.
 */
@SuppressWarnings("unused")
public class GlideRequests extends RequestManager {
	public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@NonNull
	@CheckResult
	@Override
	public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
		// Each typed request starts here, sharing this manager's Glide instance and context.
		return new GlideRequest<>(glide, this, resourceClass, context);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Bitmap> asBitmap() {
		// The library builds this from as(Bitmap.class) with bitmap-decoding options applied.
		return (GlideRequest<Bitmap>) super.asBitmap();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<GifDrawable> asGif() {
		return (GlideRequest<GifDrawable>) super.asGif();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> asDrawable() {
		return (GlideRequest<Drawable>) super.asDrawable();
	}

	@Override
	protected void setRequestOptions(@NonNull RequestOptions toSet) {
		// A plain RequestOptions is copied into a new GlideOptions via apply, so the stored
		// defaults keep the GlideOptions type whichever caller set them.
		if (toSet instanceof GlideOptions) {
			super.setRequestOptions(toSet);
		} else {
			super.setRequestOptions(new GlideOptions().apply(toSet));
		}
	}

	@NonNull
	@Override
	public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions o) {
		// Merges o into the current defaults, while setDefaultRequestOptions below replaces them;
		// both are synchronized like the parent methods.
		return (GlideRequests) super.applyDefaultRequestOptions(o);
	}

	@NonNull
	@Override
	public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions o) {
		return (GlideRequests) super.setDefaultRequestOptions(o);
	}

	@NonNull
	@Override
	public GlideRequests addDefaultRequestListener(RequestListener<Object> o) {
		// The listener is added to every request this manager starts from now on.
		return (GlideRequests) super.addDefaultRequestListener(o);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable Bitmap o) {
		// Each load overload delivers a Drawable, because the library builds it as
		// asDrawable().load(o).
		return (GlideRequest<Drawable>) super.load(o);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable Drawable o) {
		return (GlideRequest<Drawable>) super.load(o);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable String o) {
		return (GlideRequest<Drawable>) super.load(o);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable Uri o) {
		return (GlideRequest<Drawable>) super.load(o);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable File o) {
		return (GlideRequest<Drawable>) super.load(o);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable @RawRes @DrawableRes Integer o) {
		return (GlideRequest<Drawable>) super.load(o);
	}

	@NonNull
	@CheckResult
	@Override
	@Deprecated
	public GlideRequest<Drawable> load(@Nullable URL o) {
		return (GlideRequest<Drawable>) super.load(o);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable byte[] o) {
		return (GlideRequest<Drawable>) super.load(o);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<Drawable> load(@Nullable Object o) {
		return (GlideRequest<Drawable>) super.load(o);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<File> downloadOnly() {
		// Returns a File request with the download-only options applied and no model set.
		return (GlideRequest<File>) super.downloadOnly();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<File> download(@Nullable Object o) {
		// Sets the model on a downloadOnly request, so the file comes from the disk cache.
		return (GlideRequest<File>) super.download(o);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<File> asFile() {
		return (GlideRequest<File>) super.asFile();
	}
}
