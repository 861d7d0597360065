// Stand-in for the YY host's MLog: logs to logcat through android.util.Log, formatting only when arguments are given.
package com.yy.mobile.util.log;

import android.util.Log;

public class MLog {
    public static void info(String tag, String fmt, Object... args) {
        Log.i(tag, message(fmt, args));
    }

    public static void error(String tag, String fmt, Object... args) {
        Log.e(tag, message(fmt, args));
    }

    private static String message(String fmt, Object... args) {
        return String.valueOf(args == null || args.length == 0 ? fmt : String.format(fmt, args));
    }
}
