package com.selsaria.speedTest.core;

import com.selsaria.speedTest.Interface.SpeedDownloadCallBack;
import com.selsaria.speedTest.activity.BaseActivity;
import com.selsaria.speedTest.bean.HostInfo;
import com.selsaria.speedTest.util.Config;
import com.selsaria.tool.util.LibAppUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Measures the download speed from a host: several streams repeatedly GET "download?size=..."
 * for up to Config.SPEED_TIME_COMPLETE ms. Speeds are in Mbps (1 Mb = 1024 * 1024 bits).
 * Callbacks come on the UI thread; none comes after stop().
 */
public class SpeedDownload {

    /**
     * Bytes asked for in one request; a stream asks again until the time is up.
     */
    private static final int REQUEST_SIZE = 4 * 1024 * 1024;

    private volatile boolean stopped = false;
    private volatile boolean finished = false;

    /**
     * Starts count parallel streams. onCurrent gets the speed of the last
     * Config.SPEED_SPACING_TIME ms, onFinal the average over the whole test and the peak of those
     * speeds, onError comes when no byte could be read.
     */
    public void download(BaseActivity activity, int count, HostInfo hostInfo, SpeedDownloadCallBack callBack) {
        AtomicLong bytes = new AtomicLong();
        AtomicInteger streams = new AtomicInteger(count);
        long begin = System.currentTimeMillis();
        String url = hostInfo.getUrl() + "download?size=" + REQUEST_SIZE;
        for (int i = 0; i < count; i++) {
            new Thread(() -> {
                byte[] buffer = new byte[64 * 1024];
                try {
                    while (!stopped && !finished && System.currentTimeMillis() - begin < Config.SPEED_TIME_COMPLETE) {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(Config.SPEED_TIME_OUT);
                        conn.setReadTimeout(Config.SPEED_TIME_OUT);
                        conn.setUseCaches(false);
                        try (InputStream in = conn.getInputStream()) {
                            int len;
                            while (!stopped && !finished && (len = in.read(buffer)) != -1) {
                                bytes.addAndGet(len);
                            }
                        } finally {
                            conn.disconnect();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    streams.decrementAndGet();
                }
            }).start();
        }

        new Thread(() -> {
            long lastBytes = 0;
            long lastTime = begin;
            double maxSpeed = 0;
            while (true) {
                try {
                    Thread.sleep(Config.SPEED_SPACING_TIME);
                } catch (InterruptedException e) {
                    return;
                }
                if (stopped || activity.isFinishing()) {
                    finished = true;
                    return;
                }
                long now = System.currentTimeMillis();
                long total = bytes.get();
                boolean done = now - begin >= Config.SPEED_TIME_COMPLETE || streams.get() == 0;
                if (total == 0 && done) {
                    finished = true;
                    post(() -> callBack.onError());
                    return;
                }
                double speed = toMbps(total - lastBytes, now - lastTime);
                maxSpeed = Math.max(maxSpeed, speed);
                lastBytes = total;
                lastTime = now;
                post(() -> callBack.onCurrent(speed));
                if (done) {
                    finished = true;
                    double averSpeed = toMbps(total, now - begin);
                    double peakSpeed = maxSpeed;
                    post(() -> callBack.onFinal(averSpeed, peakSpeed));
                    return;
                }
            }
        }).start();
    }

    /**
     * Ends the measurement at once; no callback is delivered afterwards.
     */
    public void stop() {
        stopped = true;
    }

    private void post(Runnable runnable) {
        LibAppUtils.runOnUI(() -> {
            if (!stopped) {
                runnable.run();
            }
        });
    }

    /**
     * Mbps of the given bytes over the given milliseconds, rounded to 2 decimals.
     */
    private static double toMbps(long bytes, long millis) {
        if (millis <= 0) {
            return 0;
        }
        double mbps = bytes * 8 / 1024.0 / 1024.0 / (millis / 1000.0);
        return Math.round(mbps * 100) / 100.0;
    }
}
