/*
 * Chinese-and-letters validator that keeps a Context and a target object given at creation, while
 * the inherited pattern does the checking.
 */
package com.sylero.app.validation;

import android.content.Context;

/**
 * 中文及英文混和驗證器
 */
public final class ContextChineseLettersValidator extends ChineseLettersValidator {

    private Context context;
    private Object target;

    private ContextChineseLettersValidator(Context context, Object target) {
        this.context = context;
        this.target = target;
        init();
    }

    /**
     * Only way to build one, since the constructor is private; each call returns a new instance.
     */
    public static ContextChineseLettersValidator create(Context context, Object target) {
        return new ContextChineseLettersValidator(context, target);
    }

    private void init() {

    }

}
