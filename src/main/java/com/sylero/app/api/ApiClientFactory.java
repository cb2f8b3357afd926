/*
 * Hides its constructor behind newInstance and copies the given Context into the inherited context
 * field, which CustomSslRequestFactory needs to open its certificate resource.
 */
package com.sylero.app.api;

import android.content.Context;

public final class ApiClientFactory extends CustomSslRequestFactory{

    private Context context3;

    private Object target;

    private ApiClientFactory(Context context, Object target) {
        super();
        this.context3 = context;
        this.target = target;
        // Runs last in the constructor, after context3 is set, so context never receives the
        // field's default null.
        assignContext();
    }

    public static ApiClientFactory newInstance(Context context, Object target) {
        return new ApiClientFactory(context, target);
    }

    private void assignContext() {
        this.context = context3;
    }

}
