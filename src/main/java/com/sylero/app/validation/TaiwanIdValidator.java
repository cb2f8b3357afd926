/*
 * Checks an ID string in two stages: a regex for one letter, then a 1 or 2, then eight digits,
 * followed by a weighted checksum that must be a multiple of 10. The error text comes from the app
 * field, so app has to be assigned before getErrorMessage is called.
 */
package com.sylero.app.validation;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;
import com.sylero.app.MainApplication;

import java.util.regex.Pattern;

/**
 * 台灣身份證驗證器
 */
public class TaiwanIdValidator extends Validator {

    MainApplication app;

    public TaiwanIdValidator() {
        super(TaiwanIdValidator.class.getSimpleName());
    }

    @Override
    public boolean isValid(EditText editText) {
        String taiwanId = editText.getText().toString();
        return isTaiwanId(taiwanId);
    }

    /**
     * Replaces the text passed to the constructor; app stays null until something assigns it.
     */
    @Override
    public String getErrorMessage() {
        return app.strings.id_no_error;
    }

    /**
     * 判斷是否為台灣身份證
     *
     * @param taiwanId 台灣身份證號碼
     * @return 真則是台灣身份證，假則否
     */
    public boolean isTaiwanId(String taiwanId) {
        String regex = "[ABCDEFGHJKLMNPQRSTUVXYWZIO][12]\\d{8}";
        Pattern p = Pattern.compile(regex);
        // The regex has no anchors, so matches() rather than find() is what forces the whole
        // string to fit; upper-casing lets a lowercase first letter through.
        boolean flag = p.matcher(taiwanId.toUpperCase()).matches();

        if (flag) {
            // The letter's index in this string plus 10 gives its two-digit value, for example A
            // is 10 and O is 35; the ones digit is weighted 9 and the tens digit 1.
            String word = "ABCDEFGHJKLMNPQRSTUVXYWZIO";
            int sum = (word.indexOf(taiwanId.toUpperCase().charAt(0)) + 10);
            int result = 0;
            result += (sum % 10) * 9;
            result += (sum / 10);
            result += (taiwanId.charAt(1) - '0') * 8;
            result += (taiwanId.charAt(2) - '0') * 7;
            result += (taiwanId.charAt(3) - '0') * 6;
            result += (taiwanId.charAt(4) - '0') * 5;
            result += (taiwanId.charAt(5) - '0') * 4;
            result += (taiwanId.charAt(6) - '0') * 3;
            result += (taiwanId.charAt(7) - '0') * 2;
            result += (taiwanId.charAt(8) - '0');
            result += (taiwanId.charAt(9) - '0');
            // Worked case A123456789: 1 + 8 + 14 + 18 + 20 + 20 + 18 + 14 + 8 + 9 = 130, a
            // multiple of 10, so it passes; digits are read from the original string, which
            // upper-casing does not change.
            return result % 10 == 0;
        } else {
            return false;
        }
    }
}
