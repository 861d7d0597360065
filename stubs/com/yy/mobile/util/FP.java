// Stand-in for the YY host's FP: emptiness checks that treat null as empty.
package com.yy.mobile.util;

import java.util.Collection;

public class FP {
    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
