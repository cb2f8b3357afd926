package com.sylero.app.adapters;

import android.content.Context;

import com.sylero.app.MainApplication_;

/**
 * factory class for PassengerListAdapter
 * @see com.sylero.app.adapters.PassengerListAdapter
 */
public final class PassengerAdapterFactory extends PassengerListAdapter {

    private Context context;
    private Object data;

    /**
     * context and data are stored but never read.
     */
    private PassengerAdapterFactory(Context context, Object data){
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static PassengerAdapterFactory create(Context context, Object data){
        return new PassengerAdapterFactory(context, data);
    }

    /**
     * Without this, application stays null and the no-data view throws.
     */
    private void init() {
            application=MainApplication_.getInstance();
    }
}
