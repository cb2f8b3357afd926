/*
 * Loads comma-separated codes from the asset "white_list.txt", read as UTF-8, into a mutable list.
 * A null context returns an empty list. A read error prints its stack trace and returns the list
 * as it stands, which is still empty because codes are added only after the whole file is read.
 */
package com.sylero.app.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class WhiteListReader {

    public static List<String> readWhiteList(Context context) {
        if (context == null) {
            return new ArrayList<String>(0);
        }

        BufferedReader reader = null;
        List<String> codeList = new LinkedList<>();

        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("white_list.txt"), "utf-8"));
            String line;
            StringBuilder sb = new StringBuilder();
            // Lines are joined with no separator, so a newline doesn't split codes. For example,
            // "A,B" then "C" becomes "A,BC", which splits into "A" and "BC".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            if (sb.length() > 0) {
                // split(",") keeps empty pieces in the middle, drops trailing empty ones and does
                // no trimming. For example, "A, B,,C," gives "A", " B", "" and "C".
                String[] codes = sb.toString().split(",");
                codeList.addAll(Arrays.asList(codes));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed in finally so the asset stream is released whether or not
            // reading failed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return codeList;
    }
}
