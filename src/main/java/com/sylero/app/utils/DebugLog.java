/*
 * Gives debug and error logging entry points, but any work spent building msg still runs at each
 * call site.
 */
package com.sylero.app.utils;

public class DebugLog {

    // No-op.
    public static void debug(String tag, Object msg) {
    }

    // No-op.
    public static void error(String tag, Object msg) {
    }
}
