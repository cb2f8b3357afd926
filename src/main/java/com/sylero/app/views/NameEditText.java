/*
 * Single-line text field that removes newly typed or pasted characters whenever the resulting text
 * fails ChineseLettersValidator, keeping the text that was already there.
 */
package com.sylero.app.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sylero.app.validation.ChineseLettersValidator;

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
        // Position and length of the latest insertion. They are recorded in onTextChanged and read
        // in afterTextChanged for the same edit.
        private int changeStart;
        private int changeCount;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            changeStart = start;
            changeCount = count;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: "ab" plus pasted "c1" gives start 2 and count 2; if the validator rejects
            // "abc1", delete(2, 4) restores "ab". The delete re-enters the watcher with count 0,
            // so the nested pass deletes nothing. The length check skips deletion if the recorded
            // range no longer fits the text.
            String editString = editable.toString();
            // Only the characters just inserted are removed; the rest of the text is kept.
            if(!nameValidator.isChineseOrLetters(editString))
                if(changeCount > 0 && changeStart + changeCount <= editString.length())
                    editable.delete(changeStart, changeStart + changeCount);
        }
    };

    private void init() {
        this.addTextChangedListener(nameWatcher);
        this.setSingleLine();
    }

}
