/*
 * Adds a length rule of 1 to 19 characters, checked before the inherited pattern, so a
 * 20-character string fails at once.
 */
package com.sylero.app.validation;

public class BoundedAlphanumericValidator extends AlphanumericValidator {

    @Override
    public boolean isAlphanumeric(String alphanumericString) {
        return !alphanumericString.isEmpty() && alphanumericString.length() <= 19 && super.isAlphanumeric(alphanumericString);
    }

}
