// Stand-in for com.uphyca.creditcardedittext.CreditCardNumberListener of the CreditCardEditText
// library, which no registry serves. Written from this project's callers; holds only the members
// they use.
package com.uphyca.creditcardedittext;

public interface CreditCardNumberListener {

    /**
     * @param number the digits of the field, without separators
     * @param brand  the brand those digits start with, UNKNOWN if none
     */
    void onChanged(String number, CreditCardBrand brand);
}
