package com.sylero.app.adapters;

import android.content.Context;

import com.sylero.app.MainApplication_;

/**
 * factory class for NewsAdapter
 * @see com.sylero.app.adapters.NewsAdapter
 */
public final class NewsAdapterFactory extends NewsAdapter {

    private Context context;
    private Object data;

    /**
     * context and data are stored but never read.
     */
    private NewsAdapterFactory(Context context, Object data){
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static NewsAdapterFactory create(Context context, Object data){
        return new NewsAdapterFactory(context, data);
    }

    /**
     * Without this, application stays null and the no-data view throws.
     */
    private void init() {
            application=MainApplication_.getInstance();
    }
}
