/*
 * Creates NationalityAdapter instances through create, which passes the context to the
 * NationalityAdapter constructor and keeps the context and data in private fields.
 */
package com.sylero.app.adapters;

import android.content.Context;

/**
 * factory class for NationalityAdapter
 * @see com.sylero.app.adapters.NationalityAdapter
 */
public final class ContactInfoHelper extends NationalityAdapter {

    private Context context;
    private Object data;

    private ContactInfoHelper(Context context, Object data){
        // Java requires this super call before the fields are set.
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static ContactInfoHelper create(Context context, Object data){
        return new ContactInfoHelper(context, data);
    }

    private void init() {

    }
}
