/*
 * Builds OptionsSource month pickers through create, which calls the private constructor; the
 * given context and data are kept in fields before init runs.
 */
package com.sylero.app.adapters;

import android.content.Context;

/**
 * factory class for OptionsSource
 * @see com.sylero.app.adapters.OptionsSource
 */
public final class OptionsSourceFactory extends OptionsSource {

    private Context context;
    private Object data;

    private OptionsSourceFactory(Context context, Object data){
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static OptionsSourceFactory create(Context context, Object data){
        // Each call builds a new instance; none is cached or shared.
        return new OptionsSourceFactory(context, data);
    }

    private void init() {

    }
}
