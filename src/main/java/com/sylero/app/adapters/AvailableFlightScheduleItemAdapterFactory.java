/*
 * Gives callers a create method for AvailableFlightScheduleItemAdapter, whose subclass constructor
 * is private; the list's behaviour is unchanged and init has an empty body.
 */
package com.sylero.app.adapters;

import android.content.Context;

/**
 * factory class for AvailableFlightScheduleItemAdapter
 * @see com.sylero.app.adapters.AvailableFlightScheduleItemAdapter
 */
public final class AvailableFlightScheduleItemAdapterFactory extends AvailableFlightScheduleItemAdapter {

    private Context context;
    private Object data;

    /**
     * Passes only context up to the parent; data is kept in a field before init runs.
     */
    private AvailableFlightScheduleItemAdapterFactory(Context context, Object data){
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static AvailableFlightScheduleItemAdapterFactory create(Context context, Object data){
        return new AvailableFlightScheduleItemAdapterFactory(context, data);
    }

    private void init() {
            
    }
}
