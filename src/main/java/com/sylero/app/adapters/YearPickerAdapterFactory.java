/*
 * Builds YearPickerAdapter instances through create; the parent's implicit no-argument constructor
 * runs, so context is not passed on, and both arguments are only stored before an empty init.
 */
package com.sylero.app.adapters;

import android.content.Context;

/**
 * factory class for YearPickerAdapter
 * @see com.sylero.app.adapters.YearPickerAdapter
 */
public final class YearPickerAdapterFactory extends YearPickerAdapter {

    private Context context;
    private Object data;

    private YearPickerAdapterFactory(Context context, Object data){
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static YearPickerAdapterFactory create(Context context, Object data){
        return new YearPickerAdapterFactory(context, data);
    }

    private void init() {
            
    }
}
