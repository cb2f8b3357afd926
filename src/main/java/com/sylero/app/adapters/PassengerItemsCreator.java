/*
 * Builds PassengerItems instances through create, which calls the private constructor after the
 * implicit no-argument superclass constructor; context and data are stored before init runs.
 */
package com.sylero.app.adapters;

import android.content.Context;

/**
 * factory class for PassengerItems
 * @see com.sylero.app.adapters.PassengerItems
 */
public final class PassengerItemsCreator extends PassengerItems {

    private Context context;
    private Object data;

    private PassengerItemsCreator(Context context, Object data){
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static PassengerItemsCreator create(Context context, Object data){
        // Each call returns a new instance; nothing is cached.
        return new PassengerItemsCreator(context, data);
    }

    private void init() {

    }
}
