// Stand-in for the YY host's DeepColorUtils: the plug-in asks for day mode (0) only, which leaves the view as it is.
package com.yy.mobile.util;

import android.view.View;

public class DeepColorUtils {
    public static void setNightMode(View v, int mode) {
    }
}
