// Stand-in for the YY host's ToastCompat: makes an Android toast.
package com.yy.mobile.ui.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastCompat {
    public static Toast makeText(Context c, CharSequence text, int duration) {
        return Toast.makeText(c, text, duration);
    }
}
