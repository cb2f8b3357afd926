package com.sylero.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c.h;
import com.bumptech.glide.c.m;
import com.bumptech.glide.f.f;
import com.bumptech.glide.i;
import com.bumptech.glide.j;

import java.io.File;

/**
 * Request manager that hands out {@link AppRequestBuilder} instances.
 */
public class AppRequestManager extends j {
    @Override
    public i a(File file) {
        return fromFile(file);
    }

    @Override
    public i a(Class resourceClass) {
        return asResource(resourceClass);
    }

    @Override
    public i a(Integer value) {
        return fromInteger(value);
    }

    @Override
    public i a(String value) {
        return fromString(value);
    }

    @Override
    public i f() {
        return asBitmapRequest();
    }

    @Override
    public i g() {
        return asDrawableRequest();
    }

    public AppRequestManager(com.bumptech.glide.d_2 glide, h lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Builds directly instead of calling super, so every builder from a(Class) is an
     * AppRequestBuilder. This manager is passed as the request manager.
     */
    public <ResourceType> AppRequestBuilder<ResourceType> asResource(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    /**
     * The cast requires super.f() to return an AppRequestBuilder; otherwise ClassCastException is
     * thrown. The same applies to the methods below.
     */
    public AppRequestBuilder<Bitmap> asBitmapRequest() {
        return (AppRequestBuilder) super.f();
    }

    public AppRequestBuilder<Drawable> asDrawableRequest() {
        return (AppRequestBuilder) super.g();
    }

    public AppRequestBuilder<Drawable> fromString(String value) {
        return (AppRequestBuilder) super.a(value);
    }

    public AppRequestBuilder<Drawable> fromFile(File file) {
        return (AppRequestBuilder) super.a(file);
    }

    public AppRequestBuilder<Drawable> fromInteger(Integer value) {
        return (AppRequestBuilder) super.a(value);
    }

    // Options of another type are wrapped so requests always carry AppRequestOptions.
    @Override
    protected void a(f options) {
        // Null fails instanceof and takes the wrapping branch. Options that already are
        // AppRequestOptions pass through, so they are never wrapped twice.
        if (options instanceof AppRequestOptions) {
            super.a(options);
        } else {
            super.a(new AppRequestOptions().applyOptions(options));
        }
    }
}
