// Stand-in for the maker's library entry point: keeps the app context, platform name and log switch.
package com.selsaria.tool;

import android.app.Application;

import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibLogUtil;

public class LibHelper {

    private static String plf;

    /**
     * @param plf platform name sent to the param server
     * @param log whether {@link LibLogUtil} writes to the log
     */
    public static void perInit(Application app, String plf, boolean log) {
        LibAppUtils.setAppContext(app);
        LibHelper.plf = plf;
        LibLogUtil.setLog(log);
    }

    public static String getPlf() {
        return plf;
    }
}
