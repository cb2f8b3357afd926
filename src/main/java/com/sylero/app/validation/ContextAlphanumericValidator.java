/*
 * Alphanumeric validator that keeps a Context and a target object given at creation, while the
 * inherited pattern does the checking.
 */
package com.sylero.app.validation;

import android.content.Context;

public final class ContextAlphanumericValidator extends AlphanumericValidator {

    private Context context;
    private Object target;

    private ContextAlphanumericValidator(Context context, Object target) {
        this.context = context;
        this.target = target;
        init();
    }

    /**
     * Only way to build one, since the constructor is private; each call returns a new instance.
     */
    public static ContextAlphanumericValidator create(Context context, Object target) {
        return new ContextAlphanumericValidator(context, target);
    }

    private void init() {

    }

}
