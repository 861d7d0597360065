// Stand-in for the YY host's FP: emptiness checks that treat null as empty.
package com.yy.mobile.util;

public class FP {
    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
