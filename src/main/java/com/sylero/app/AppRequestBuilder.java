package com.sylero.app;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.f.e;
import com.bumptech.glide.i;
import com.bumptech.glide.load.c.a.j;
import com.bumptech.glide.load.f;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.k;

import java.io.File;

/**
 * Request builder whose chained calls return this type.
 */
public class AppRequestBuilder<TranscodeType> extends i implements Cloneable {
    /**
     * Each override forwards to a named method that calls super, never this. Calling this.a there
     * would re-enter the override and recurse until the stack overflows.
     */
    @Override
    public com.bumptech.glide.f.a_2 a(float value) {
        return withFloatValue(value);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(int width, int height) {
        return withSize(width, height);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(com.bumptech.glide.h_2 setting) {
        return withRootSetting(setting);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.b_2 mode) {
        return withLoadMode(mode);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(j setting) {
        return withResourceSetting(setting);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.engine.j setting) {
        return withEngineSetting(setting);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(f setting) {
        return withLoadSetting(setting);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(g option, Object value) {
        return withOption(option, value);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(k setting) {
        return withBitmapSetting(setting);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(Class resourceClass) {
        return withResourceClass(resourceClass);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(boolean value) {
        return withFlag(value);
    }

    /**
     * a(), b() and clone() all end in copy(), which calls super.a().
     */
    @Override
    public i a() {
        return copy();
    }

    /**
     * Both a(a_2) and b(a_2) reach applyOptions, so either one ends in super.a(other).
     */
    @Override
    public i a(com.bumptech.glide.f.a_2 other) {
        return applyOptions(other);
    }

    @Override
    public i a(e handler) {
        return withRequestHandler(handler);
    }

    @Override
    public i a(File file) {
        return fromFile(file);
    }

    @Override
    public i a(Integer value) {
        return fromInteger(value);
    }

    @Override
    public i a(Object model) {
        return fromModel(model);
    }

    @Override
    public i a(String value) {
        return fromString(value);
    }

    @Override
    public com.bumptech.glide.f.a_2 b() {
        return copy();
    }

    @Override
    public com.bumptech.glide.f.a_2 b(com.bumptech.glide.f.a_2 other) {
        return applyOptions(other);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(boolean value) {
        return withSecondFlag(value);
    }

    /**
     * Copying goes through super.a() rather than Object.clone, and the result must pass the same
     * cast as copy().
     */
    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public com.bumptech.glide.f.a_2 e() {
        return firstPreset();
    }

    @Override
    public com.bumptech.glide.f.a_2 f() {
        return secondPreset();
    }

    @Override
    public com.bumptech.glide.f.a_2 g() {
        return thirdPreset();
    }

    @Override
    public com.bumptech.glide.f.a_2 h() {
        return fourthPreset();
    }

    /**
     * Package-private, so only code in this package, such as AppRequestManager, can create
     * builders directly.
     */
    AppRequestBuilder(com.bumptech.glide.d_2 glide, com.bumptech.glide.j requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The cast assumes super.a returns an AppRequestBuilder at runtime, or ClassCastException is
     * thrown. Because of erasure, TranscodeType itself is never checked; the raw cast only
     * silences the compiler.
     */
    public AppRequestBuilder<TranscodeType> withFloatValue(float value) {
        return (AppRequestBuilder) super.a(value);
    }

    public AppRequestBuilder<TranscodeType> withFlag(boolean value) {
        return (AppRequestBuilder) super.a(value);
    }

    public AppRequestBuilder<TranscodeType> withEngineSetting(com.bumptech.glide.load.engine.j setting) {
        return (AppRequestBuilder) super.a(setting);
    }

    public AppRequestBuilder<TranscodeType> withRootSetting(com.bumptech.glide.h_2 setting) {
        return (AppRequestBuilder) super.a(setting);
    }

    public AppRequestBuilder<TranscodeType> withSecondFlag(boolean value) {
        return (AppRequestBuilder) super.b(value);
    }

    public AppRequestBuilder<TranscodeType> withSize(int width, int height) {
        return (AppRequestBuilder) super.a(width, height);
    }

    public AppRequestBuilder<TranscodeType> withLoadSetting(f setting) {
        return (AppRequestBuilder) super.a(setting);
    }

    /**
     * The type parameter ties value to option's type. The raw a(g, Object) override skips that
     * check and forwards mismatched pairs unchecked.
     */
    public <Y> AppRequestBuilder<TranscodeType> withOption(g<Y> option, Y value) {
        return (AppRequestBuilder) super.a(option, value);
    }

    public AppRequestBuilder<TranscodeType> withResourceClass(Class<?> resourceClass) {
        return (AppRequestBuilder) super.a(resourceClass);
    }

    public AppRequestBuilder<TranscodeType> withLoadMode(com.bumptech.glide.load.b_2 mode) {
        return (AppRequestBuilder) super.a(mode);
    }

    public AppRequestBuilder<TranscodeType> firstPreset() {
        return (AppRequestBuilder) super.e();
    }

    public AppRequestBuilder<TranscodeType> withResourceSetting(j setting) {
        return (AppRequestBuilder) super.a(setting);
    }

    public AppRequestBuilder<TranscodeType> secondPreset() {
        return (AppRequestBuilder) super.f();
    }

    public AppRequestBuilder<TranscodeType> thirdPreset() {
        return (AppRequestBuilder) super.g();
    }

    public AppRequestBuilder<TranscodeType> fourthPreset() {
        return (AppRequestBuilder) super.h();
    }

    /**
     * Only k<Bitmap> is accepted here, while the raw a(k) override forwards any k through an
     * unchecked conversion.
     */
    public AppRequestBuilder<TranscodeType> withBitmapSetting(k<Bitmap> setting) {
        return (AppRequestBuilder) super.a(setting);
    }

    public AppRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.f.a_2<?> other) {
        return (AppRequestBuilder) super.a(other);
    }

    /**
     * e<TranscodeType> is enforced only at compile time. The raw a(e) override forwards a handler
     * of any type argument.
     */
    public AppRequestBuilder<TranscodeType> withRequestHandler(e<TranscodeType> handler) {
        return (AppRequestBuilder) super.a(handler);
    }

    /**
     * The model methods keep TranscodeType unchanged; only the source of the load differs.
     */
    public AppRequestBuilder<TranscodeType> fromModel(Object model) {
        return (AppRequestBuilder) super.a(model);
    }

    public AppRequestBuilder<TranscodeType> fromString(String value) {
        return (AppRequestBuilder) super.a(value);
    }

    public AppRequestBuilder<TranscodeType> fromFile(File file) {
        return (AppRequestBuilder) super.a(file);
    }

    public AppRequestBuilder<TranscodeType> fromInteger(Integer value) {
        return (AppRequestBuilder) super.a(value);
    }

    public AppRequestBuilder<TranscodeType> copy() {
        return (AppRequestBuilder) super.a();
    }
}
