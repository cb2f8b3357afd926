/*
 * Holds, for the whole process, a display mode integer and one I18n instance, created by init and
 * read through static getters.
 */
package com.sylero.app.data;

import android.app.Application;

import com.sylero.app.utils.I18n;

public class AppGlobals {
    private static AppGlobals instance = null;
    /**
     * Stays 0 until setMode is called.
     */
    private int mode;
    private final I18n i18n = new I18n();

    private AppGlobals() {
    }

    /**
     * The application argument is unused; only the first call creates the holder.
     */
    public static final void init(Application application) {
        if(AppGlobals.instance == null) {
            AppGlobals.instance = new AppGlobals();
        }
    }

    public static final I18n getI18n() {
        // Gives null before init instead of creating the holder.
        return AppGlobals.instance != null ? AppGlobals.instance.i18n : null;
    }

    public static final AppGlobals getInstance() {
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }
}
