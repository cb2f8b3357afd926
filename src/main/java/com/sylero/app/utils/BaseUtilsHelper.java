package com.sylero.app.utils;

/**
 * Every instance passes the same static value to its superclass constructor.
 */
public class BaseUtilsHelper extends com.a.a.b_2 {

    public BaseUtilsHelper() {
        super(com.a.a.i.a);
    }
}
