/*
 * Provides a create method for BookingAdapter and, in init, sets the application field from the
 * MainApplication_ singleton so labels and the no-data message can be read.
 */
package com.sylero.app.adapters;

import android.content.Context;

import com.sylero.app.MainApplication_;

/**
 * factory class for BookingAdapter
 * @see com.sylero.app.adapters.BookingAdapter
 */
public final class BookingAdapterFactory extends BookingAdapter {

    private Context context;
    private Object data;

    private BookingAdapterFactory(Context context, Object data){
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static BookingAdapterFactory create(Context context, Object data){
        return new BookingAdapterFactory(context, data);
    }

    /**
     * Called at the end of the constructor, after the parent constructor has returned.
     */
    private void init() {
            application=MainApplication_.getInstance();
    }
}
