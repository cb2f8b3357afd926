package com.sylero.app;

import android.graphics.Bitmap;

import com.bumptech.glide.f.f;
import com.bumptech.glide.load.c.a.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.k;

/**
 * Request options whose chained calls return this type.
 */
public final class AppRequestOptions extends f implements Cloneable {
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
    public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.f setting) {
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
     * b() and clone() both route through copy(), so the two copy entry points always behave alike.
     */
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
     * Copying goes through super.b() rather than Object.clone, and the result must pass the same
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

    @Override
    public com.bumptech.glide.f.a_2 i() {
        return fifthPreset();
    }

    @Override
    public com.bumptech.glide.f.a_2 j() {
        return sixthPreset();
    }

    /**
     * The cast assumes super.a returns an AppRequestOptions at runtime. Any other type throws
     * ClassCastException here, and the same holds for every typed method below.
     */
    public AppRequestOptions withFloatValue(float value) {
        return (AppRequestOptions) super.a(value);
    }

    public AppRequestOptions withFlag(boolean value) {
        return (AppRequestOptions) super.a(value);
    }

    public AppRequestOptions withEngineSetting(com.bumptech.glide.load.engine.j setting) {
        return (AppRequestOptions) super.a(setting);
    }

    public AppRequestOptions withRootSetting(com.bumptech.glide.h_2 setting) {
        return (AppRequestOptions) super.a(setting);
    }

    public AppRequestOptions withSecondFlag(boolean value) {
        return (AppRequestOptions) super.b(value);
    }

    public AppRequestOptions withSize(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    public AppRequestOptions withLoadSetting(com.bumptech.glide.load.f setting) {
        return (AppRequestOptions) super.a(setting);
    }

    public AppRequestOptions copy() {
        return (AppRequestOptions) super.b();
    }

    /**
     * The type parameter ties value to option's type. The raw a(g, Object) override skips that
     * check and forwards mismatched pairs unchecked.
     */
    public <Y> AppRequestOptions withOption(g<Y> option, Y value) {
        return (AppRequestOptions) super.a(option, value);
    }

    public AppRequestOptions withResourceClass(Class<?> resourceClass) {
        return (AppRequestOptions) super.a(resourceClass);
    }

    public AppRequestOptions withLoadMode(com.bumptech.glide.load.b_2 mode) {
        return (AppRequestOptions) super.a(mode);
    }

    public AppRequestOptions firstPreset() {
        return (AppRequestOptions) super.e();
    }

    public AppRequestOptions withResourceSetting(j setting) {
        return (AppRequestOptions) super.a(setting);
    }

    public AppRequestOptions secondPreset() {
        return (AppRequestOptions) super.f();
    }

    public AppRequestOptions thirdPreset() {
        return (AppRequestOptions) super.g();
    }

    public AppRequestOptions fourthPreset() {
        return (AppRequestOptions) super.h();
    }

    /**
     * Only k<Bitmap> is accepted here, while the raw a(k) override forwards any k through an
     * unchecked conversion.
     */
    public AppRequestOptions withBitmapSetting(k<Bitmap> setting) {
        return (AppRequestOptions) super.a(setting);
    }

    /**
     * other is wildcarded, so options with any type argument can be merged in. AppRequestManager
     * relies on this to wrap options of another class.
     */
    public AppRequestOptions applyOptions(com.bumptech.glide.f.a_2<?> other) {
        return (AppRequestOptions) super.b(other);
    }

    public AppRequestOptions fifthPreset() {
        return (AppRequestOptions) super.i();
    }

    public AppRequestOptions sixthPreset() {
        return (AppRequestOptions) super.j();
    }
}
