/*
 * Robolectric tests open MainActivity's find tab and the More screen, tap views as a user would,
 * and check texts, toasts, dialogs, drawables and stored preferences. setUp starts a StandInServer
 * on a free port, puts its URL in the server.url system property and reports a Wi-Fi network.
 * tearDown stops the server and puts MacUtil's static ARP path back. tap idles the main looper and
 * returns the intent the tap started, which start turns into a running activity. waitFor polls for
 * work done on background threads. findTab must run before any tap(main, …), because it is what
 * sets main and find.
 */
package com.selsaria.speedTest;

import static android.Manifest.permission.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.selsaria.speedTest.activity.*;
import com.selsaria.speedTest.core.MacUtil;
import com.selsaria.speedTest.fragment.FindFragment;
import com.selsaria.speedTest.service.FloatingService;
import com.selsaria.speedTest.util.Config;
import com.selsaria.tool.util.LibSPUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsaria.speedTest.adapter.MacAdapter;
import com.selsaria.speedTest.bean.HostInfo;
import com.selsaria.speedTest.bean.MacInfo;
import com.selsaria.speedTest.util.CompanyUtil;
import com.sun.net.httpserver.HttpServer;

import org.byteam.superadapter.SuperViewHolder;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.SpeedHandler;
import standin.StandInServer;

/**
 * The find tab (issue #6) and the More screen (issue #8), hosted in MainActivity and tapped as a
 * user would, against the in-process stand-in server; the LAN is loopback (Wi-Fi IP 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class FindMoreTest {

    /**
     * A new server is started for each test and stopped in tearDown.
     */
    private StandInServer server;
    private Application app;
    private MainActivity main;
    /**
     * main and find are set only by findTab; tap(main, …) searches find, so it throws on a null
     * find if findTab has not run in this test.
     */
    private View find;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; getPort gives the bound port, which goes into
        // server.url.
        server = StandInServer.start(0);
        System.setProperty("server.url", "http://127.0.0.1:" + server.getPort());
        app = RuntimeEnvironment.getApplication();
        network(true);
    }

    @After
    public void tearDown() {
        server.stop();
        // arpPath is static, so a value changed by the router test would stay for later tests in
        // the same JVM unless it is reset here.
        ReflectionHelpers.setStaticField(MacUtil.class, "arpPath", "/proc/net/arp");
    }

    /** Wi-Fi "standin" (127.0.0.1, -60 dBm) or mobile as the active network. */
    private void network(boolean wifi) throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(wifi ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
        // Only the transport type is set, so wifi=false is enough to make the screens treat the
        // device as on mobile data.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // A new WifiInfo is made on each call, so switching to mobile also clears the address,
        // SSID and RSSI set earlier.
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (wifi) {
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
            shadowOf(info).setSSID("standin");
            shadowOf(info).setRssi(-60);
        }
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** Starts MainActivity and taps the find tab of its bottom menu (find = that tab's view). */
    private void findTab() {
        // setup takes the activity through create, start and resume, and makes it visible, so the
        // bottom menu's click handlers are live.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottomMenu)).getChildAt(3).performClick();
        // Idling runs the work the tab tap posted, such as the fragment transaction, before the
        // fragments are searched.
        shadowOf(getMainLooper()).idle();
        // If no FindFragment is attached, find stays null, because JUnit makes a new test instance
        // for each test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                find = f.requireView();
            }
        }
    }

    /** Taps a view of the find tab or a screen, idling so ButterKnife's debounce takes the next tap. */
    private Intent tap(Activity from, int id) {
        (from == main ? find : from.getWindow().getDecorView()).findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so each tap returns only what that tap
        // started, or null if it started nothing, as the refusal test expects.
        shadowOf(getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The class is taken from the intent's component, so this works only for explicit intents;
        // an implicit one such as the market link has no component.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Polls every 20 ms for at most 60 s, idling the main looper each round so results posted
        // from background threads are delivered; a condition still false at the deadline fails the
        // assertion below.
        for (long end = System.currentTimeMillis() + 60000; !cond.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(cond.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static View row(Activity a, int listId, int i) {
        // Outside a laid-out window a RecyclerView has no child views, so it is measured and laid
        // out at 1000x2000 px first; getChildAt then returns the i-th visible row, or null if
        // there are fewer rows.
        RecyclerView list = a.findViewById(listId);
        int exactly = View.MeasureSpec.EXACTLY;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, exactly), View.MeasureSpec.makeMeasureSpec(2000, exactly));
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(i);
    }

    /** Waits until a signal screen has listed its first reading and returns it. */
    private static String firstReading(Activity screen) throws Exception {
        // Readings arrive over time, so the wait is on the adapter's item count rather than on a
        // child view.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        return text(row(screen, R.id.recyclerView, 0), R.id.value);
    }

    private static int resOf(android.graphics.drawable.Drawable d) {
        // Robolectric records which resource a Drawable was inflated from, so switch states can be
        // compared by drawable resource id.
        return shadowOf(d).getCreatedFromResId();
    }

    /**
     * Clicks the positive button of the newest dialog; the cast fails if that dialog is not an
     * AlertDialog.
     */
    private static void agree() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void unitPickerStoresTheUnitAndTheSpeedTabFollows() {
        findTab();
        // Title 2 is the third unit; the tap must store index 2 under speed_style and make the
        // speed tab's download label show 0 in that unit.
        SlidingTabLayout tabs = find.findViewById(R.id.slidingTabLayout);
        ((View) tabs.getTitleView(2).getParent()).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, LibSPUtil.getInstance().getInt("speed_style", 0));
        assertEquals("0Kb/s", text(main, R.id.download_value));
    }

    @Test
    public void floatingWindowAsksPermissionThenShowsTheSpeedDragsAndCloses() throws Exception {
        // The service is created and started before the switch is tapped, so floatView and tvSpeed
        // exist when the switch shows them; startCommand(0, 1) passes flags 0 and start id 1.
        ServiceController<FloatingService> started = Robolectric.buildService(FloatingService.class).create().startCommand(0, 1);
        FloatingService service = started.get();
        findTab();
        // Without the overlay permission, the tap opens the system permission screen and leaves
        // speed_float false.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, tap(main, R.id.find_monitor).getAction());
        assertFalse(LibSPUtil.getInstance().getBoolean("speed_float", false));

        // Once overlays are allowed, the same tap turns the switch on and attaches the floating
        // view.
        ShadowSettings.setCanDrawOverlays(true);
        tap(main, R.id.find_monitor);
        assertEquals(R.drawable.icon_switch_on, resOf(find.findViewById(R.id.float_check).getBackground()));
        assertTrue(service.floatView.isAttachedToWindow());
        started.startCommand(0, 2); // as each new MainActivity does
        // A repeated start command must leave the view that is already shown attached.
        assertTrue(service.floatView.isAttachedToWindow());
        // The speed text is refreshed by a timer, so the test waits for the first reading in kb/s.
        waitFor(() -> service.tvSpeed.getText().toString().endsWith("kb/s"));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.floatView.getLayoutParams();
        // The drag moves by -40 in x and +80 in y between down and move; the window's layout
        // params must end at 40,180.
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 60, 180, 0));
        assertEquals("40,180", params.x + "," + params.y);

        // A third tap turns the switch off and detaches the view, while the service object stays
        // the same.
        tap(main, R.id.find_monitor);
        assertEquals(R.drawable.icon_switch_off, resOf(find.findViewById(R.id.float_check).getBackground()));
        assertFalse(service.floatView.isAttachedToWindow());

        // The timer from the first showing is kept, to check that showing the view again cancels
        // it.
        Timer first = ReflectionHelpers.getField(service, "timer");
        tap(main, R.id.find_monitor);
        assertTrue(service.floatView.isAttachedToWindow());
        // java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000)); // cancelled: one timer ticks, not two
    }

    @Test
    public void simSignalScreenShowsTheModemsLevel() throws Exception {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // The SIM is ready and the modem reports an LTE RSRP of -90 dBm; the first listed reading
        // must be that number.
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build())).build());
        findTab();
        assertEquals("-90", firstReading(start(tap(main, R.id.find_detection_phone))));
    }

    @Test
    public void wifiSignalScreenShowsNameAndLevel() throws Exception {
        findTab();
        Activity wifi = start(tap(main, R.id.find_detection_wifi));
        // The SSID and the -60 dBm reading both come from network(true) in setUp.
        assertEquals("standin", text(wifi, R.id.wifiName));
        assertEquals("-60", firstReading(wifi));
    }

    @Test
    public void routerScanListsDevicesWithVendorsAndOpensOne() throws Exception {
        File arp = File.createTempFile("arp", ".txt");
        // Two complete ARP entries and a third with flags 0x0 and an all-zero MAC; the asserts
        // expect the first entry at list row 1, not row 0.
        Files.write(arp.toPath(), ("IP address  HW type  Flags  HW address  Mask  Device\n"
                + "127.0.0.2  0x1  0x2  00:e0:fc:12:34:56  *  wlan0\n"
                + "127.0.0.3  0x1  0x2  aa:bb:cc:00:00:01  *  wlan0\n"
                + "127.0.0.4  0x1  0x0  00:00:00:00:00:00  *  wlan0\n").getBytes());
        // This swaps the file MacUtil reads; tearDown restores the default path.
        ReflectionHelpers.setStaticField(MacUtil.class, "arpPath", arp.getPath());
        findTab();
        Activity router = start(tap(main, R.id.find_mac));
        // Waits for the scan's summary to replace the tip before its device count is checked.
        waitFor(() -> text(router, R.id.router_tip).startsWith("共发现"));
        assertEquals("共发现3台设备", text(router, R.id.router_tip));
        // Vendor names are looked up on the server in the background; the wait ends once neither
        // row's company text still contains the word checked here.
        waitFor(() -> !(text(row(router, R.id.router_list, 1), R.id.company) + text(row(router, R.id.router_list, 2), R.id.company)).contains("设备"));
        assertEquals("华为", text(row(router, R.id.router_list, 1), R.id.company));
        assertEquals("IP:127.0.0.2", text(row(router, R.id.router_list, 1), R.id.ip));
        assertEquals("未知", text(row(router, R.id.router_list, 2), R.id.company)); // vendor unknown to the server

        // Tapping row 1 opens its detail screen, where the MAC is shown upper-cased after a MAC:
        // prefix.
        row(router, R.id.router_list, 1).performClick();
        Activity detail = start(shadowOf(router).getNextStartedActivity());
        assertEquals("华为", text(detail, R.id.router_detail_company));
        assertEquals("MAC:00:E0:FC:12:34:56", text(detail, R.id.router_detail_mac));
        assertEquals("新设备", text(detail, R.id.router_detail_state));

        // A row whose lookup is under way is bound again to a known device: the late answer leaves it.
        MacInfo pending = new MacInfo("127.0.0.9", "00:E0:FC:00:00:09");
        // pending has no company, so binding it starts a lookup; known already has one.
        MacInfo known = new MacInfo("127.0.0.8", "AA:BB:CC:00:00:08");
        known.setCompany("apple");
        MacAdapter adapter = new MacAdapter(router, Arrays.asList(pending, known), R.layout.item_mac);
        SuperViewHolder holder = adapter.onCreateViewHolder(router.findViewById(R.id.router_list), 0);
        // The same holder is bound to row 0 and then to row 1, as when a recycled view is reused.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // Waiting for pending's company to be set makes sure the late answer has arrived before
        // the holder's text is read.
        waitFor(() -> pending.getCompany() != null);
        assertEquals(CompanyUtil.getCompanyName("apple"), text(holder.itemView, R.id.company));
    }

    @Test
    public void recommendAndGameScreensOpenAndClose() throws Exception {
        findTab();
        // Each screen is opened from the find tab and closed with back; its intent must be
        // explicit for start.
        for (int id : new int[]{R.id.tool, R.id.game}) {
            Activity screen = start(tap(main, id));
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void netAnalysisShowsTheNetworkAndMeasuresIt() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        findTab();
        Activity net = start(tap(main, R.id.find_net));
        tap(net, R.id.test);
        // The progress dialog must appear, then be dismissed by the time the finish toast shows.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> ShadowToast.showedToast("分析完成"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("WIFI standin 127.0.0.1 127.0.0.1 -60 良好", text(net, R.id.type) + " " + text(net, R.id.wifiName) + " "
                + text(net, R.id.ip) + " " + text(net, R.id.local_ip) + " " + text(net, R.id.signal) + " " + text(net, R.id.quality));
        // Ping and upload vary between runs, so only their form is checked: whole milliseconds,
        // then a decimal number followed by an M unit.
        assertTrue((text(net, R.id.ping) + " " + text(net, R.id.upload)).matches("[0-9]+ms [0-9.]+M.*"));
    }

    /** No host answers: the run ends and another can start; leaving the screen stops that one. */
    @Test
    public void netAnalysisEndsWhenNoHostAnswersAndStopsWhenLeft() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // host is a field on the application, so replacing it changes the server list the analysis
        // uses.
        MyApplication.getInstance().host = hosts("127.0.0.4"); // nothing listens there
        findTab();
        // Keeping the ActivityController, rather than using start, lets the test pause, stop and
        // destroy the screen later.
        ActivityController<NetAnalysisActivity> net = Robolectric.buildActivity(NetAnalysisActivity.class, tap(main, R.id.find_net)).setup();
        tap(net.get(), R.id.test);
        waitFor(() -> ShadowToast.showedToast("分析失败,请检查网络"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AtomicInteger requests = new AtomicInteger();
        // A second loopback address on the test server's port; the wrapping handler counts each
        // /speed/ request before passing it to SpeedHandler.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.5", server.getPort()), 0);
        SpeedHandler speed = new SpeedHandler();
        host.createContext("/speed/", exchange -> {
            requests.incrementAndGet();
            speed.handle(exchange);
        });
        // A cached thread pool lets parallel download requests be served at the same time.
        host.setExecutor(Executors.newCachedThreadPool());
        host.start();
        try {
            MyApplication.getInstance().host = hosts("127.0.0.5");
            tap(net.get(), R.id.test);
            // More than three requests means a download is under way.
            waitFor(() -> requests.get() > 3); // downloading
            // After destroy, the first second lets requests already in flight end; the count must
            // then stay the same through the next second, showing that the run stopped.
            net.pause().stop().destroy();
            Thread.sleep(1000);
            int left = requests.get();
            Thread.sleep(1000);
            assertEquals(left, requests.get());
        } finally {
            // The extra host is stopped even when an assertion fails.
            host.stop(0);
        }
    }

    private static List<HostInfo> hosts(String address) {
        // One HostInfo with the given host and lat and lon of 1; the anonymous TypeToken keeps the
        // List's element type for Gson.
        return new Gson().fromJson("[{\"host\":\"" + address + "\",\"lat\":\"1\",\"lon\":\"1\"}]", new TypeToken<List<HostInfo>>() {
        }.getType());
    }

    @Test
    public void withoutSimOrWifiTheSignalEntriesRefuse() throws Exception {
        // No SIM and a cellular network: both signal entries start nothing and explain why in a
        // toast, while the router screen opens and shows the Wi-Fi message as its tip.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        network(false);
        findTab();
        assertNull(tap(main, R.id.find_detection_phone));
        assertEquals("请先插入SIM卡", ShadowToast.getTextOfLatestToast());
        assertNull(tap(main, R.id.find_detection_wifi));
        assertEquals("请先连接WIFI", ShadowToast.getTextOfLatestToast());
        assertEquals("请先连接WIFI", text(start(tap(main, R.id.find_mac)), R.id.router_tip));
    }

    private Activity more() throws Exception {
        findTab();
        // The More screen opens from the right action-bar button, reached through the find tab.
        return start(tap(main, R.id.actionbar_right_btn));
    }

    @Test
    public void updateCheckWithTheServersEqualVersionSaysLatest() throws Exception {
        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        // LunchActivity is started and its dialog agreed to; the wait is for the stored
        // update_info to carry versionCode 1.
        Robolectric.buildActivity(LunchActivity.class).setup();
        agree();
        waitFor(() -> LibSPUtil.getInstance().getString("update_info").contains("\"versionCode\":1"));
        Activity more = more();
        // With equal versions the version name is shown, the new-version mark is hidden and the
        // check reports the latest version.
        assertEquals("v1.0.1", text(more, R.id.act_set_update_version));
        assertEquals(View.GONE, more.findViewById(R.id.act_set_update_new).getVisibility());
        tap(more, R.id.act_set_update);
        assertEquals("当前版本已经是最新版", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // update_info is stored directly with versionCode 2 and a download URL on the test server
        // that serves 2048 bytes.
        LibSPUtil.getInstance().put("update_info", "{\"type\":1,\"versionCode\":2,\"versionName\":\"1.0.2\",\"url\":\""
                + System.getProperty("server.url") + "/speed/download?size=2048\"}");
        findTab();
        // After the dialog is agreed to, the app asks for permission to install unknown apps with
        // startActivityForResult.
        agree();
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once installs are allowed, returning RESULT_OK must start the package installer, and the
        // downloaded file must be exactly the 2048 bytes served.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
        assertEquals(2048, new File(Config.DOWNLOAD_PATH + main.getString(R.string.app_name) + "V1.0.2.apk").length());

        Activity more = start(tap(main, R.id.actionbar_right_btn));
        assertEquals(View.VISIBLE, more.findViewById(R.id.act_set_update_new).getVisibility());
        // The update item must open a new dialog, so the latest dialog must differ from the one
        // recorded before the tap.
        Object atStart = ShadowDialog.getLatestDialog();
        tap(more, R.id.act_set_update);
        assertNotSame(atStart, ShadowDialog.getLatestDialog());
    }

    @Test
    public void moreItemsStartTheirScreensAndIntents() throws Exception {
        Activity more = more();
        // The rate item opens the store link for this package.
        assertEquals("market://details?id=" + app.getPackageName(), tap(more, R.id.act_set_good).getDataString());
        start(tap(more, R.id.act_set_about));
        start(tap(more, R.id.act_set_privacy));
        // Share goes through a chooser, so the ACTION_SEND intent is the chooser's EXTRA_INTENT.
        Intent share = tap(more, R.id.act_set_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("pkgname=" + app.getPackageName()));
        // One tap on the ad switch turns it off, as its drawable shows.
        tap(more, R.id.ad_switch);
        assertEquals(R.drawable.icon_switch_off, resOf(((ImageView) more.findViewById(R.id.ad_switch)).getDrawable()));

        // Feedback and customer service open the same screen; the class named by the first intent
        // is compared with the class of the second screen.
        String form = tap(more, R.id.act_set_fb).getComponent().getClassName();
        Activity feedback = start(tap(more, R.id.act_set_service));
        assertEquals(form, feedback.getClass().getName());
        // The form is found by position: the content's first child, then that view's second child,
        // which holds the text field at 0 and the send button at 1.
        ViewGroup page = (ViewGroup) ((ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ((EditText) page.getChildAt(0)).setText("测速很准");
        page.getChildAt(1).performClick();
        waitFor(() -> ShadowToast.showedToast("感谢您的反馈"));
        // Sending shows the thanks toast and finishes the form screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void missingUpdateInfoCountsAsLatest() throws Exception {
        // An empty update_info: no dialog when the screen opens, no new-version mark, and the
        // check reports the latest version.
        LibSPUtil.getInstance().put("update_info", "");
        Activity more = more();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, more.findViewById(R.id.act_set_update_new).getVisibility());
        tap(more, R.id.act_set_update);
        assertEquals("当前版本已经是最新版", ShadowToast.getTextOfLatestToast());
    }
}
