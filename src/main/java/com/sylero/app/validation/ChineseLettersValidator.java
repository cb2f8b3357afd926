/*
 * Validator that accepts text built only from spaces, Bopomofo letters and tone marks, CJK
 * ideographs and ASCII letters.
 */
package com.sylero.app.validation;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.regex.Pattern;

/**
 * 中文及英文混和驗證器
 */
public class ChineseLettersValidator extends Validator {

    public ChineseLettersValidator() {
        super("");
    }

    @Override
    public boolean isValid(EditText editText) {
        String chineseOrLetters = editText.getText().toString();
        return isChineseOrLetters(chineseOrLetters);
    }

    /**
     * 判斷是否為中文及英文混和
     *
     * @param chineseOrLetters 中文及英文混和
     * @return 真則是中文及英文混和，假則否
     */
    public boolean isChineseOrLetters(String chineseOrLetters) {
        // Null fails before the regex; digits and punctuation fail the pattern, so "ab 中文" passes
        // but "ab2" does not.
        if (chineseOrLetters == null) {
            return false;
        }
        String regex = "^[\u0020\u02CA\u02C7\u02CB\u02D9\u3105-\u3129\u4E00-\u9FA5a-zA-Z]+$";
        Pattern p = Pattern.compile(regex);
        return p.matcher(chineseOrLetters).find();
    }
}
