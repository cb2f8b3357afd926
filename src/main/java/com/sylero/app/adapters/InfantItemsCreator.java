/*
 * Creates InfantItems instances through create; the passenger count starts at 0, so size gives 1
 * (only "0") until setPassengerCount is called.
 */
package com.sylero.app.adapters;

import android.content.Context;

/**
 * factory class for InfantItems
 * @see com.sylero.app.adapters.InfantItems
 */
public final class InfantItemsCreator extends InfantItems {

    private Context context;
    private Object data;

    private InfantItemsCreator(Context context, Object data){
        this.context=context;
        this.data = data;
        init();
    }

    /**
     * used to get new instance
     */
    public static InfantItemsCreator create(Context context, Object data){
        return new InfantItemsCreator(context, data);
    }

    private void init() {

    }
}
