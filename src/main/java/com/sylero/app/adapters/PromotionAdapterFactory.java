/*
 * Builds PromotionAdapter instances through create; the constructor hands the context to
 * PromotionAdapter, which starts with an empty list, then keeps context and data before init.
 */
package com.sylero.app.adapters;

import android.content.Context;

/**
 * factory class for PromotionAdapter
 * @see com.sylero.app.adapters.PromotionAdapter
 */
public final class PromotionAdapterFactory extends PromotionAdapter {

    private Context context;
    private Object data;

    private PromotionAdapterFactory(Context context, Object data){
        super(context);
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static PromotionAdapterFactory create(Context context, Object data){
        // Each call returns a new adapter.
        return new PromotionAdapterFactory(context, data);
    }

    private void init() {
            
    }
}
