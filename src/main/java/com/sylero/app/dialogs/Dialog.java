/*
 * Common contract of the app's dialogs: expose an id and dismiss.
 */
package com.sylero.app.dialogs;

public interface Dialog {
    long getDialogId();
    void dismiss();
}
