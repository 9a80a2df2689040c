/*
 * Glide request builder whose chaining methods each forward to the library's RequestBuilder and
 * cast the result back to GlideRequest, so option, listener, thumbnail and load calls chain
 * without losing the subtype. Instances come from GlideRequests.as, which the library's asBitmap,
 * asDrawable, asGif and asFile route through, or from the copy constructor used for download-only
 * requests. The casts hold because the parent methods return this builder or a clone of it, and
 * Object.clone keeps the runtime class. No state is added here, so every option lives in the
 * parent.
 */
package com.teltavik.dom.net;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * Request builder for loads started with {@link GlideRequests}. Every option method returns a
 * {@code GlideRequest} so that calls can be chained without casts.
 *
 * @param <TranscodeType> The type of resource that will be delivered.
 */
@SuppressWarnings("unused")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
	/**
	 * Builds a request from another builder's state but with a different delivered type;
	 * getDownloadOnlyRequest relies on this to turn the current request into a File request.
	 */
	GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
		super(transcodeClass, other);
	}

	/**
	 * Called from GlideRequests.as with that manager's Glide instance and context, so the new
	 * request is tracked by that manager.
	 */
	GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass , Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@NonNull
	@Override
	protected GlideRequest<File> getDownloadOnlyRequest() {
		// The library calls this for downloadOnly: the copy keeps this request's model, and
		// DOWNLOAD_ONLY_OPTIONS are applied on top of the copied options so the source data is
		// fetched into the disk cache rather than decoded for display.
		return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
		// The library rejects values outside 0 to 1; with 0.5 a 400x300 target loads a 200x150
		// image.
		return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
		return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
		return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
		// With true the load fails instead of fetching when the resource is in neither the memory
		// nor the disk cache.
		return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
		return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
		return (GlideRequest<TranscodeType>) super.priority(priority);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
		// Shown in the target while the load is running; the int overload below takes a resource
		// id instead.
		return (GlideRequest<TranscodeType>) super.placeholder(drawable);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
		return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
		// Shown instead of loading when the model passed to load is null; if no fallback is set,
		// the error drawable is used.
		return (GlideRequest<TranscodeType>) super.fallback(drawable);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
		return (GlideRequest<TranscodeType>) super.fallback(resourceId);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
		// Shown when the load fails, and after this request's error builder if that one also
		// fails.
		return (GlideRequest<TranscodeType>) super.error(drawable);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
		return (GlideRequest<TranscodeType>) super.error(resourceId);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
		return (GlideRequest<TranscodeType>) super.theme(theme);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
		return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> override(int width, int height) {
		// Fixes the decode size instead of waiting for the target to measure itself.
		return (GlideRequest<TranscodeType>) super.override(width, height);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> override(int size) {
		// Same size for both sides, so override(100) equals override(100, 100).
		return (GlideRequest<TranscodeType>) super.override(size);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> signature(@NonNull Key key) {
		// The key is mixed into the cache key, so changing it makes earlier cached results for the
		// same model miss.
		return (GlideRequest<TranscodeType>) super.signature(key);
	}

	@NonNull
	@CheckResult
	@Override
	public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
		return (GlideRequest<TranscodeType>) super.set(option, value);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> decode(@NonNull Class<?> resource) {
		return (GlideRequest<TranscodeType>) super.decode(resource);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
		return (GlideRequest<TranscodeType>) super.encodeFormat(format);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> encodeQuality(int quality) {
		// The library checks the range 0 to 100; it only matters for formats that take a quality,
		// such as JPEG.
		return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
		// Time is in microseconds, so the frame at two seconds is frame(2_000_000).
		return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
		return (GlideRequest<TranscodeType>) super.format(format);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> disallowHardwareConfig() {
		return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
		return (GlideRequest<TranscodeType>) super.downsample(strategy);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> timeout(int timeout) {
		return (GlideRequest<TranscodeType>) super.timeout(timeout);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> optionalCenterCrop() {
		// The optional variants skip resource types with no matching transformation, while
		// centerCrop and the other required ones make such loads fail.
		return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> centerCrop() {
		return (GlideRequest<TranscodeType>) super.centerCrop();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> optionalFitCenter() {
		return (GlideRequest<TranscodeType>) super.optionalFitCenter();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> fitCenter() {
		return (GlideRequest<TranscodeType>) super.fitCenter();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> optionalCenterInside() {
		return (GlideRequest<TranscodeType>) super.optionalCenterInside();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> centerInside() {
		return (GlideRequest<TranscodeType>) super.centerInside();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> optionalCircleCrop() {
		return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> circleCrop() {
		return (GlideRequest<TranscodeType>) super.circleCrop();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
		return (GlideRequest<TranscodeType>) super.transform(transformation);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
		// The transformations run in the given order as one combined transformation.
		return (GlideRequest<TranscodeType>) super.transform(transformations);
	}

	@SuppressWarnings("deprecation")
	@NonNull
	@CheckResult
	@Override
	@Deprecated
	public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
		return (GlideRequest<TranscodeType>) super.transforms(transformations);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> optionalTransform(
			@NonNull Transformation<Bitmap> transformation) {
		// Unlike transform, a resource type this transformation cannot handle is loaded
		// untransformed instead of failing.
		return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
	}

	@NonNull
	@Override
	public <Y> GlideRequest<TranscodeType> optionalTransform(
			@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
		return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
	}

	@NonNull
	@Override
	public <Y> GlideRequest<TranscodeType> transform(
			@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
		return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> dontTransform() {
		// Clears transformations set earlier on this builder, including any set through apply.
		return (GlideRequest<TranscodeType>) super.dontTransform();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> dontAnimate() {
		return (GlideRequest<TranscodeType>) super.dontAnimate();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> lock() {
		// After lock further option changes throw, unless autoClone is set, in which case they
		// apply to a clone.
		return (GlideRequest<TranscodeType>) super.lock();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> autoClone() {
		return (GlideRequest<TranscodeType>) super.autoClone();
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> o) {
		// Options set in o override the same options already on this builder; the rest are kept.
		return (GlideRequest<TranscodeType>) super.apply(o);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> o) {
		return (GlideRequest<TranscodeType>) super.transition(o);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
		// Replaces every listener added so far, while addListener appends to the list.
		return (GlideRequest<TranscodeType>) super.listener(requestListener);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
		return (GlideRequest<TranscodeType>) super.addListener(requestListener);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> builder) {
		// The error builder only starts when the primary load fails, and its result replaces the
		// error drawable.
		return (GlideRequest<TranscodeType>) super.error(builder);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> error(@Nullable Object o) {
		// Loads the given model with a copy of this request's options as the error request.
		return (GlideRequest<TranscodeType>) super.error(o);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> builder) {
		// The thumbnail runs in parallel with the full load and its result is shown only until the
		// full result arrives.
		return (GlideRequest<TranscodeType>) super.thumbnail(builder);
	}

	@SuppressWarnings("unchecked")
	@SafeVarargs
	@NonNull
	@Override
	public final GlideRequest<TranscodeType> thumbnail(
			@Nullable RequestBuilder<TranscodeType>... builders) {
		// Declared final because Java allows @SafeVarargs only on final, static or private
		// methods.
		return (GlideRequest<TranscodeType>) super.thumbnail(builders);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> thumbnail(@Nullable List<RequestBuilder<TranscodeType>> builders) {
		return (GlideRequest<TranscodeType>) super.thumbnail(builders);
	}

	@NonNull
	@Override
	@Deprecated
	public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
		// Loads the same model scaled by sizeMultiplier as the thumbnail.
		return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
	}

	@NonNull
	@Override
	public GlideRequest<TranscodeType> load(@Nullable Object o) {
		// The runtime type of o picks the model loader; the typed overloads below exist so callers
		// get overload-specific behaviour, such as the byte array one.
		return (GlideRequest<TranscodeType>) super.load(o);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
		return (GlideRequest<TranscodeType>) super.load(bitmap);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
		return (GlideRequest<TranscodeType>) super.load(drawable);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> load(@Nullable String string) {
		return (GlideRequest<TranscodeType>) super.load(string);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
		return (GlideRequest<TranscodeType>) super.load(uri);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> load(@Nullable File file) {
		return (GlideRequest<TranscodeType>) super.load(file);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
		// The id may name a raw or drawable resource.
		return (GlideRequest<TranscodeType>) super.load(resourceId);
	}

	@NonNull
	@CheckResult
	@Override
	@Deprecated
	public GlideRequest<TranscodeType> load(@Nullable URL url) {
		return (GlideRequest<TranscodeType>) super.load(url);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> load(@Nullable byte[] bytes) {
		// The library turns off disk and memory caching for byte array models unless a caching
		// option was already set.
		return (GlideRequest<TranscodeType>) super.load(bytes);
	}

	@SuppressWarnings("CheckResult")
	@Override
	@NonNull
	public GlideRequest<TranscodeType> clone() {
		// The clone carries a copy of the options, so changes to it leave this builder unchanged.
		return (GlideRequest<TranscodeType>) super.clone();
	}
}
