package com.sylero.app.adapters;

import android.content.Context;

import com.sylero.app.MainApplication_;

/**
 * factory class for PassengerFormatter
 * @see com.sylero.app.adapters.PassengerFormatter
 */
public final class ContactHelper extends PassengerFormatter {

    private Context context;
    private Object data;

    /**
     * context and data are stored but never read.
     */
    private ContactHelper(Context context, Object data){
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static ContactHelper create(Context context, Object data){
        return new ContactHelper(context, data);
    }

    /**
     * Without this, application stays null and the first label throws.
     */
    private void init() {
            application=MainApplication_.getInstance();
    }
}
