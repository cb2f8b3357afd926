package com.sylero.app;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.d.d;
import com.bumptech.glide.load.b.g;

import java.io.InputStream;

/**
 * Only the registry is used here; the context and glide arguments are ignored.
 */
public class ImageLoadingModule extends d {

    // Streams models of type g as InputStream through the OkHttp integration.
    @Override
    public void a(Context context, com.bumptech.glide.d_2 glide, Registry registry) {
        registry.b(g.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.c_2.a_2());
    }

}
