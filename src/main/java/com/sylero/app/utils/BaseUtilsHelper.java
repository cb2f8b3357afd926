/*
 * An Otto event bus whose ThreadEnforcer.ANY lets register and post run on any thread.
 */
package com.sylero.app.utils;

public class BaseUtilsHelper extends com.squareup.otto.Bus {

    public BaseUtilsHelper() {
        super(com.squareup.otto.ThreadEnforcer.ANY);
    }
}
