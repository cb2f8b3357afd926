package com.sylero.app.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sylero.app.validation.ChineseLettersValidator;

/**
 * Single-line name field. Input that fails the Chinese-or-letters check is trimmed as it is typed.
 */
public class NameEditText extends EditText {

    public NameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NameEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    ChineseLettersValidator nameValidator = new ChineseLettersValidator();

    private final TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable editable) {
            String editString = editable.toString();
            // Only the last character is removed. That delete fires this watcher again, so
            // trimming repeats until the text passes or is empty.
            if(!nameValidator.isChineseOrLetters(editString))
                if(editString.length() > 0)
                    editable.delete(editString.length() - 1, editString.length());
        }
    };

    private void init() {
        this.addTextChangedListener(nameWatcher);
        this.setSingleLine();
    }

}
