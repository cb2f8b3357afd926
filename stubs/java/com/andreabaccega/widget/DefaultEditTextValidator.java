// Stand-in for com.andreabaccega.widget.DefaultEditTextValidator of the android-form-edittext
// library, which no registry serves. Written from this project's callers; holds only the members
// they use.
package com.andreabaccega.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * The validators of one field, run in the order they were added.
 */
public class DefaultEditTextValidator {

    private final EditText editText;
    private final List<Validator> validators = new ArrayList<>();
    private String testErrorString;

    public DefaultEditTextValidator(EditText editText) {
        this.editText = editText;
    }

    public void addValidator(Validator theValidator) {
        validators.add(theValidator);
    }

    /**
     * Sets the message shown when a failing validator has no message of its own. The context is
     * part of the call shape only.
     */
    public void setTestErrorString(String testErrorString, Context context) {
        this.testErrorString = testErrorString;
    }

    /**
     * Puts the first failing validator's message (or the test error string) on the field as its
     * error and returns false; clears the error and returns true when all pass.
     */
    public boolean testValidity() {
        for (Validator validator : validators) {
            if (!validator.isValid(editText)) {
                String message = validator.getErrorMessage();
                editText.setError(TextUtils.isEmpty(message) ? testErrorString : message);
                return false;
            }
        }
        editText.setError(null);
        return true;
    }
}
