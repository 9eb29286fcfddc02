/*
 * Constants shared across the app: ad keys with default values, cache directory paths under the
 * disk cache root, a logo address with title and description text, and speed-test timing values.
 */
package com.selsaria.speedTest.util;

import com.selsaria.tool.util.LibMiscUtils;

public class Config {

    /**
     * Also used as the folder name under the disk cache root.
     */
    public static final String PLF = "speedTest";

    public static final String UPDATE_INFO = "updateInfo";

    public static final String SPLASH_AD = "splashAd";
    public static final String JUMP_INTER_AD = "jumpInter";
    public static final String BANNER_AD = "bannerAd";
    public static final String REWARD_AD = "rewardAd";

    /**
     * Default values paired with the four keys above, in the same order.
     */
    public static final int SPLASH_AD_DEFAULT = 3;
    public static final int JUMP_INTER_AD_DEFAULT = 5;
    public static final int BANNER_AD_DEFAULT = 3;
    public static final int REWARD_AD_DEFAULT = 3;

    /**
     * 缓存文件根目录
     */
    public final static String BASE_PATH = LibMiscUtils.getDiskCachePath() + "/" + Config.PLF + "/";

    /**
     * Every path ends with a slash so names can be appended directly; all are fixed once, when the
     * class loads, from LibMiscUtils.getDiskCachePath().
     */
    public final static String WIFI_PATH = BASE_PATH + "wifi/";
    /**
     * wifi 缓存目录
     */
    public final static String WIFI_CACHE_PATH = WIFI_PATH + "cache/";
    /**
     * wifi 数据目录
     */
    public final static String WIFI_DATA_PATH = WIFI_PATH + "data/";

    public final static String DOWNLOAD_PATH = BASE_PATH + "download/";

    public static final String LOGO_URL = "http://assets.example/speedTest.png";
    public static final String TITLE = "我发现了一款有趣的APP";
    public static final String CONTENT = "网络测速精灵是一款专业的网络测速工具,分析当前网络状况";

    public static final int SPEED_TIME_OUT_PING = 1000;
    public static final int SPEED_TIME_OUT = 3000;
    public static final int SPEED_TIME_COMPLETE = 15000;
    public static final int SPEED_SPACING_TIME = 500;

}
