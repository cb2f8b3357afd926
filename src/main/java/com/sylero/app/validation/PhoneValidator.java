/*
 * Validator for numbers that are 09 followed by eight digits, or 9 followed by eight digits.
 */
package com.sylero.app.validation;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.regex.Pattern;

/**
 * 電話號碼驗證器
 */
public class PhoneValidator extends Validator {

    public PhoneValidator() {
        super("");
    }

    @Override
    public boolean isValid(EditText editText) {
        String phoneNumber = editText.getText().toString();
        return isPhoneNumber(phoneNumber);
    }

    /**
     * 判斷是否為電話號碼
     *
     * @param phoneNumber 電話號碼
     * @return 真則是電話號碼，假則否
     */
    public boolean isPhoneNumber(String phoneNumber) {
        // "0912345678" (ten digits) and "912345678" (nine) pass, while "0812345678" or any
        // non-digit fails; phoneNumber must be non-null.
        String regex = "^(09|9)[0-9]{8}$";
        Pattern p = Pattern.compile(regex);
        return p.matcher(phoneNumber).find();
    }
}
