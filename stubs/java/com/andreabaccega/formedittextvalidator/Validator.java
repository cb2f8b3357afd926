// Stand-in for com.andreabaccega.formedittextvalidator.Validator of the android-form-edittext
// library, which no registry serves. Written from this project's callers; holds only the members
// they use.
package com.andreabaccega.formedittextvalidator;

import android.widget.EditText;

/**
 * One check of an EditText's content, with the message to show when it fails.
 */
public abstract class Validator {

    protected String errorMessage;

    public Validator(String customErrorMessage) {
        errorMessage = customErrorMessage;
    }

    public abstract boolean isValid(EditText et);

    public String getErrorMessage() {
        return errorMessage;
    }
}
