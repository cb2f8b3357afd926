/*
 * Formats whole numbers with a grouping separator every three digits and no decimals, using the
 * default locale's symbols. For example, 1234567 gives "1,234,567", and formatTwd(1500) gives "TWD
 * 1,500". The one DecimalFormat instance is static and shared by both methods.
 */
package com.sylero.app.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CurrencyFormatter {

    private static final NumberFormat amountFormat = new DecimalFormat("#,###");

    public static String formatTwd(int twdAmount) {
        String formatAmount = amountFormat.format(twdAmount);
        return "TWD " + formatAmount;
    }

    public static String formatAmount(int amount) {
        String formatAmount = amountFormat.format(amount);
        return formatAmount;
    }
}
