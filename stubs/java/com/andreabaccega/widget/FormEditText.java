// Stand-in for com.andreabaccega.widget.FormEditText of the android-form-edittext library, which
// no registry serves. Written from this project's callers; holds only the members they use.
package com.andreabaccega.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

/**
 * An EditText holding validators; testValidity shows the message of the first one that fails.
 */
public class FormEditText extends EditText {

    private final DefaultEditTextValidator editTextValidator;

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editTextValidator = new DefaultEditTextValidator(this);
    }

    public void addValidator(Validator theValidator) {
        editTextValidator.addValidator(theValidator);
    }

    public DefaultEditTextValidator getEditTextValidator() {
        return editTextValidator;
    }

    public boolean testValidity() {
        return editTextValidator.testValidity();
    }
}
