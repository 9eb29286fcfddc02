package com.selsaria.speedTest.core;

import com.selsaria.speedTest.activity.BaseActivity;
import com.selsaria.speedTest.util.Config;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.DoubleConsumer;

/**
 * Timing shared by SpeedDownload and SpeedUpload: several streams repeat one request for up to
 * Config.SPEED_TIME_COMPLETE ms, and the bytes they move are reported in Mbps (1 Mb = 1024 * 1024
 * bits). Callbacks come on the UI thread; none comes after stop().
 */
abstract class SpeedTransfer extends SpeedMeasure {

    /**
     * Bytes of one download request, and the most of one upload request; a stream sends another
     * until the time is up.
     */
    static final int REQUEST_SIZE = 4 * 1024 * 1024;

    /**
     * Set only by the monitor thread when it reports or quits; it turns running() false so the
     * streams stop.
     */
    private volatile boolean finished = false;

    interface FinalCallBack {
        void onFinal(double averSpeed, double peakSpeed);
    }

    /**
     * One request to url, adding the bytes moved to bytes; it ends early once running() is
     * false.
     */
    abstract void transfer(String url, AtomicLong bytes) throws Exception;

    boolean running() {
        return !stopped && !finished;
    }

    /**
     * Starts count parallel streams. onCurrent gets the speed of the last
     * Config.SPEED_SPACING_TIME ms, onFinal the average over the whole test and the peak of those
     * speeds, onError comes when no byte could be moved.
     */
    void measure(BaseActivity activity, int count, String url, Runnable onError, DoubleConsumer onCurrent, FinalCallBack onFinal) {
        AtomicLong bytes = new AtomicLong();
        // Streams still working; when it drops to 0 the monitor ends the test early.
        AtomicInteger streams = new AtomicInteger(count);
        long begin = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            new Thread(() -> {
                try {
                    // A new request starts only before the deadline; one in progress ends when the
                    // monitor sets finished.
                    while (running() && System.currentTimeMillis() - begin < Config.SPEED_TIME_COMPLETE) {
                        transfer(url, bytes);
                    }
                } catch (Exception e) {
                    // An exception ends this stream for good; the bytes it already moved still
                    // count.
                    e.printStackTrace();
                } finally {
                    // Decremented on every exit, failures included, so streams can reach 0.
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
                // A closing activity ends the test with no callback; finished still stops the
                // streams.
                if (stopped || activity.isFinishing()) {
                    finished = true;
                    return;
                }
                long now = System.currentTimeMillis();
                long total = bytes.get();
                // The deadline is checked once per tick, so the test can run up to one
                // Config.SPEED_SPACING_TIME past it.
                boolean done = now - begin >= Config.SPEED_TIME_COMPLETE || streams.get() == 0;
                // onError only when nothing at all was moved; a partial result still gives
                // onFinal.
                if (total == 0 && done) {
                    finished = true;
                    post(onError);
                    return;
                }
                // Speed of this tick alone: bytes since the last tick over its real length.
                double speed = toMbps(total - lastBytes, now - lastTime);
                maxSpeed = Math.max(maxSpeed, speed);
                lastBytes = total;
                lastTime = now;
                post(() -> onCurrent.accept(speed));
                if (done) {
                    finished = true;
                    // Average over the whole elapsed time, not over Config.SPEED_TIME_COMPLETE.
                    double averSpeed = toMbps(total, now - begin);
                    double peakSpeed = maxSpeed;
                    post(() -> onFinal.onFinal(averSpeed, peakSpeed));
                    return;
                }
            }
        }).start();
    }

    /**
     * Mbps of the given bytes over the given milliseconds, rounded to 2 decimals.
     */
    private static double toMbps(long bytes, long millis) {
        // A zero or negative interval gives 0 instead of dividing by zero.
        if (millis <= 0) {
            return 0;
        }
        // E.g. 5,242,880 bytes in 2000 ms: 41,943,040 bits / 1,048,576 = 40 Mb, over 2 s = 20.0
        // Mbps.
        double mbps = bytes * 8 / 1024.0 / 1024.0 / (millis / 1000.0);
        return Math.round(mbps * 100) / 100.0;
    }
}
