/*
 * Chinese-name validator that keeps a Context and a target object given at creation, while the
 * inherited pattern does the checking.
 */
package com.sylero.app.validation;

import android.content.Context;

/**
 * 中文名稱驗證器
 */
public final class ContextChineseNameValidator extends ChineseNameValidator {

    private Context context;
    private Object target;

    private ContextChineseNameValidator(Context context, Object target) {
        this.context = context;
        this.target = target;
        init();
    }

    /**
     * Only way to build one, since the constructor is private; each call returns a new instance.
     */
    public static ContextChineseNameValidator create(Context context, Object target) {
        return new ContextChineseNameValidator(context, target);
    }

    private void init() {

    }

}
