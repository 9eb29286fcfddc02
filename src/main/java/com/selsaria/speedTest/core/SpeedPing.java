package com.selsaria.speedTest.core;

import com.selsaria.speedTest.Interface.SpeedPingCallBack;
import com.selsaria.speedTest.activity.BaseActivity;
import com.selsaria.speedTest.bean.HostInfo;
import com.selsaria.speedTest.util.Config;
import com.selsaria.speedTest.util.FileUtils;

import java.net.HttpURLConnection;

/**
 * Measures the latency to a host: count timed GET requests of "ping" on the host's speed URL.
 * Callbacks come on the UI thread; none comes after stop().
 */
public class SpeedPing extends SpeedMeasure {

    /**
     * onCurrent gets the running average (ms) after each request, onFinal the average of all
     * requests, onError the first failed request.
     */
    public void ping(BaseActivity activity, int count, HostInfo hostInfo, SpeedPingCallBack callBack) {
        new Thread(() -> {
            long total = 0;
            int average = 0;
            for (int i = 0; i < count; i++) {
                // Checked only before each request; one already running completes, but post()
                // drops its callback once stopped.
                if (stopped || activity.isFinishing()) {
                    return;
                }
                // The time covers connecting, sending the request and reading the whole body.
                long start = System.nanoTime();
                try {
                    HttpURLConnection conn = open(hostInfo.getUrl() + "ping");
                    // Replaces the connect timeout set in open(); the read timeout stays
                    // Config.SPEED_TIME_OUT.
                    conn.setConnectTimeout(Config.SPEED_TIME_OUT_PING);
                    // the body only marks the answer
                    FileUtils.readText(conn.getInputStream());
                } catch (Exception e) {
                    post(() -> callBack.onError());
                    return;
                }
                total += System.nanoTime() - start;
                // Average over the i + 1 requests so far, in ms, e.g. a total of 90,000,000 ns
                // after 3 requests gives 30.
                average = (int) Math.round(total / 1e6 / (i + 1));
                // A fresh local for the lambda, since average keeps changing.
                int current = average;
                post(() -> callBack.onCurrent(current));
            }
            // With count 0 the loop never runs and onFinal gets 0.
            int result = average;
            post(() -> callBack.onFinal(result));
        }).start();
    }
}
