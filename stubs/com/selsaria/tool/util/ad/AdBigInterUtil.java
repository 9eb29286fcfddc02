// Stand-in for the maker's interstitial ad shown on opening a screen: shows no ad.
package com.selsaria.tool.util.ad;

import android.app.Activity;

public class AdBigInterUtil {

    /**
     * Would show the interstitial over activity; the stand-in shows nothing and the screen goes on.
     */
    public static void getJumpInter(Activity activity) {
    }
}
