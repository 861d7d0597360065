// Stand-in for the YY host's StringUtils: number parsing that gives 0 for null or malformed text.
package com.yy.mobile.util;

public class StringUtils {
    public static int safeParseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long safeParseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static float safeParseFloat(String s) {
        if (s == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
