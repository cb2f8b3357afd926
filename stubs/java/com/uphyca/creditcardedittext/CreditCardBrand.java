// Stand-in for com.uphyca.creditcardedittext.CreditCardBrand of the CreditCardEditText library,
// which no registry serves. Written from this project's callers; holds only the members they use.
package com.uphyca.creditcardedittext;

public enum CreditCardBrand {
    VISA,
    MASTER_CARD,
    JCB,
    AMERICAN_EXPRESS,
    DINERS_CLUB,
    UNKNOWN
}
