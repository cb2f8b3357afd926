/*
 * Glide app module that swaps the network loader for URL models to one backed by OkHttp.
 */
package com.sylero.app;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

public class ImageLoadingModule extends AppGlideModule {

    // Streams models of type GlideUrl as InputStream through the OkHttp integration.
    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        // replace drops the loaders already registered for GlideUrl to InputStream before adding
        // this factory, so it alone serves that pair.
        registry.replace(GlideUrl.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory());
    }

}
