package com.selsaria.speedTest.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;


import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.selsaria.speedTest.MyApplication;
import com.selsaria.speedTest.R;
import com.selsaria.speedTest.activity.MainActivity;
import com.selsaria.speedTest.activity.SpeedResultActivity;
import com.selsaria.speedTest.bean.HostInfo;
import com.selsaria.speedTest.bean.SpeedInfo;
import com.selsaria.speedTest.bean.eventbus.SpeedTypeEvent;
import com.selsaria.speedTest.core.SpeedUtil;
import com.selsaria.speedTest.db.HistoryDAO;
import com.selsaria.tool.util.LibSPUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import standin.SpeedHandler;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedFragmentTest {

    private StandInServer server;
    /**
     * Set by startTest or by a test directly; it stays null if a test never builds the activity,
     * which is why tearDown checks it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The URL below is built from getPort, so the tests follow whatever port the server ends
        // up on; uploadHost later reuses that port on another loopback address.
        server = StandInServer.start(0);
        System.setProperty("server.url", "http://127.0.0.1:" + server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        // The tests expect the Wi-Fi name TestNet and a located caller, and Android gates both
        // behind location permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("TestNet");
        // This address comes back as the saved IP in the first test.
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The lifecycle is walked down in order so the activity is fully destroyed before the
            // next test builds a new one.
            controller.pause().stop().destroy();
        }
        server.stop();
        // System properties live for the whole JVM, so the address is cleared rather than left for
        // a later test.
        System.clearProperty("server.url");
    }

    /** Opens the app's main screen on Wi-Fi and taps start on the speed tab. */
    private void startTest() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The capabilities must be in place before the click below, so that the run started by
        // start sees a Wi-Fi connection.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        activity.findViewById(R.id.start).performClick();
    }

    private String text(int id) {
        // The id must name a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * On timeout it returns quietly; each caller asserts afterwards. Each round advances the
     * paused main looper 20 ms, running whatever background threads posted, and then really sleeps
     * 20 ms. A 60000 ms limit is therefore at most about 3000 rounds, and fewer, because each
     * round's own work also takes wall time.
     */
    private static void waitFor(long millis, BooleanSupplier cond) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !cond.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void startRunsWholeTestSavesHistoryAndOpensResult() throws Exception {
        // History may already hold rows from earlier tests, so the count is compared relative to
        // this one.
        int before = HistoryDAO.getInstance().getHistoryList().size();
        startTest();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stop).getVisibility());
        assertEquals("TestNet", text(R.id.type));

        // peek leaves the intent queued; the wait also needs the SPEED_INFO extra, not just any
        // started activity.
        waitFor(60000, () -> shadowOf(activity).peekNextStartedActivity() != null
                && shadowOf(activity).peekNextStartedActivity().hasExtra(SpeedResultActivity.SPEED_INFO));
        // get removes the intent from the queue, unlike the peek above.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeedResultActivity.class.getName(), intent.getComponent().getClassName());
        SpeedInfo shown = (SpeedInfo) intent.getSerializableExtra(SpeedResultActivity.SPEED_INFO);
        assertTrue(shown.getDownloadMaxSpeed() > 0 && shown.getUploadMaxSpeed() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start).getVisibility());

        List<SpeedInfo> history = HistoryDAO.getInstance().getHistoryList();
        assertEquals(before + 1, history.size());
        // The newest row is expected first, so index 0 is this run.
        SpeedInfo saved = history.get(0);
        assertEquals(1, saved.getType());
        assertEquals("TestNet", saved.getName());
        assertEquals("127.0.0.1", saved.getIp());
        assertEquals(shown.getDownloadMaxSpeed(), saved.getDownloadMaxSpeed(), 0.001);
        assertEquals(shown.getUploadMaxSpeed(), saved.getUploadMaxSpeed(), 0.001);
        // The label is expected to be the download peak as formatted by SpeedUtil.getSpeedResult,
        // followed by Mbps.
        assertEquals(SpeedUtil.getSpeedResult(saved.getDownloadMaxSpeed()).getValue() + "Mbps", text(R.id.download_value));

        // A unit change shows the kept result again in KB/S.
        LibSPUtil.getInstance().put("speed_style", 2);
        EventBus.getDefault().post(new SpeedTypeEvent());
        // Runs anything the event left on the main looper before the label is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(SpeedUtil.mbps2kbs(saved.getUploadMaxSpeed()) + "KB/S", text(R.id.upload_value));
    }

    @Test
    public void failingHostMovesToNextAndStopEndsTestAtOnce() throws Exception {
        // The first host has nothing listening; the second is the stand-in server.
        MyApplication.getInstance().host = new Gson().fromJson(
                "[{\"host\":\"127.0.0.4\",\"lat\":\"1\",\"lon\":\"1\"},{\"host\":\"127.0.0.1\",\"lat\":\"1\",\"lon\":\"1\"}]",
                new TypeToken<List<HostInfo>>() { }.getType());
        int before = HistoryDAO.getInstance().getHistoryList().size();
        startTest();
        // The wait ends only on a reading of 1 Mbps or more: a label such as 0.5Mbps still starts
        // with 0 and keeps the loop going, for up to 20 s.
        waitFor(20000, () -> !text(R.id.download_value).startsWith("0"));
        // The label is passed as the message so that a failure shows what was read.
        assertTrue(text(R.id.download_value), !text(R.id.download_value).startsWith("0"));

        // The test is stopped mid-run, while the download value is live.
        activity.findViewById(R.id.stop).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start).getVisibility());
        assertEquals("0Mbps", text(R.id.download_value));
        // The condition is never true, so this simply pumps the looper and sleeps for 2 s, giving
        // any late update a chance to land.
        waitFor(2000, () -> false);
        assertEquals("0Mbps", text(R.id.download_value));
        assertEquals("0Mbps", text(R.id.upload_value));
        // Null means the stopped run opened no result screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before, HistoryDAO.getInstance().getHistoryList().size());
    }

    /**
     * A host on 127.0.0.5 whose uploads go through a link of mbps (1 Mb = 1024 * 1024 bits, as the
     * app counts), shared by all streams, and are answered answerDelay ms after their last byte, as
     * by a host that far away; ping and download as the stand-in's.
     */
    private HttpServer uploadHost(double mbps, long answerDelay) throws Exception {
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.5", server.getPort()), 0);
        SpeedHandler speed = new SpeedHandler();
        // The nanoTime at which the simulated link is next free. It is shared by every request
        // thread, so parallel upload streams split one link's rate instead of each getting it in
        // full.
        AtomicLong linkFree = new AtomicLong(System.nanoTime());
        host.createContext("/speed/", exchange -> {
            // Every path under /speed/ except upload is served as the main server's handler serves
            // it.
            if (!exchange.getRequestURI().getPath().equals("/speed/upload")) {
                speed.handle(exchange);
                return;
            }
            long size = 0;
            byte[] buffer = new byte[2048];
            try (InputStream in = exchange.getRequestBody()) {
                for (int len; (len = in.read(buffer)) != -1; size += len) {
                    // Nanoseconds needed to send len bytes at mbps. For example, 2048 bytes at 2
                    // Mbps is 16384 bits / 2097152 bits per second = 7812500 ns, about 7.8 ms.
                    long cost = (long) (len * 8e9 / (mbps * 1024 * 1024));
                    // Atomically reserves the next slot. The slot starts at the later of the
                    // link's free time and now, so an idle link banks no credit, and cost is then
                    // added.
                    long due = linkFree.accumulateAndGet(cost, (free, c) -> Math.max(free, System.nanoTime()) + c);
                    // A due time already past gives a zero or negative wait, and parkNanos returns
                    // at once.
                    LockSupport.parkNanos(due - System.nanoTime());
                }
                // Delays the reply after the last byte, as a distant host would.
                Thread.sleep(answerDelay);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the handler still answers with the bytes counted so
                // far.
                Thread.currentThread().interrupt();
            }
            // The reply reports how many bytes arrived.
            byte[] answer = ("{\"size\":" + size + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        // Without an executor HttpServer handles exchanges one at a time on its own thread; the
        // pool lets concurrent streams be throttled together through linkFree.
        host.setExecutor(Executors.newCachedThreadPool());
        host.start();
        return host;
    }

    @Test
    public void uploadOnSlowOrFarLinkShowsTheRateTheHostReceived() throws Exception {
        MyApplication.getInstance().host = new Gson().fromJson("[{\"host\":\"127.0.0.5\",\"lat\":\"1\",\"lon\":\"1\"}]",
                new TypeToken<List<HostInfo>>() { }.getType());
        // A near slow link, then a fast one 20 ms away.
        assertUploadShown(2, 0);
        // The first run's activity is torn down before the second run, because startTest
        // overwrites controller and tearDown would reach only the second.
        controller.pause().stop().destroy();
        assertUploadShown(100, 20);
    }

    private void assertUploadShown(double mbps, long answerDelay) throws Exception {
        HttpServer host = uploadHost(mbps, answerDelay);
        try {
            startTest();
            List<String> labels = new ArrayList<>();
            // Samples the upload label once per looper round while the status message shows the
            // upload-phase text, until the result screen starts.
            waitFor(60000, () -> {
                if (text(R.id.msg).equals("正在测试上传速度")) {
                    labels.add(text(R.id.upload_value));
                }
                return shadowOf(activity).peekNextStartedActivity() != null;
            });
            SpeedInfo shown = (SpeedInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra(SpeedResultActivity.SPEED_INFO);
            // Both the average and the peak must fall within half to one and a half times the link
            // rate: 1 to 3 for a 2 Mbps link, 50 to 150 for 100.
            assertTrue("average " + shown.getUploadAverSpeed(), shown.getUploadAverSpeed() >= mbps / 2 && shown.getUploadAverSpeed() <= mbps * 1.5);
            assertTrue("peak " + shown.getUploadMaxSpeed(), shown.getUploadMaxSpeed() >= mbps / 2 && shown.getUploadMaxSpeed() <= mbps * 1.5);
            // The label follows the link through the phase, not only its first half second.
            String late = labels.get(labels.size() * 3 / 4);
            // The sample three quarters through (index 30 of 40 samples, say) must be above zero;
            // stripping everything but digits and dots turns 1.9Mbps into 1.9. More than 20
            // samples means the upload phase outlasted more than 20 looper rounds.
            assertTrue(labels.toString(), labels.size() > 20 && Double.parseDouble(late.replaceAll("[^0-9.]", "")) > 0);
        } finally {
            // A delay of 0 closes the host at once, even with exchanges still open.
            host.stop(0);
        }
    }

    @Test
    public void hostsAreSortedByDistanceFromTheLocatedCaller() throws Exception {
        // No start tap here: only the tab's own set-up runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The speed tab asks the stand-in where 127.0.0.1 is: Hangzhou, so Shanghai (.2), Guangzhou (.3), Beijing (.1).
        waitFor(10000, () -> LibSPUtil.getInstance().getDouble("longitude") > 0);
        List<HostInfo> hosts = new ArrayList<>();
        // The callback may run on another thread, so the list is polled below rather than read at
        // once.
        SpeedUtil.findServer(activity, hosts::addAll);
        waitFor(10000, () -> !hosts.isEmpty());
        assertEquals(3, hosts.size());
        assertTrue(hosts.get(0).getUrl().contains("//127.0.0.2:"));
        assertTrue(hosts.get(1).getUrl().contains("//127.0.0.3:"));
        assertTrue(hosts.get(2).getUrl().contains("//127.0.0.1:"));
        // Distances rise along the list, so the order reflects nearest first.
        assertTrue(hosts.get(0).getDistance() < hosts.get(1).getDistance());

        // Once the list is loaded, a later caller is answered from it.
        MyApplication.getInstance().host = hosts;
        List<HostInfo> again = new ArrayList<>();
        // No wait follows, so the test expects the stored list to be handed over before initServer
        // returns.
        MyApplication.getInstance().initServer(activity, again::addAll);
        assertEquals(hosts, again);
    }
}
