// Stand-in for the YY host's YYTaskExecutor: runs tasks on the main thread through a main-looper Handler.
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

public class YYTaskExecutor {
    public static void postToMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
