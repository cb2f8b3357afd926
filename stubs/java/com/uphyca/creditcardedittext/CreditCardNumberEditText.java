// Stand-in for com.uphyca.creditcardedittext.CreditCardNumberEditText of the CreditCardEditText
// library, which no registry serves. Written from this project's callers; holds only the members
// they use. It does not reformat what is typed.
package com.uphyca.creditcardedittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A card number field that tells its listeners the number and its brand after every change.
 */
public class CreditCardNumberEditText extends EditText {

    private final List<CreditCardNumberListener> numberListeners = new ArrayList<>();

    public CreditCardNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString().replaceAll("[^0-9]", "");
                CreditCardBrand brand = brandOf(number);
                for (CreditCardNumberListener listener : numberListeners) {
                    listener.onChanged(number, brand);
                }
            }
        });
    }

    public void addNumberListener(CreditCardNumberListener listener) {
        numberListeners.add(listener);
    }

    public void removeNumberListener(CreditCardNumberListener listener) {
        numberListeners.remove(listener);
    }

    /**
     * By the leading digits (issuer prefixes): Visa 4; Mastercard 51-55 and 2221-2720; JCB
     * 3528-3589; American Express 34, 37; Diners Club 300-305, 3095, 36, 38, 39.
     */
    private static CreditCardBrand brandOf(String number) {
        if (number.startsWith("4")) {
            return CreditCardBrand.VISA;
        }
        if (number.matches("(5[1-5]|2(22[1-9]|2[3-9]\\d|[3-6]\\d\\d|7[01]\\d|720)).*")) {
            return CreditCardBrand.MASTER_CARD;
        }
        if (number.matches("35(2[89]|[3-8]\\d).*")) {
            return CreditCardBrand.JCB;
        }
        if (number.matches("3[47].*")) {
            return CreditCardBrand.AMERICAN_EXPRESS;
        }
        if (number.matches("3(0[0-5]|095|[689]).*")) {
            return CreditCardBrand.DINERS_CLUB;
        }
        return CreditCardBrand.UNKNOWN;
    }
}
