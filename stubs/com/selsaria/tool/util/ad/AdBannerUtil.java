// Stand-in for the maker's banner ad: shows no ad.
package com.selsaria.tool.util.ad;

import android.app.Activity;
import android.view.View;

public class AdBannerUtil {

    /**
     * @param view the page that would hold the banner; nothing is added to it
     */
    public static AdBannerUtil getAdBannerUtil(Activity activity, View view) {
        return new AdBannerUtil();
    }
}
