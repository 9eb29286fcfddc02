// Stand-in for the maker's splash ad: shows no ad and goes straight on.
package com.selsaria.tool.util.ad;

public class AdSplashUtil {

    private final Runnable onFinish;

    /**
     * @param onFinish what runs when the splash ad is over
     */
    public AdSplashUtil(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    public void initSplashAd() {
        onFinish.run();
    }
}
