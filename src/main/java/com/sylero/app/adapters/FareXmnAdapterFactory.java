/*
 * Exposes create as the way to build a FareXmnAdapter, whose subclass constructor is private;
 * context is passed to the adapter, data is kept in a field, and init has an empty body.
 */
package com.sylero.app.adapters;

import android.content.Context;

/**
 * factory class for FareXmnAdapter
 * @see com.sylero.app.adapters.FareXmnAdapter
 */
public final class FareXmnAdapterFactory extends FareXmnAdapter {

    private Context context;
    private Object data;

    private FareXmnAdapterFactory(Context context, Object data){
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static FareXmnAdapterFactory create(Context context, Object data){
        return new FareXmnAdapterFactory(context, data);
    }

    private void init() {
            
    }
}
