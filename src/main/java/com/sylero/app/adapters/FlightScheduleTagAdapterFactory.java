/*
 * Builds FlightScheduleTagAdapter instances through create and, in init, supplies what binding
 * needs: the application singleton and an AppDatabase made from the given context and data.
 */
package com.sylero.app.adapters;

import android.content.Context;

import com.sylero.app.MainApplication_;
import com.sylero.app.h.AppDatabaseImpl;

/**
 * factory class for FlightScheduleTagAdapter
 * @see com.sylero.app.adapters.FlightScheduleTagAdapter
 */
public final class FlightScheduleTagAdapterFactory extends FlightScheduleTagAdapter {

    private Context context;
    private Object data;

    private FlightScheduleTagAdapterFactory(Context context, Object data){
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static FlightScheduleTagAdapterFactory create(Context context, Object data){
        return new FlightScheduleTagAdapterFactory(context, data);
    }

    /**
     * Runs after the parent constructor, so both fields are null until this point and are set
     * before create returns.
     */
    private void init() {
            application=MainApplication_.getInstance();
            airportDao=AppDatabaseImpl.create(context,data);
    }
}
