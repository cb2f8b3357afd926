/*
 * Phone validator that keeps a Context and a target object given at creation, while the inherited
 * pattern does the checking.
 */
package com.sylero.app.validation;

import android.content.Context;

/**
 * 電話號碼驗證器
 */
public final class ContextPhoneValidator extends PhoneValidator {

    private Context context;
    private Object target;

    private ContextPhoneValidator(Context context, Object target) {
        this.context = context;
        this.target = target;
        init();
    }

    /**
     * Only way to build one, since the constructor is private; each call returns a new instance.
     */
    public static ContextPhoneValidator create(Context context, Object target) {
        return new ContextPhoneValidator(context, target);
    }

    private void init() {

    }

}
