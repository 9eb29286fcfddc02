/*
 * Tests the ranking features end to end against a StandInServer on a free port. It covers the
 * result screen's rank button, the silent upload after a fresh test, the six ranking tabs,
 * deleting a row, and what cached tabs keep when replies are bad. Records are created through the
 * app's own RankEngine by post(), and server state is read back with ranking(), which decrypts the
 * reply with AESUtils. Because HTTP replies arrive on other threads, tests alternate draining the
 * main looper with short sleeps through idle() and waitFor(). Login and VIP are static flags,
 * reset in tearDown.
 */
package com.selsaria.speedTest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.selsaria.speedTest.activity.MainActivity;
import com.selsaria.speedTest.activity.RecordResultActivity;
import com.selsaria.speedTest.activity.SpeedResultActivity;
import com.selsaria.speedTest.bean.RankInfo;
import com.selsaria.speedTest.bean.RankInfoVo;
import com.selsaria.speedTest.bean.Record;
import com.selsaria.speedTest.bean.SpeedInfo;
import com.selsaria.speedTest.connect.HttpCallBack;
import com.selsaria.speedTest.connect.RankEngine;
import com.selsaria.speedTest.util.AESUtils;
import com.selsaria.speedTest.view.MySlidingTabLayout;
import com.selsaria.tool.util.LibLoginUtil;
import com.selsaria.tool.util.LibSPUtil;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Result screen (#4): rank button, silent upload; rankings: the 6 tabs, delete and their faults. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    /**
     * Started fresh for each test on a free port. Its address goes into the server.url system
     * property, and the tests rely on the app's requests going there.
     */
    private StandInServer server;
    /**
     * Only badRepliesKeepTheCachedRows creates this JDK HTTP server; otherwise it stays null,
     * hence the null check in tearDown.
     */
    private HttpServer fake;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        System.setProperty("server.url", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
        if (fake != null) fake.stop(0);
        // Resets the static login and VIP flags so a test that signs in does not carry that state
        // into the next test.
        LibLoginUtil.setVip(false);
        LibLoginUtil.setLogin(false);
    }

    @Test
    public void resultScreenShowsTestAndAsksNonVipToJoin() {
        // Style 1 shows speeds in MB/S: the 80 Mbps download reads 10 and the 16 Mbps upload reads
        // 2, each divided by 8.
        LibSPUtil.getInstance().put("speed_style", 1);
        SpeedResultActivity a = openResult(info(1, 80, new GregorianCalendar(2024, 4, 1, 15, 25).getTimeInMillis()), true);
        assertTrue(shows(a.getWindow().getDecorView(), "2024-05-01 下午03:25"));
        assertEquals("10 MB/S", text(a, R.id.download) + " " + text(a, R.id.download_style));
        assertEquals("2 MB/S 23", text(a, R.id.upload) + " " + text(a, R.id.upload_style) + " " + text(a, R.id.ping));
        assertEquals("72% 你是个王者，领先全国 81M", text(a, R.id.percent) + " " + text(a, R.id.description) + " " + text(a, R.id.speed));
        assertEquals("HomeWifi IP：127.0.0.1", text(a, R.id.type) + " " + text(a, R.id.ip));
        // For a user without VIP, the rank button only shows the members-only dialog. No activity
        // starts and nothing reaches the server, so board 0 stays empty.
        a.findViewById(R.id.rank).performClick();
        idle(300);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(d.getWindow().getDecorView(), "「测速排名」为会员专享功能，登录并开通会员后即可使用"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, ranking(0).size());
    }

    @Test
    public void vipRankRecordsResultAndOpensItsPlace() {
        // Other users' records are 100 and 50 on board 0 and 200 on board 1. The 80 Mbps result
        // below therefore lands second on board 0, behind 100 and ahead of 50.
        post("u1", 0, 100, null, null);
        post("u2", 1, 200, null, null);
        post("u3", 0, 50, null, null);
        // Setting the user id after the posts makes the coming record belong to a new user instead
        // of to u3.
        LibSPUtil.getInstance().put("rank_user_id", "me");
        LibLoginUtil.setVip(true);
        // The type-1 result is recorded on board 0. waitFor returns once RecordResultActivity has
        // been started carrying the place.
        SpeedResultActivity a = openResult(info(1, 80, 0), true);
        a.findViewById(R.id.rank).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent placeIntent = shadowOf(a).getNextStartedActivity();
        Activity place = Robolectric.buildActivity(RecordResultActivity.class, placeIntent).setup().get();
        assertEquals("本次测速在宽带榜排名第2名", text(place, R.id.record_no));
        assertEquals(3, ranking(0).size());
        // A second press opens the place screen again after a single looper pass, still with no=2.
        a.findViewById(R.id.rank).performClick();
        idle(0);
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("no", 0));
    }

    @Test
    public void signedInFreshResultIsUploadedSilently() {
        // Signed in but not VIP. The first result is opened from history and must not be uploaded.
        // The second is a fresh test, so only its 80 may reach board 0, which the first ranking
        // row confirms, and no screen is started.
        LibLoginUtil.setLogin(true);
        openResult(info(1, 90, 0), true);
        SpeedResultActivity a = openResult(info(1, 80, 0), false);
        waitFor(() -> ranking(0).size() > 0);
        assertEquals(80, ranking(0).get(0).getSpeed(), 0);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void sixTabsShowRankingsComputedFromRecords() {
        // u1 posts twice (100 and 50) from the same city, and u6 and u8 share a city on the
        // traffic board. The user boards rank each user's best record, while the city and province
        // boards rank averages. The first city averages (100 + 50) / 2 = 75, the first province
        // (100 + 80 + 50) / 3 = 76.67 after rounding to two places, and the shared traffic city
        // (20 + 5) / 2 = 12.5.
        post("u1", 0, 100, "深圳", "广东");
        post("u2", 0, 80, "广州", "广东");
        post("u3", 0, 60, "杭州", "浙江");
        post("u4", 0, 40, "北京", "北京");
        post("u1", 0, 50, "深圳", "广东");
        post("u5", 1, 30, "成都", "四川");
        post("u6", 1, 20, "武汉", "湖北");
        post("u7", 1, 10, "长沙", "湖南");
        post("u8", 1, 5, "武汉", "湖北");
        Fragment rank = openRank();
        MySlidingTabLayout tabs = rank.getView().findViewById(R.id.slidingTabLayout);
        String[] expected = {"宽带榜 深圳 广州 杭州 100Mbps | 4 北京 40Mbps",
                "流量榜 成都 武汉 长沙 30Mbps | 4 武汉 5Mbps",
                "市宽带榜 | 1 广州 80Mbps | 2 深圳 75Mbps | 3 杭州 60Mbps | 4 北京 40Mbps",
                "市流量榜 | 1 成都 30Mbps | 2 武汉 12.5Mbps | 3 长沙 10Mbps",
                "省宽带榜 | 1 广东 76.67Mbps | 2 浙江 60Mbps | 3 北京 40Mbps",
                "省流量榜 | 1 四川 30Mbps | 2 湖北 12.5Mbps | 3 湖南 10Mbps"};
        // Each tab is selected by clicking the parent of its title view, then read after one
        // looper pass.
        for (int i = 0; i < 6; i++) {
            ((View) tabs.getTitleView(i).getParent()).performClick();
            idle(0);
            RecyclerView list = list(rank, i);
            StringBuilder seen = new StringBuilder(tabs.getTitleView(i).getText());
            // The first two tabs show the top three cities and the leading speed in a header that
            // is child 0 of the list, so their rows are read from child 1. The other four tabs
            // list every entry from child 0.
            if (i < 2) {
                for (int id : new int[]{R.id.type1, R.id.type2, R.id.type3, R.id.speed1}) {
                    seen.append(' ').append(text(list, id));
                }
            }
            for (int c = i < 2 ? 1 : 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                seen.append(" | ").append(text(row, R.id.position)).append(' ')
                        .append(text(row, i < 2 ? R.id.city : R.id.name)).append(' ').append(text(row, R.id.speed));
            }
            assertEquals(expected[i], seen.toString());
            // The cache under rank plus the tab index holds the rows below any header. That is one
            // row on each user board, and on the other tabs as many rows as the expected string
            // lists.
            assertEquals(i < 2 ? 1 : expected[i].split("\\|").length - 1, ((List<?>) Hawk.get("rank" + i)).size());
        }
    }

    @Test
    public void longPressDeletesUserRow() {
        // Speeds are 100, 80, 60, 40 and 20. With the first three in the header, child 1 is place
        // 4 at 40 Mbps, the row long-pressed here.
        for (int i = 1; i <= 5; i++) post("u" + i, 0, 120 - 20 * i, null, null);
        RecyclerView list = list(openRank(), 0);
        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list holds the header plus two rows before the delete and the header plus one after.
        // The remaining row moves up to place 4 with 20 Mbps, and the server keeps four records
        // with 20 last.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        idle(0);
        assertEquals("4 20Mbps", text(list.getChildAt(1), R.id.position) + " " + text(list.getChildAt(1), R.id.speed));
        List<RankInfo> left = ranking(0);
        assertEquals(4, left.size());
        assertEquals(20, left.get(3).getSpeed(), 0);
    }

    /** Cached rows first; then a reply that fails to decrypt, a server error, and a list of two: each keeps them. */
    @Test
    public void badRepliesKeepTheCachedRows() throws Exception {
        // One cached row with speed 7 is stored for tabs 0 to 2 before the screen opens.
        List<RankInfo> cached = new Gson().fromJson("[{\"id\":9,\"speed\":7,\"city\":\"缓存\"}]", new TypeToken<List<RankInfo>>() {
        }.getType());
        for (int t = 0; t < 3; t++) Hawk.put("rank" + t, cached);
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger served = new AtomicInteger();
        // Answers depend on the query's type. Type 0 gets code 0 with data AESUtils cannot
        // decrypt, type 2 gets a valid encrypted list of two, and any other type gets a 500 with
        // an empty body.
        fake.createContext("/rank/", ex -> {
            served.incrementAndGet();
            String q = ex.getRequestURI().getQuery();
            String body = q.contains("type=0") ? "{\"code\":0,\"data\":\"bm90IGNpcGhlcg==\"}"
                    : q.contains("type=2") ? "{\"code\":0,\"data\":\"" + AESUtils.encrypt("[{\"speed\":9,\"city\":\"A\"},{\"speed\":8}]") + "\"}" : null;
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(body == null ? 500 : 200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        fake.start();
        // Setting server.url here replaces the StandInServer address for this test only, since
        // setUp sets it again before the next test.
        System.setProperty("server.url", "http://127.0.0.1:" + fake.getAddress().getPort());
        Fragment rank = openRank();
        // Waits until tab 2's page exists and six requests were answered, then runs half a second
        // more so late replies are handled before checking.
        waitFor(() -> list(rank, 2) != null && served.get() == 6);
        idle(500);
        // The cached row is still shown on each tab (at child 1 under the header on the user
        // tabs), and the cache still holds speed 7.
        for (int t = 0; t < 2; t++) assertEquals("缓存", text(list(rank, t).getChildAt(1), R.id.city));
        assertEquals("缓存", text(list(rank, 2).getChildAt(0), R.id.name));
        for (int t = 0; t < 3; t++) assertEquals(7, ((List<RankInfo>) Hawk.get("rank" + t)).get(0).getSpeed(), 0);
    }

    /**
     * Builds a result holding only the fields these tests read. Upload 16 and ping 23 are fixed,
     * so only type, download and time vary.
     */
    private static SpeedInfo info(int type, double download, long time) {
        SpeedInfo info = new SpeedInfo();
        info.setType(type);
        info.setName("HomeWifi");
        info.setIp("127.0.0.1");
        info.setDownloadMaxSpeed(download);
        info.setUploadMaxSpeed(16);
        info.setPingAverSpeed(23);
        info.setTime(time);
        return info;
    }

    /**
     * Calls lunch from a plain host activity and replays the intent it started to build
     * SpeedResultActivity. history marks a result opened from the saved list.
     */
    private static SpeedResultActivity openResult(SpeedInfo info, boolean history) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpeedResultActivity.lunch(host, info, history);
        return Robolectric.buildActivity(SpeedResultActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Bottom-menu child 2 opens the ranking page. FragmentPagerAdapter tags its pages
     * android:switcher:<pager id>:<position>, which is how the fragment is found.
     */
    private static Fragment openRank() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottomMenu)).getChildAt(2).performClick();
        idle(0);
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_horizontal_ntb + ":2");
    }

    /**
     * Uses the same tag scheme inside the ranking page's own ViewPager. It waits because a tab's
     * view exists only once the pager has created it.
     */
    private static RecyclerView list(Fragment rank, int page) {
        Fragment tab = rank.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
        waitFor(() -> tab.getView() != null);
        return tab.getView().findViewById(R.id.recyclerView);
    }

    /** Posts a record as install user through the app's RankEngine and waits for the reply. */
    private static void post(String user, int type, double speed, String city, String province) {
        // The id is stored before the call because the record is credited to the id stored at that
        // moment. The method then waits for either success or error.
        LibSPUtil.getInstance().put("rank_user_id", user);
        Record r = new Record();
        r.setType(type);
        r.setSpeed(speed);
        r.setCity(city);
        r.setProvince(province);
        AtomicReference<Object> reply = new AtomicReference<>();
        RankEngine.record(r, callBack(reply));
        waitFor(() -> reply.get() != null);
    }

    /**
     * Queries one board and decodes its data field, which is AES-encrypted JSON, with AESUtils and
     * then Gson. If the call fails, the stored reply is the string error and the cast to
     * RankInfoVo throws.
     */
    private static List<RankInfo> ranking(int type) {
        AtomicReference<Object> reply = new AtomicReference<>();
        RankEngine.getRankByType(type, callBack(reply));
        waitFor(() -> reply.get() != null);
        return new Gson().fromJson(AESUtils.decrypt(((RankInfoVo) reply.get()).getData()), new TypeToken<List<RankInfo>>() {
        }.getType());
    }

    /**
     * Stores the parsed reply on success and the string error on failure, so a waiting loop ends
     * either way.
     */
    private static HttpCallBack callBack(AtomicReference<Object> reply) {
        return new HttpCallBack() {
            @Override
            public <T> void onSuccess(JSONObject json, T t) {
                reply.set(t);
            }

            @Override
            public void onError() {
                reply.set("error");
            }
        };
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searches the view tree depth-first for a TextView whose whole text equals the given string.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Drains the main looper at least once, then keeps draining every 20 ms until the given time
     * has passed, so idle(0) is a single pass.
     */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(getMainLooper()).idle();
        } while (System.currentTimeMillis() < end && sleep());
    }

    /**
     * Returns true so it can sit in the loop condition of idle.
     */
    private static boolean sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return true;
    }

    /**
     * Polls for up to 20 seconds, draining the looper and sleeping between checks, then fails the
     * test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier cond) {
        for (long end = System.currentTimeMillis() + 20000; !cond.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle(0);
            sleep();
        }
        assertTrue(cond.getAsBoolean());
    }
}
