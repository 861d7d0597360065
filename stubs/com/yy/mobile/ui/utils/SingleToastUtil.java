// Stand-in for the YY host's SingleToastUtil: shows a short Android toast on the app context.
package com.yy.mobile.ui.utils;

import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;

public class SingleToastUtil {
    public static void showToast(String msg) {
        Toast.makeText(BasicConfig.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
