/*
 * Subclass of Glide's RequestBuilder that keeps fluent calls typed as AppRequestBuilder. The
 * option, load and copy methods it overrides each delegate to a public named method, which calls
 * the superclass version and casts the result back. The overrides keep the wider return types of
 * the superclass signatures, so a caller chaining through them loses the subclass type unless it
 * calls the named methods. Instances are created by AppRequestManager.asResource, which passes
 * itself as the request manager.
 */
package com.sylero.app;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import java.io.File;

/**
 * Request builder whose chained calls return this type.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {
    /**
     * Each override forwards to a named method that calls super, never this. Calling the same
     * method on this there would re-enter the override and recurse until the stack overflows.
     */
    @Override
    public com.bumptech.glide.request.BaseRequestOptions sizeMultiplier(float value) {
        return withFloatValue(value);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions override(int width, int height) {
        // Width and height reach super.override unchanged, so any checks on them are the
        // superclass's.
        return withSize(width, height);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions priority(com.bumptech.glide.Priority setting) {
        return withRootSetting(setting);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions format(com.bumptech.glide.load.DecodeFormat mode) {
        return withLoadMode(mode);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions downsample(DownsampleStrategy setting) {
        // downsample goes to withResourceSetting and diskCacheStrategy goes to withEngineSetting.
        // The names differ from the Glide methods, so match each pair by its super call, not by
        // name.
        return withResourceSetting(setting);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy setting) {
        return withEngineSetting(setting);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions signature(Key setting) {
        return withLoadSetting(setting);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions set(Option option, Object value) {
        return withOption(option, value);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions transform(Transformation setting) {
        return withBitmapSetting(setting);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions decode(Class resourceClass) {
        return withResourceClass(resourceClass);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions useAnimationPool(boolean value) {
        // withFlag carries the useAnimationPool setting, while the memory-cache flag goes through
        // withSecondFlag below.
        return withFlag(value);
    }

    /**
     * apply reaches applyOptions, so it ends in super.apply(other).
     */
    @Override
    public RequestBuilder apply(com.bumptech.glide.request.BaseRequestOptions other) {
        return applyOptions(other);
    }

    @Override
    public RequestBuilder listener(RequestListener handler) {
        return withRequestHandler(handler);
    }

    @Override
    public RequestBuilder load(File file) {
        // The four load overloads are chosen at compile time by the argument's static type. A
        // String variable reaches load(String) and fromString, while the same String held in an
        // Object variable reaches load(Object) and fromModel.
        return fromFile(file);
    }

    @Override
    public RequestBuilder load(Integer value) {
        return fromInteger(value);
    }

    @Override
    public RequestBuilder load(Object model) {
        return fromModel(model);
    }

    @Override
    public RequestBuilder load(String value) {
        return fromString(value);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions skipMemoryCache(boolean value) {
        return withSecondFlag(value);
    }

    /**
     * Copying goes through super.clone() rather than Object.clone, and the result must pass the
     * same cast as copy().
     */
    @Override
    public RequestBuilder clone() {
        return copy();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions disallowHardwareConfig() {
        // The numbered presets map in order: first to disallowHardwareConfig, second to
        // optionalCenterCrop, third to optionalFitCenter, fourth to optionalCenterInside.
        return firstPreset();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions optionalCenterCrop() {
        return secondPreset();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions optionalFitCenter() {
        return thirdPreset();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions optionalCenterInside() {
        return fourthPreset();
    }

    AppRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class transcodeClass, Context context) {
        // Arguments pass unchanged to RequestBuilder. transcodeClass is the class object matching
        // TranscodeType, as asResource supplies it.
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The cast assumes the super call returns an AppRequestBuilder at runtime, or
     * ClassCastException is thrown. Because of erasure, TranscodeType itself is never checked; the
     * raw cast only silences the compiler.
     */
    public AppRequestBuilder<TranscodeType> withFloatValue(float value) {
        return (AppRequestBuilder) super.sizeMultiplier(value);
    }

    public AppRequestBuilder<TranscodeType> withFlag(boolean value) {
        // Each typed method returns whatever super returned, so whether that is this instance or a
        // new one is up to the superclass.
        return (AppRequestBuilder) super.useAnimationPool(value);
    }

    public AppRequestBuilder<TranscodeType> withEngineSetting(com.bumptech.glide.load.engine.DiskCacheStrategy setting) {
        return (AppRequestBuilder) super.diskCacheStrategy(setting);
    }

    public AppRequestBuilder<TranscodeType> withRootSetting(com.bumptech.glide.Priority setting) {
        return (AppRequestBuilder) super.priority(setting);
    }

    public AppRequestBuilder<TranscodeType> withSecondFlag(boolean value) {
        return (AppRequestBuilder) super.skipMemoryCache(value);
    }

    public AppRequestBuilder<TranscodeType> withSize(int width, int height) {
        // Passed to super.override as given; for example, withSize(200, 100) asks for a target 200
        // wide and 100 high.
        return (AppRequestBuilder) super.override(width, height);
    }

    public AppRequestBuilder<TranscodeType> withLoadSetting(Key setting) {
        return (AppRequestBuilder) super.signature(setting);
    }

    /**
     * The type parameter ties value to option's type. The raw set(Option, Object) override skips
     * that check and forwards mismatched pairs unchecked.
     */
    public <Y> AppRequestBuilder<TranscodeType> withOption(Option<Y> option, Y value) {
        return (AppRequestBuilder) super.set(option, value);
    }

    public AppRequestBuilder<TranscodeType> withResourceClass(Class<?> resourceClass) {
        // Class<?> accepts any class, and the raw decode override forwards its argument the same
        // way.
        return (AppRequestBuilder) super.decode(resourceClass);
    }

    public AppRequestBuilder<TranscodeType> withLoadMode(com.bumptech.glide.load.DecodeFormat mode) {
        return (AppRequestBuilder) super.format(mode);
    }

    public AppRequestBuilder<TranscodeType> firstPreset() {
        // Unlike the option methods above, the presets take no argument and only forward the
        // superclass preset.
        return (AppRequestBuilder) super.disallowHardwareConfig();
    }

    public AppRequestBuilder<TranscodeType> withResourceSetting(DownsampleStrategy setting) {
        return (AppRequestBuilder) super.downsample(setting);
    }

    public AppRequestBuilder<TranscodeType> secondPreset() {
        return (AppRequestBuilder) super.optionalCenterCrop();
    }

    public AppRequestBuilder<TranscodeType> thirdPreset() {
        return (AppRequestBuilder) super.optionalFitCenter();
    }

    public AppRequestBuilder<TranscodeType> fourthPreset() {
        return (AppRequestBuilder) super.optionalCenterInside();
    }

    /**
     * Only Transformation<Bitmap> is accepted here, while the raw transform(Transformation)
     * override forwards any Transformation through an unchecked conversion.
     */
    public AppRequestBuilder<TranscodeType> withBitmapSetting(Transformation<Bitmap> setting) {
        return (AppRequestBuilder) super.transform(setting);
    }

    public AppRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        // When applyOptions is reached through the apply override, its argument arrives raw, and
        // the wildcard type adds no runtime check.
        return (AppRequestBuilder) super.apply(other);
    }

    /**
     * RequestListener<TranscodeType> is enforced only at compile time. The raw
     * listener(RequestListener) override forwards a handler of any type argument.
     */
    public AppRequestBuilder<TranscodeType> withRequestHandler(RequestListener<TranscodeType> handler) {
        return (AppRequestBuilder) super.listener(handler);
    }

    public AppRequestBuilder<TranscodeType> fromModel(Object model) {
        // Object accepts any model. The String, File and Integer variants below each call
        // super.load with that static type, so the matching superclass overload is reached rather
        // than load(Object).
        return (AppRequestBuilder) super.load(model);
    }

    public AppRequestBuilder<TranscodeType> fromString(String value) {
        return (AppRequestBuilder) super.load(value);
    }

    public AppRequestBuilder<TranscodeType> fromFile(File file) {
        return (AppRequestBuilder) super.load(file);
    }

    public AppRequestBuilder<TranscodeType> fromInteger(Integer value) {
        // A null Integer is passed on as it is; nothing is unboxed here because the parameter
        // stays Integer.
        return (AppRequestBuilder) super.load(value);
    }

    public AppRequestBuilder<TranscodeType> copy() {
        // The cast succeeds only if the superclass clone returns an object of this runtime class;
        // otherwise clone() and copy() both throw ClassCastException.
        return (AppRequestBuilder) super.clone();
    }
}
