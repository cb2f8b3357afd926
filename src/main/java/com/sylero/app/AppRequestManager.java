package com.sylero.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * Request manager that hands out {@link AppRequestBuilder} instances.
 */
public class AppRequestManager extends RequestManager {
    @Override
    public RequestBuilder load(File file) {
        return fromFile(file);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        return asResource(resourceClass);
    }

    @Override
    public RequestBuilder load(Integer value) {
        return fromInteger(value);
    }

    @Override
    public RequestBuilder load(String value) {
        return fromString(value);
    }

    @Override
    public RequestBuilder asBitmap() {
        return asBitmapRequest();
    }

    @Override
    public RequestBuilder asDrawable() {
        return asDrawableRequest();
    }

    public AppRequestManager(com.bumptech.glide.Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Builds directly instead of calling super, so every builder from as(Class) is an
     * AppRequestBuilder. This manager is passed as the request manager.
     */
    public <ResourceType> AppRequestBuilder<ResourceType> asResource(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * The cast requires super.asBitmap() to return an AppRequestBuilder; otherwise ClassCastException is
     * thrown. The same applies to the methods below.
     */
    public AppRequestBuilder<Bitmap> asBitmapRequest() {
        return (AppRequestBuilder) super.asBitmap();
    }

    public AppRequestBuilder<Drawable> asDrawableRequest() {
        return (AppRequestBuilder) super.asDrawable();
    }

    public AppRequestBuilder<Drawable> fromString(String value) {
        return (AppRequestBuilder) super.load(value);
    }

    public AppRequestBuilder<Drawable> fromFile(File file) {
        return (AppRequestBuilder) super.load(file);
    }

    public AppRequestBuilder<Drawable> fromInteger(Integer value) {
        return (AppRequestBuilder) super.load(value);
    }

    // Options of another type are wrapped so requests always carry AppRequestOptions.
    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Null fails instanceof and takes the wrapping branch. Options that already are
        // AppRequestOptions pass through, so they are never wrapped twice.
        if (options instanceof AppRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new AppRequestOptions().applyOptions(options));
        }
    }
}
