/*
 * Reads debug and version facts about the running package from a Context, and holds fixed lists of
 * fare codes and airport codes that other code tests strings against. The lists overlap, and
 * several codes sit in more than one of them. FareColors uses af34FareCodes and bpFareCodes
 * directly as its own groups, so editing either list here also changes which color a fare gets.
 */
package com.sylero.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

public abstract class AppInfo {

    /**
     * The mask keeps only the FLAG_DEBUGGABLE bit, so other flags have no effect and the result is
     * true only when that bit is set.
     */
    public static boolean isDebuggable(Context context) {
        return (0 != (context.getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /**
     * Looks up this app's own PackageInfo by its package name with flags 0; a
     * NameNotFoundException is caught and turned into an empty string rather than thrown to the
     * caller.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Every list here is built with Arrays.asList, so it has a fixed size: add or remove throws
     * UnsupportedOperationException, while set would change the shared constant for all readers.
     */
    public static final List<String> fareCodesAll = Arrays.asList(
            "Y/CH25", "Y/CD50", "Y/SB50", "Y/AT50",
            "YAF34CD", "YAF34CH", "YAF34SB", "YAF34AT",
            "Y/MA05", "Y/MA20", "Y/PR01", "Y/PR02",
            "Y/BP05", "Y/BP10");

    public static final List<String> bpFareCodes = Arrays.asList("Y/BP05", "Y/BP10");
    public static final List<String> chFareCodes = Arrays.asList("Y/CH25", "YCH25ITMA", "YAF34CH");
    public static final List<String> cdFareCodes = Arrays.asList("Y/CD50", "YAF34CD", "YCD50ITMA");
    public static final List<String> chBaseFareCodes = Arrays.asList("Y/CH25", "YAF34CH");
    public static final List<String> cdBaseFareCodes = Arrays.asList("Y/CD50", "YAF34CD");
    public static final List<String> sbFareCodes = Arrays.asList("Y/SB50", "YAF34SB", "YSB50ITMA");
    public static final List<String> atFareCodes = Arrays.asList("Y/AT50", "YAF34AT", "YAT50ITMA");
    public static final List<String> af34FareCodes = Arrays.asList("YAF32", "Y/AF32", "TAF32PR", "YAF34", "YAF34CD", "YAF34CH", "YAF34SB", "YAF34AT", "TAF34PR", "VAF34PR", "YAF32ITMA");
    /**
     * This list holds the same codes as fareCodesWithInfantLast and differs only in where "INFANT"
     * sits, first here and last there, so anything that walks these lists in order sees a
     * different order.
     */
    public static final List<String> fareCodesWithInfant = Arrays.asList("INFANT", "K/PR", "Q/PR", "L/PR", "S/PR", "Y",
            "Y/DD15", "Y/CH25", "Y/CD50", "Y/SB50", "Y/AT50", "Y/MA05",
            "Y/MA20", "YAF32", "Y/AF32", "TAF32PR", "Y/PR01", "Y/PR02", "T/SD",
            "YAF34", "YAF34CD", "YAF34CH", "YAF34SB", "YAF34AT", "TAF34PR", "VAF34PR", "Y/BP05", "Y/BP10");

    public static final List<String> fareCodesWithInfantLast = Arrays.asList("K/PR", "Q/PR", "L/PR", "S/PR", "Y",
            "Y/DD15", "Y/CH25", "Y/CD50", "Y/SB50", "Y/AT50",
            "Y/MA05", "Y/MA20", "YAF32", "Y/AF32", "TAF32PR", "Y/PR01", "Y/PR02", "T/SD",
            "YAF34", "YAF34CD", "YAF34CH", "YAF34SB", "YAF34AT", "TAF34PR", "VAF34PR", "Y/BP05", "Y/BP10", "INFANT");

    public static final List<String> itmaFareCodes = Arrays.asList("Y/ITMA", "YITMA", "YCD50ITMA", "YCH25ITMA", "YAF32ITMA", "YSB50ITMA", "YAT50ITMA");

    /**
     * Matching is by String.equals through contains, so a lowercase or padded code is not found.
     */
    public static final List<String> hubAirportCodes = Arrays.asList("TSA", "RMQ", "KHH", "HUN", "TTT", "KNH", "MZG", "XMN");
}
