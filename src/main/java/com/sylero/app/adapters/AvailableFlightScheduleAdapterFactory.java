/*
 * Builds AvailableFlightScheduleAdapter instances through the static create method, since the
 * constructor is private; the subclass adds no behaviour and its init step has an empty body.
 */
package com.sylero.app.adapters;

import android.content.Context;

/**
 * factory class for AvailableFlightScheduleAdapter
 * @see com.sylero.app.adapters.AvailableFlightScheduleAdapter
 */
public final class AvailableFlightScheduleAdapterFactory extends AvailableFlightScheduleAdapter {

    private Context context;
    private Object data;

    /**
     * Only context reaches the parent constructor; data is stored here alongside it before init
     * runs.
     */
    private AvailableFlightScheduleAdapterFactory(Context context, Object data){
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static AvailableFlightScheduleAdapterFactory create(Context context, Object data){
        return new AvailableFlightScheduleAdapterFactory(context, data);
    }

    private void init() {
            
    }
}
