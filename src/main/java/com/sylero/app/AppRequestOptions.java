package com.sylero.app;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

/**
 * Request options whose chained calls return this type.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Each override forwards to a named method that calls super, never this. Calling the same
     * method on this there would re-enter the override and recurse until the stack overflows.
     */
    @Override
    public RequestOptions sizeMultiplier(float value) {
        return withFloatValue(value);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return withSize(width, height);
    }

    @Override
    public RequestOptions priority(com.bumptech.glide.Priority setting) {
        return withRootSetting(setting);
    }

    @Override
    public RequestOptions format(com.bumptech.glide.load.DecodeFormat mode) {
        return withLoadMode(mode);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy setting) {
        return withResourceSetting(setting);
    }

    @Override
    public RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy setting) {
        return withEngineSetting(setting);
    }

    @Override
    public RequestOptions signature(com.bumptech.glide.load.Key setting) {
        return withLoadSetting(setting);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        return withOption(option, value);
    }

    @Override
    public RequestOptions transform(Transformation setting) {
        return withBitmapSetting(setting);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        return withResourceClass(resourceClass);
    }

    @Override
    public RequestOptions useAnimationPool(boolean value) {
        return withFlag(value);
    }

    @Override
    public RequestOptions apply(com.bumptech.glide.request.BaseRequestOptions other) {
        return applyOptions(other);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean value) {
        return withSecondFlag(value);
    }

    /**
     * Copying goes through super.clone() rather than Object.clone, and the result must pass the
     * same cast as copy().
     */
    @Override
    public RequestOptions clone() {
        return copy();
    }

    @Override
    public RequestOptions disallowHardwareConfig() {
        return firstPreset();
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return secondPreset();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return thirdPreset();
    }

    @Override
    public RequestOptions optionalCenterInside() {
        return fourthPreset();
    }

    @Override
    public RequestOptions lock() {
        return fifthPreset();
    }

    @Override
    public RequestOptions autoClone() {
        return sixthPreset();
    }

    /**
     * The cast assumes the super call returns an AppRequestOptions at runtime. Any other type
     * throws ClassCastException here, and the same holds for every typed method below.
     */
    public AppRequestOptions withFloatValue(float value) {
        return (AppRequestOptions) super.sizeMultiplier(value);
    }

    public AppRequestOptions withFlag(boolean value) {
        return (AppRequestOptions) super.useAnimationPool(value);
    }

    public AppRequestOptions withEngineSetting(com.bumptech.glide.load.engine.DiskCacheStrategy setting) {
        return (AppRequestOptions) super.diskCacheStrategy(setting);
    }

    public AppRequestOptions withRootSetting(com.bumptech.glide.Priority setting) {
        return (AppRequestOptions) super.priority(setting);
    }

    public AppRequestOptions withSecondFlag(boolean value) {
        return (AppRequestOptions) super.skipMemoryCache(value);
    }

    public AppRequestOptions withSize(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    public AppRequestOptions withLoadSetting(com.bumptech.glide.load.Key setting) {
        return (AppRequestOptions) super.signature(setting);
    }

    public AppRequestOptions copy() {
        return (AppRequestOptions) super.clone();
    }

    /**
     * The type parameter ties value to option's type. The raw set(Option, Object) override skips
     * that check and forwards mismatched pairs unchecked.
     */
    public <Y> AppRequestOptions withOption(Option<Y> option, Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    public AppRequestOptions withResourceClass(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    public AppRequestOptions withLoadMode(com.bumptech.glide.load.DecodeFormat mode) {
        return (AppRequestOptions) super.format(mode);
    }

    public AppRequestOptions firstPreset() {
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    public AppRequestOptions withResourceSetting(DownsampleStrategy setting) {
        return (AppRequestOptions) super.downsample(setting);
    }

    public AppRequestOptions secondPreset() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    public AppRequestOptions thirdPreset() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    public AppRequestOptions fourthPreset() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    /**
     * Only Transformation<Bitmap> is accepted here, while the raw transform(Transformation)
     * override forwards any Transformation through an unchecked conversion.
     */
    public AppRequestOptions withBitmapSetting(Transformation<Bitmap> setting) {
        return (AppRequestOptions) super.transform(setting);
    }

    /**
     * other is wildcarded, so options with any type argument can be merged in. AppRequestManager
     * relies on this to wrap options of another class.
     */
    public AppRequestOptions applyOptions(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        return (AppRequestOptions) super.apply(other);
    }

    public AppRequestOptions fifthPreset() {
        return (AppRequestOptions) super.lock();
    }

    public AppRequestOptions sixthPreset() {
        return (AppRequestOptions) super.autoClone();
    }
}
