// Stand-in for the maker's library logger: android.util.Log, switched by LibHelper.perInit.
package com.selsaria.tool.util;

import android.util.Log;

public class LibLogUtil {

    private static final String TAG = "LibLog";
    private static boolean log;

    public static void setLog(boolean enabled) {
        log = enabled;
    }

    public static void i(String msg) {
        if (log) {
            Log.i(TAG, msg);
        }
    }
}
