// Stand-in for the YY host's ResolutionUtils: converts dp to pixels with the context's display density.
package com.yy.mobile.util;

import android.content.Context;

public class ResolutionUtils {
    public static float convertDpToPixel(float dp, Context c) {
        return dp * c.getResources().getDisplayMetrics().density;
    }
}
