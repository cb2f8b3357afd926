/*
 * Builds FareAdapter instances through create because the constructor is private; only context
 * reaches the adapter, data is held in a field, and init has an empty body.
 */
package com.sylero.app.adapters;

import android.content.Context;

/**
 * factory class for FareAdapter
 * @see com.sylero.app.adapters.FareAdapter
 */
public final class FareAdapterFactory extends FareAdapter {

    private Context context;
    private Object data;

    private FareAdapterFactory(Context context, Object data){
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static FareAdapterFactory create(Context context, Object data){
        return new FareAdapterFactory(context, data);
    }

    private void init() {
            
    }
}
