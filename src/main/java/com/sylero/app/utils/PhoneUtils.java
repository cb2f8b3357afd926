package com.sylero.app.utils;

import android.content.Intent;
import android.net.Uri;

public abstract class PhoneUtils {

    /**
     * Drops the leading trunk 0, since the country code is sent apart: "0912345678" gives
     * "912345678". Null and numbers without a leading 0 are returned unchanged.
     */
    public static String normalizeMobileNumber(String number) {
        if (number != null && number.startsWith("0")) {
            return number.substring(1);
        }
        return number;
    }

    /**
     * An ACTION_VIEW intent that opens the URL in a browser.
     */
    public static Intent browserIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
