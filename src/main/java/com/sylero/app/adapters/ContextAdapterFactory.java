/*
 * Wraps ContextAdapter construction in a static create method, since the constructor is private;
 * context goes to the ContextAdapter constructor, data is only stored, and init has an empty body.
 */
package com.sylero.app.adapters;

import android.content.Context;

/**
 * factory class for ContextAdapter
 * @see com.sylero.app.adapters.ContextAdapter
 */
public final class ContextAdapterFactory extends ContextAdapter {

    private Context context;
    private Object data;

    private ContextAdapterFactory(Context context, Object data){
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static ContextAdapterFactory create(Context context, Object data){
        return new ContextAdapterFactory(context, data);
    }

    private void init() {
            
    }
}
