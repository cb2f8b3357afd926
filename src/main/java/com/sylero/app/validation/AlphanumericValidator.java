package com.sylero.app.validation;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.regex.Pattern;

public class AlphanumericValidator extends Validator {

    public AlphanumericValidator() {
        // Hands the library Validator an empty error message.
        super("");
    }

    @Override
    public boolean isValid(EditText editText) {
        String alphanumericString = editText.getText().toString();
        return isAlphanumeric(alphanumericString);
    }

    /**
     * The + makes an empty string fail; subclasses override this method to add checks before
     * calling it.
     */
    public boolean isAlphanumeric(String alphanumericString) {
        String regex = "^[\u4E00-\u9FA5a-zA-Z0-9]+$";
        Pattern p = Pattern.compile(regex);
        return p.matcher(alphanumericString).find();
    }
}
