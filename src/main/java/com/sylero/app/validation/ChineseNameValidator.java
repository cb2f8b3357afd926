/*
 * Validator that accepts names written only in CJK ideographs and spaces.
 */
package com.sylero.app.validation;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.regex.Pattern;

/**
 * 中文名稱驗證器
 */
public class ChineseNameValidator extends Validator {

    public ChineseNameValidator() {
        super("");
    }

    @Override
    public boolean isValid(EditText editText) {
        String chineseName = editText.getText().toString();
        return isChineseName(chineseName);
    }

    /**
     * 判斷是否為中文名稱
     *
     * @param chineseName 中文名稱
     * @return 真則是中文名稱，假則否
     */
    public boolean isChineseName(String chineseName) {
        // No ASCII letters are allowed, so "中 文" passes while "中文A" and the empty string fail; the
        // argument must be non-null.
        String regex = "^[\u0020\u4E00-\u9FA5]+$";
        Pattern p = Pattern.compile(regex);
        return p.matcher(chineseName).find();
    }
}
