// Stand-in for the maker's ad settings: ad numbers kept in memory, recommend switch in LibSPUtil.
package com.selsaria.tool.util.ad;

import com.selsaria.tool.util.LibSPUtil;

public class LibAdHelper {

    private static final String RECOMMEND = "lib_recommend";
    private static final LibAdHelper INSTANCE = new LibAdHelper();

    private int bannerAd;
    private int splashAd;
    private int jumpInter;
    private int rewardAd;

    public static LibAdHelper getInstance() {
        return INSTANCE;
    }

    public void setBannerAd(int bannerAd) {
        this.bannerAd = bannerAd;
    }

    public void setSplashAd(int splashAd) {
        this.splashAd = splashAd;
    }

    public void setJumpInter(int jumpInter) {
        this.jumpInter = jumpInter;
    }

    public void setRewardAd(int rewardAd) {
        this.rewardAd = rewardAd;
    }

    /**
     * Personalised recommendation switch, on until switched off.
     */
    public boolean isRecommend() {
        return LibSPUtil.getInstance().getBoolean(RECOMMEND, true);
    }

    public void switchRecommend() {
        LibSPUtil.getInstance().put(RECOMMEND, !isRecommend());
    }

    /**
     * Whether the app is under store review (hides the game entry); never in the stand-in.
     */
    public boolean isVerify() {
        return false;
    }
}
