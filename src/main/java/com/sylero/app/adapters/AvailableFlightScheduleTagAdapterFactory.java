/*
 * Builds AvailableFlightScheduleTagAdapter instances through create and fills the two fields the
 * adapter needs: the application singleton and a database built from context and data.
 */
package com.sylero.app.adapters;

import android.content.Context;

import com.sylero.app.MainApplication_;
import com.sylero.app.h.AppDatabaseImpl;

/**
 * factory class for AvailableFlightScheduleTagAdapter
 * @see com.sylero.app.adapters.AvailableFlightScheduleTagAdapter
 */
public final class AvailableFlightScheduleTagAdapterFactory extends AvailableFlightScheduleTagAdapter {

    private Context context;
    private Object data;

    private AvailableFlightScheduleTagAdapterFactory(Context context, Object data){
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static AvailableFlightScheduleTagAdapterFactory create(Context context, Object data){
        return new AvailableFlightScheduleTagAdapterFactory(context, data);
    }

    /**
     * Runs after the parent constructor returns, so application and airportDao are null during
     * that constructor and are set before create hands the instance back.
     */
    private void init() {
            application=MainApplication_.getInstance();
            airportDao=AppDatabaseImpl.create(context,data);
    }
}
