/*
 * Tests the Wi-Fi transfer screen, which serves an upload page on the device's Wi-Fi address, by
 * calling that page over loopback with HttpURLConnection. open() sets up a Wi-Fi connection
 * through Robolectric shadows before building WifiTransferActivity. The tests then read the shown
 * address, fetch the form, send multipart uploads and check the files under Config.WIFI_DATA_PATH.
 * Leaving the screen must stop the server, and with no Wi-Fi none starts. tearDown stops it anyway
 * so a failed test leaves no server running for the next.
 */
package com.selsaria.speedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selsaria.speedTest.activity.WifiTransferActivity;
import com.selsaria.speedTest.util.Config;
import com.selsaria.speedTest.wifitransfer.ServerRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WifiTransferTest {

    /**
     * Kept so a test can later drive the activity through pause, stop and destroy.
     */
    private ActivityController<WifiTransferActivity> screen;

    @After
    public void tearDown() {
        ServerRunner.stopServer();
    }

    /** Opens the screen; with an IP, Robolectric's Wi-Fi reports it (loopback only). */
    private WifiTransferActivity open(String wifiIp) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted first because the uploads are written to disk.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With null, no connection info is set, which is the no-Wi-Fi case; otherwise the SSID and
        // address are what the screen displays.
        if (wifiIp != null) {
            WifiInfo wifi = ShadowWifiInfo.newInstance();
            shadowOf(wifi).setSSID("HomeWifi");
            shadowOf(wifi).setInetAddress(InetAddress.getByName(wifiIp));
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        }
        screen = Robolectric.buildActivity(WifiTransferActivity.class).setup();
        return screen.get();
    }

    private static String text(WifiTransferActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Sends the uploader form's request with one file, as a browser or curl -F does. */
    private static int upload(String address, String fileName, String content) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address + "/upload").openConnection();
        conn.setDoOutput(true);
        // The body is built by hand with boundary XyZ: one part named file, its filename placed
        // raw in the header, then text content and the closing boundary. No charset is named, and
        // the whole body, name included, is encoded as UTF-8.
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
                    + "Content-Type: text/plain\r\n\r\n" + content + "\r\n--XyZ--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the code sends the request and waits for the reply; a 4xx status comes back as a
        // number instead of an exception.
        int code = conn.getResponseCode();
        conn.disconnect();
        return code;
    }

    /**
     * Reads the whole body as UTF-8. getInputStream throws IOException when nothing answers, which
     * the end of the first test relies on.
     */
    private static String get(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    @Test
    public void fileSentFromBrowserLandsInDataFolderAndLeavingStopsServer() throws Exception {
        WifiTransferActivity a = open("127.0.0.1");
        String address = text(a, R.id.mTvWifiIp);
        // The shown address is the Wi-Fi IP plus whatever port the server got.
        assertTrue(address, address.matches("http://127\\.0\\.0\\.1:\\d+"));
        assertEquals("HomeWifi", text(a, R.id.mTvWifiName));

        assertTrue(get(address + "/").contains("enctype=\"multipart/form-data\" action=\"/upload\""));
        File saved = new File(Config.WIFI_DATA_PATH, "notes.txt");
        // Deleting first keeps a file left over from an earlier run from passing the check.
        saved.delete();
        assertEquals(200, upload(address, "notes.txt", "hello 你好"));
        assertEquals("hello 你好", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // Chinese names, sent in UTF-8 with no charset named, as browsers do, keep their names.
        for (String name : new String[]{"测速笔记.txt", "网络报告.csv"}) {
            new File(Config.WIFI_DATA_PATH, name).delete();
            assertEquals(200, upload(address, name, "content of " + name));
        }
        for (String name : new String[]{"测速笔记.txt", "网络报告.csv"}) {
            assertEquals("content of " + name, new String(Files.readAllBytes(new File(Config.WIFI_DATA_PATH, name).toPath()), StandardCharsets.UTF_8));
        }

        // The copy button puts the shown address on the clipboard.
        a.findViewById(R.id.wifi_book_copy).performClick();
        // Lets ButterKnife's click debounce re-enable clicks before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Destroying the activity must stop the server: the running flag drops, and the next
        // request throws IOException.
        screen.pause().stop().destroy();
        assertFalse(ServerRunner.serverIsRunning);
        try {
            get(address + "/");
            fail("server still answers after leaving");
        } catch (IOException expected) {
        }
    }

    @Test
    public void uploadNameWithFoldersStaysInDataFolder() throws Exception {
        String address = text(open("127.0.0.1"), R.id.mTvWifiIp);
        File data = new File(Config.WIFI_DATA_PATH);
        File outside = new File(data.getParentFile(), "evil.txt");
        File inside = new File(data, "evil.txt");
        // Both targets are removed first so that only this run's uploads count.
        outside.delete();
        inside.delete();
        // Folder parts of a name are dropped. The name starting with a parent step must not land
        // beside the data folder, and the name with two folders ends up as evil.txt directly
        // inside it, holding the later upload's y.
        assertEquals(200, upload(address, "../evil.txt", "x"));
        assertEquals(200, upload(address, "docs/2024/evil.txt", "y"));
        assertFalse(outside.exists());
        assertEquals("y", new String(Files.readAllBytes(inside.toPath()), StandardCharsets.UTF_8));
        // A name that is only a folder step has no file name left: refused.
        assertEquals(400, upload(address, "..", "z"));
    }

    @Test
    public void withoutWifiTheScreenAsksForWifiAndStartsNoServer() throws Exception {
        // With no Wi-Fi connection info, the screen shows its retry prompt, hides the address and
        // never starts the server.
        WifiTransferActivity a = open(null);
        assertEquals("请开启wifi并重试", text(a, R.id.tv_content));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvRetry).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mTvWifiIp).getVisibility());
        assertFalse(ServerRunner.serverIsRunning);
    }
}
