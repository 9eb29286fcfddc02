/*
 * Static helpers for the speed test screens. findServer loads an encoded host list from the app
 * assets on a background task, fills each host's distance from the stored location when one is
 * known, sorts with ComparatorHostInfo, and hands the list to the caller on the UI thread. The
 * remaining methods turn a measured rate into display data: they read the "speed_style" preference
 * to pick a 0–1000 or 0–100 display scale and a unit label, and map download or ping figures to
 * fixed Chinese descriptions and a 0–100 percentile. Nothing is cached, so every call reads the
 * preference afresh.
 */
package com.selsaria.speedTest.core;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsaria.speedTest.Interface.FindServerCallBack;
import com.selsaria.speedTest.Interface.SpeedConfigCallBack;
import com.selsaria.speedTest.MyApplication;
import com.selsaria.speedTest.activity.BaseActivity;
import com.selsaria.speedTest.bean.ComparatorHostInfo;
import com.selsaria.speedTest.bean.HostInfo;
import com.selsaria.speedTest.bean.SpeedResult;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibEncryptUtil;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.TaskExecutor;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class SpeedUtil {

    public static void findServer(BaseActivity activity, FindServerCallBack callBack) {

        TaskExecutor.executeTask(activity, () -> {
            try {
                // The whole asset is read in one call into a buffer sized by available(), then
                // decoded with LibEncryptUtil before Gson parses it as a HostInfo list.
                InputStream is = MyApplication.getInstance().getAssets().open("ipConfig.txt");
                int len = is.available();
                byte[] buffer = new byte[len];
                is.read(buffer);
                String json = new String(buffer, "utf8");
                Gson gson = new Gson();
                Type ipListType = new TypeToken<List<HostInfo>>() {
                }.getType();
                List<HostInfo> ipList = gson.fromJson(LibEncryptUtil.decode(json), ipListType);
                is.close();
                double latitude = LibSPUtil.getInstance().getDouble("latitude");
                double longitude = LibSPUtil.getInstance().getDouble("longitude");
                // Distances are computed and the list sorted only when both stored coordinates are
                // known (not 0). Otherwise the list keeps its file order.
                if (latitude != 0 && longitude != 0) {
                    Location source = new Location("Source");
                    source.setLatitude(latitude);
                    source.setLongitude(longitude);
                    for (HostInfo info : ipList) {
                        Location dest = new Location("Dest");
                        // Each host's lat and lon strings must parse as doubles. A bad value
                        // throws, drops to the catch, and the callback is never called.
                        dest.setLatitude(Double.parseDouble(info.getLat()));
                        dest.setLongitude(Double.parseDouble(info.getLon()));
                        float distance = source.distanceTo(dest);
                        info.setDistance(distance);
                    }
                    Collections.sort(ipList, new ComparatorHostInfo());
                }
                // The callback runs on the UI thread, so onSuccess may touch views. If any step
                // above fails, nothing is delivered.
                LibAppUtils.runOnUI(() -> {
                    callBack.onSuccess(ipList);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Reads the remote config one character at a time, but only until the text read so far
     * contains "isp=". So lat and lon are found only if they appear before that point.
     */
    private static void getConfig(SpeedConfigCallBack speedConfigCallBack) {
        try {
            URL url = new URL("http://www.speedtest.net/speedtest-config.php");
            InputStream is = url.openStream();
            StringBuffer strbuf = new StringBuffer();
            int c = -1;
            while (-1 != (c = is.read())) {
                char ch = (char) c;
                strbuf.append(ch);
                if (strbuf.toString().contains("isp=")) {
                    break;
                }
            }
            // stream ended before "isp=" was seen: give up without a callback
            if (-1 == c) {
                return;
            }
            // The coordinate is the text after lat=" up to the next space, with quotes removed;
            // for example lat="31.2" lon=... gives 31.2. A missing attribute or an unparsable
            // number throws and reaches onError.
            double originLat = Double.parseDouble(strbuf.toString().split("lat=\"")[1].split(" ")[0].replace("\"", ""));
            double originLon = Double.parseDouble(strbuf.toString().split("lon=\"")[1].split(" ")[0].replace("\"", ""));
            speedConfigCallBack.onSuccess(originLat, originLon);
        } catch (Exception e) {
            e.printStackTrace();
            speedConfigCallBack.onError();
        }
    }

    /**
     * Maps a rate to a display position by piecewise-linear segments. Styles 0 and 2 share a
     * 0–1000 scale and any other style uses a 0–100 scale; both are continuous at each breakpoint.
     */
    public static float getShowSpeed(double mbps) {
        float ret;
        float fill = (float) mbps;
        int speedStyle = LibSPUtil.getInstance().getInt("speed_style", 0);
        if (speedStyle == 0 || speedStyle == 2) {
            //mbps
            if (mbps <= 10) {
                ret = fill * 25;
            } else if (mbps > 10 && mbps <= 50) {
                // Each segment starts at the value of the previous breakpoint, found by recursion,
                // which stays in this branch while the style is unchanged: 10→250, 50→375,
                // 100→500, 250→about 625, 1000→1000.
                ret = getShowSpeed(10) + 3.125F * (fill - 10);
            } else if (mbps > 50 && mbps <= 100) {
                ret = getShowSpeed(50) + (fill - 50) * 2.5F;
            } else if (mbps > 100 && mbps <= 250) {
                ret = getShowSpeed(100) + 0.8333333F * (fill - 100);
            } else if (mbps > 250 && mbps <= 1000) {
                ret = getShowSpeed(250) + (fill - 250) * 0.5F;
            } else {
                ret = 1000;
            }
        } else {
            // Breakpoints are 3→37.5, 5→50, 10→62.5, 20→75, 50→87.5 and 100→100; anything above
            // 100 Mbps stays at 100.
            if (mbps <= 3) {
                ret = fill * 12.5F;
            } else if (mbps > 3 && mbps <= 5) {
                ret = 37.5F + 6.25F * (fill - 3);
            } else if (mbps > 5 && mbps <= 10) {
                ret = 50 + (fill - 5) * 2.5F;
            } else if (mbps > 10 && mbps <= 20) {
                ret = 62.5F + 1.25F * (fill - 10);
            } else if (mbps > 20 && mbps <= 50) {
                ret = 75 + 0.41666666F * (fill - 20);
            } else if (mbps > 50 && mbps <= 100) {
                ret = 87.5F + (fill - 50) * 0.25F;
            } else {
                ret = 100;
            }
        }
        return ret;
    }

    public static SpeedResult getSpeedResult(double mbps) {
        SpeedResult speedResult = new SpeedResult();
        // Style 2 falls to the KB/S branch here, while getShowSpeed groups it with Mbps for the
        // scale.
        int speedStyle = LibSPUtil.getInstance().getInt("speed_style", 0);
        if (speedStyle == 0) {
            speedResult.setValue(StringUtil.subZeroAndDot(mbps));
            speedResult.setType("Mbps");
        } else if (speedStyle == 1) {
            speedResult.setValue(StringUtil.subZeroAndDot(mbps2mbs(mbps)));
            speedResult.setType("MB/S");
        } else {
            speedResult.setValue(StringUtil.subZeroAndDot(mbps2kbs(mbps)));
            speedResult.setType("KB/S");
        }
        return speedResult;
    }

    /**
     * Converts megabits to megabytes per second by dividing by 8, then rounds with
     * StringUtil.formatDouble; zero or negative input gives 0.
     */
    public static double mbps2mbs(double mbps) {
        if (mbps > 0) {
            return StringUtil.formatDouble(mbps / 8);
        }
        return 0;
    }

    public static int mbps2kbs(double mbps) {
        if (mbps > 0) {
            // Uses 1024 kilobits per megabit and always adds 1 before truncating, so 8 Mbps gives
            // 1024 + 1 = 1025.
            return (int) ((mbps * 1024 / 8) + 1);
        }
        return 0;
    }

    public static String getDownloadDescription(double downMbps) {
        // 128 is 1024/8, which gives KB/s: 2 Mbps becomes 256, which falls in the 250–350 band.
        double downKbps = downMbps * 128;
        if (downKbps <= 150) {
            return "看1080P高清电影特别卡顿，无法正常观看";
        } else if (downKbps > 150 && downKbps <= 250) {
            return "看1080P高清电影经常卡顿，无法正常观看";
        } else if (downKbps > 250 && downKbps <= 350) {
            return "看1080P高清电影画面不流畅，观看特别费劲";
        } else if (downKbps > 350 && downKbps <= 550) {
            return "看1080P高清电影偶尔卡顿，勉强可以观看";
        } else if (downKbps > 550 && downKbps <= 850) {
            return "看1080P高清电影画面流畅，能正常观看";
        } else {
            return "看1080P高清电影特别流畅，可任意快进";
        }
    }

    public static String getPingDescription(double pingMs) {
        if (pingMs <= 30) {
            return "几乎察觉不出延迟，玩游戏特别顺畅";
        } else if (pingMs > 30 && pingMs <= 50) {
            return "可以正常游戏，没有明显的延迟情况";
        } else if (pingMs > 50 && pingMs <= 100) {
            return "对抗类游戏能感觉出明显延迟，稍有停顿";
        } else {
            return "无法正常游戏，有卡顿，丢包并掉线现象";
        }
    }

    /**
     * Bands are upper-inclusive on the percentile from getSpeedPercent; only values above 99, such
     * as 100, reach the last text.
     */
    public static String getSpeedDescription(int percent) {
        String speedDescription;
        if (percent <= 10) {
            speedDescription = "慢如蜗牛";
        } else if (percent > 10 && percent <= 20) {
            speedDescription = "健步如飞";
        } else if (percent > 20 && percent <= 40) {
            speedDescription = "翩若惊鸿";
        } else if (percent > 40 && percent <= 60) {
            speedDescription = "快若闪电";
        } else if (percent > 60 && percent <= 80) {
            speedDescription = "你是个王者";
        } else if (percent > 80 && percent <= 99) {
            speedDescription = "这是个传说";
        } else {
            speedDescription = "超越人类极限";
        }
        return speedDescription;
    }

    /**
     * Piecewise-linear map to a 0–100 percentile, truncated to int: 5→10, 10→30, 50→60, 100→80,
     * 250→90, 500→95. For example, 30 Mbps gives 30·(20/40)+30 = 45.
     */
    public static int getSpeedPercent(double downMbps) {
        if (downMbps <= 5) {
            return (int) (10 * (downMbps / 5));
        } else if (downMbps > 5 && downMbps <= 10) {
            return (int) (20 * ((downMbps - 5) / 5)) + 10;
        } else if (downMbps > 10 && downMbps <= 50) {
            return (int) (30 * ((downMbps - 10) / 40)) + 30;
        } else if (downMbps > 50 && downMbps <= 100) {
            return (int) (20 * ((downMbps - 50) / 50)) + 60;
        } else if (downMbps > 100 && downMbps <= 250) {
            return (int) (10 * ((downMbps - 100) / 150)) + 80;
        } else if (downMbps > 250 && downMbps <= 500) {
            return (int) (5 * ((downMbps - 250) / 250)) + 90;
        } else if (downMbps > 500 && downMbps <= 1000) {
            // Exactly 1000 Mbps yields 100 here; anything faster gets 100 below.
            return (int) (5 * ((downMbps - 500) / 500)) + 95;
        } else {
            return 100;
        }
    }
}
