// Stand-in for com.andreabaccega.formedittextvalidator.EmailValidator of the android-form-edittext
// library, which no registry serves. Written from this project's callers; holds only the members
// they use.
package com.andreabaccega.formedittextvalidator;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Passes when the whole text is an e-mail address (Android's Patterns.EMAIL_ADDRESS); empty text
 * fails.
 */
public class EmailValidator extends Validator {

    public EmailValidator(String customErrorMessage) {
        super(customErrorMessage);
    }

    @Override
    public boolean isValid(EditText et) {
        return Patterns.EMAIL_ADDRESS.matcher(et.getText()).matches();
    }
}
