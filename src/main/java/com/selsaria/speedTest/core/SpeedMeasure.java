package com.selsaria.speedTest.core;

import com.selsaria.speedTest.util.Config;
import com.selsaria.tool.util.LibAppUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What SpeedPing and SpeedTransfer share: the request to a host, and callbacks on the UI thread of
 * which none comes after stop().
 */
abstract class SpeedMeasure {

    /**
     * volatile because stop() writes it on the caller's thread while worker threads and queued UI
     * callbacks read it.
     */
    volatile boolean stopped = false;

    static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(Config.SPEED_TIME_OUT);
        conn.setReadTimeout(Config.SPEED_TIME_OUT);
        // Without caches every request really reaches the host, so the timing stays honest.
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * Ends the measurement at once; no callback is delivered afterwards.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * stopped is checked when the runnable runs on the UI thread, not when it is posted, so
     * callbacks queued before stop() are dropped too.
     */
    void post(Runnable runnable) {
        LibAppUtils.runOnUI(() -> {
            if (!stopped) {
                runnable.run();
            }
        });
    }
}
