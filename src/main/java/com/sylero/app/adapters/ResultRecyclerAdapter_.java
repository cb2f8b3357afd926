/*
 * Builds ResultRecyclerAdapter instances through getInstance_, which calls the private
 * constructor; the context goes to the superclass constructor, then context and data are kept
 * before init.
 */
package com.sylero.app.adapters;

import android.content.Context;

/**
 * factory class for ResultRecyclerAdapter
 * @see com.sylero.app.adapters.ResultRecyclerAdapter
 */
public final class ResultRecyclerAdapter_ extends ResultRecyclerAdapter {

    private Context context;
    private Object data;

    private ResultRecyclerAdapter_(Context context, Object data){
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static ResultRecyclerAdapter_ getInstance_(Context context, Object data){
        // A new adapter on every call, not a shared one.
        return new ResultRecyclerAdapter_(context, data);
    }

    private void init() {
            
    }
}
