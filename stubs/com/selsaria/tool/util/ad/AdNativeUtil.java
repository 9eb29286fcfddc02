// Stand-in for the maker's native ad: loads and shows no ad.
package com.selsaria.tool.util.ad;

public class AdNativeUtil {

    /**
     * Would load the native ad; the stand-in loads nothing.
     */
    public void loadNativeAd() {
    }
}
