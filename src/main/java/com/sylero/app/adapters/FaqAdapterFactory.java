/*
 * Builds FaqAdapter instances through create, the only way in since the constructor is private;
 * context is passed up, data is just stored, and init has an empty body.
 */
package com.sylero.app.adapters;

import android.content.Context;

/**
 * factory class for FaqAdapter
 * @see com.sylero.app.adapters.FaqAdapter
 */
public final class FaqAdapterFactory extends FaqAdapter {

    private Context context;
    private Object data;

    private FaqAdapterFactory(Context context, Object data){
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static FaqAdapterFactory create(Context context, Object data){
        return new FaqAdapterFactory(context, data);
    }

    private void init() {
            
    }
}
