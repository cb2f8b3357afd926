package com.sylero.app.adapters;

import android.content.Context;

import com.sylero.app.MainApplication_;

/**
 * factory class for CalendarAdapter
 * @see com.sylero.app.adapters.CalendarAdapter
 */
public final class CalendarAdapterFactory extends CalendarAdapter {

    private Context context;
    private Object data;

    private CalendarAdapterFactory(Context context, Object data){
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static CalendarAdapterFactory create(Context context, Object data){
        return new CalendarAdapterFactory(context, data);
    }

    /**
     * Sets the application whose strings the weekday names come from.
     */
    private void init() {
            application=MainApplication_.getInstance();
    }
}
