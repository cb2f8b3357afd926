/*
 * Wraps FagCategoryAdapter construction in a static create method because the constructor is
 * private; context goes to the adapter, data is only stored, and init has an empty body.
 */
package com.sylero.app.adapters;

import android.content.Context;

/**
 * factory class for FagCategoryAdapter
 * @see com.sylero.app.adapters.FagCategoryAdapter
 */
public final class FagCategoryAdapterFactory extends FagCategoryAdapter {

    private Context context;
    private Object data;

    private FagCategoryAdapterFactory(Context context, Object data){
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static FagCategoryAdapterFactory create(Context context, Object data){
        return new FagCategoryAdapterFactory(context, data);
    }

    private void init() {
            
    }
}
