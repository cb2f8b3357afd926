/*
 * Length-bounded alphanumeric validator that keeps a Context and a target object given at
 * creation, while the inherited rules do the checking.
 */
package com.sylero.app.validation;

import android.content.Context;

public final class ContextBoundedAlphanumericValidator extends BoundedAlphanumericValidator {

    private Context context;
    private Object target;

    private ContextBoundedAlphanumericValidator(Context context, Object target) {
        this.context = context;
        this.target = target;
        init();
    }

    /**
     * Only way to build one, since the constructor is private; each call returns a new instance.
     */
    public static ContextBoundedAlphanumericValidator create(Context context, Object target) {
        return new ContextBoundedAlphanumericValidator(context, target);
    }

    private void init() {

    }

}
