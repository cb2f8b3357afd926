/*
 * Offers create as the way to build an EditPassengerAdapter, whose subclass constructor is
 * private; only context reaches the adapter, and init has an empty body, so no listener is set.
 */
package com.sylero.app.adapters;

import android.content.Context;

/**
 * factory class for EditPassengerAdapter
 * @see com.sylero.app.adapters.EditPassengerAdapter
 */
public final class EditPassengerAdapterFactory extends EditPassengerAdapter {

    private Context context;
    private Object data;

    private EditPassengerAdapterFactory(Context context, Object data){
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static EditPassengerAdapterFactory create(Context context, Object data){
        return new EditPassengerAdapterFactory(context, data);
    }

    private void init() {
            
    }
}
