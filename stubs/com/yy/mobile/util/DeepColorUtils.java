// Stand-in for the YY host's DeepColorUtils: night mode darkens a view, day mode (0) leaves it as it is.
package com.yy.mobile.util;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

public class DeepColorUtils {
    public static void setNightMode(View v, int mode) {
        if (v == null || mode == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP));
        v.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
