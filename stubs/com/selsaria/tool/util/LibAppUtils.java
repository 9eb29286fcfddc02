// Stand-in for the maker's library app utilities: application context and main-thread posting.
package com.selsaria.tool.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LibAppUtils {

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void runOnUI(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnUIDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
