// Stand-in for the YY host's ScreenUtil: the screen's size and status bar height from the app context's resources.
package com.yy.mobile.util;

import android.content.res.Resources;

import com.yy.mobile.config.BasicConfig;

public class ScreenUtil {
    private static final ScreenUtil INSTANCE = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    public int getHeightPixels() {
        return resources().getDisplayMetrics().heightPixels;
    }

    public int getWidthPixels() {
        return resources().getDisplayMetrics().widthPixels;
    }

    public int percentWidth(float p) {
        return (int) (getWidthPixels() * p);
    }

    public static int getStatusBarHeight() {
        Resources res = resources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static Resources resources() {
        return BasicConfig.getInstance().getAppContext().getResources();
    }
}
