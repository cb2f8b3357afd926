/*
 * Maps a fare code to a color resource id by testing groups in a fixed order. Anything that
 * matches nothing, null included, keeps color_fare1. Groups 4 and 5 are the very list objects from
 * AppInfo.
 */
package com.sylero.app.utils;

import com.sylero.app.R;

import java.util.Arrays;
import java.util.List;

public abstract class FareColors {


    public static final List<String> group2Codes = Arrays.asList("L/PR", "Q/PR", "K/PR", "S/PR");
    public static final List<String> group3Codes = Arrays.asList("Y/PR01", "Y/PR02", "T/SD");
    public static final List<String> group4Codes = AppInfo.af34FareCodes;
    public static final List<String> group5Codes = AppInfo.bpFareCodes;

    /**
     * The first branch that matches decides the color, so a code found in several groups takes the
     * earliest one. For example, "Y/PR01" gives color_fare3 and "ABC" gives color_fare1. Note that
     * YCH25ITMA shares color_fare3 with group 3, and YSB50ITMA shares color_fare2 with group 2.
     */
    public static int getFareColor(String fareCode) {
        int fareColorRes = R.color.color_fare1;
        if (group2Codes.contains(fareCode)) {
            fareColorRes = R.color.color_fare2;
        } else if (group3Codes.contains(fareCode)) {
            fareColorRes = R.color.color_fare3;
        } else if (group4Codes.contains(fareCode)) {
            fareColorRes = R.color.color_fare4;
        } else if (group5Codes.contains(fareCode)) {
            fareColorRes = R.color.color_fare5;
        } else if ("YAF32ITMA".equals(fareCode)) {
            fareColorRes = R.color.color_fare6;
        } else if ("YCH25ITMA".equals(fareCode)) {
            fareColorRes = R.color.color_fare3;
        } else if ("YCD50ITMA".equals(fareCode)) {
            fareColorRes = R.color.color_fare7;
        } else if ("YSB50ITMA".equals(fareCode)) {
            fareColorRes = R.color.color_fare2;
        } else if ("YAT50ITMA".equals(fareCode)) {
            fareColorRes = R.color.color_fare8;
        }
        return fareColorRes;
    }
}
