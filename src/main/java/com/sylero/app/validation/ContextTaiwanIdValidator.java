package com.sylero.app.validation;

import android.content.Context;

import com.sylero.app.MainApplication_;

/**
 * 台灣身份證驗證器
 */
public final class ContextTaiwanIdValidator extends TaiwanIdValidator {

    private Context context;
    private Object target;

    private ContextTaiwanIdValidator(Context context, Object target) {
        this.context = context;
        this.target = target;
        init();
    }

    public static ContextTaiwanIdValidator create(Context context, Object target) {
        return new ContextTaiwanIdValidator(context, target);
    }

    /**
     * Sets app, which getErrorMessage() reads for the error text; the constructor runs this, so it works right
     * after create.
     */
    private void init() {
        app = MainApplication_.getInstance();
    }

}
