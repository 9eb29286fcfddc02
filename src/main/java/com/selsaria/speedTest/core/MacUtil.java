package com.selsaria.speedTest.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.google.gson.Gson;
import com.selsaria.speedTest.bean.MacInfo;
import com.selsaria.speedTest.bean.eventbus.MacEvent;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.StringUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Scans the /24 subnet of the Wi-Fi IP: a NetBIOS probe (UDPThread) to every other host fills the
 * ARP table, which is then read. Devices seen before are kept in LibSPUtil under "mac_list".
 */
public class MacUtil {
    /**
     * Holds a JSON array of MacInfo, one entry per MAC, read and written under the MacUtil.class
     * lock.
     */
    private static final String KEY_MAC_LIST = "mac_list";
    /**
     * ARP rows whose probe got no answer show this address and are skipped.
     */
    private static final String EMPTY_MAC = "00:00:00:00:00:00";
    // Package-visible so a test can point it at a prepared table.
    static String arpPath = "/proc/net/arp";

    /**
     * Probes every other host of the Wi-Fi IP's subnet on a background thread, then posts a
     * MacEvent with this phone first and the devices found in the ARP table.
     */
    public static void startScan(Context context) {
        String ip = NetworkUtils.getWifiLocalIp(context);
        if (StringUtil.isEmpty(ip)) {
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // Upper-cased to match ARP addresses, which readArp also upper-cases.
        String selfMac = info.getMacAddress() == null ? "" : info.getMacAddress().toUpperCase();
        new Thread(() -> {
            String prefix = ip.substring(0, ip.lastIndexOf('.') + 1);
            // At most 16 probes run at once.
            ExecutorService pool = Executors.newFixedThreadPool(16);
            // Probes hosts 1 to 254, leaving out the network address (0) and the broadcast address
            // (255).
            for (int i = 1; i < 255; i++) {
                // This phone's own address is not probed.
                if (!ip.equals(prefix + i)) {
                    pool.execute(new UDPThread(prefix + i));
                }
            }
            pool.shutdown();
            try {
                // Waits at most 10 s. Probes still running are not stopped, and the table is read
                // anyway.
                pool.awaitTermination(10, TimeUnit.SECONDS);
                // Gives the last ARP replies time to arrive.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, but the scan still goes on to read the table.
                Thread.currentThread().interrupt();
            }

            // This phone is listed even when the ARP table cannot be read.
            MacInfo self = new MacInfo(ip, selfMac);
            self.setCompany(Build.MANUFACTURER);
            List<MacInfo> found = new ArrayList<>();
            found.add(self);
            found.addAll(readArp(prefix, ip));
            // The same lock as the static synchronized updateMac, so the two read-modify-write
            // passes over the stored list cannot overwrite each other.
            synchronized (MacUtil.class) {
                List<MacInfo> stored = loadMacs();
                for (MacInfo macInfo : found) {
                    MacInfo old = find(stored, macInfo.getMac());
                    // ARP entries carry no company, so a stored one is reused. The scan's own
                    // value wins when present, as for this phone.
                    if (old != null && StringUtil.isEmpty(macInfo.getCompany())) {
                        macInfo.setCompany(old.getCompany());
                    }
                    // known is worked out again on each scan and overwrites the stored value.
                    macInfo.setKnown(macInfo == self || old != null);
                    macInfo.setCustom(macInfo == self ? "本机" : old != null ? "已知设备" : "新设备");
                    if (old != null) {
                        // Removing before adding keeps one entry per MAC, ignoring case, and moves
                        // the device to the end.
                        stored.remove(old);
                    }
                    stored.add(macInfo);
                }
                saveMacs(stored);
            }
            // Posted from this background thread after saving, so subscribers need MAIN delivery
            // to touch views.
            EventBus.getDefault().post(new MacEvent(found));
        }).start();
    }

    /**
     * Stores the device (replacing an entry with the same MAC) so its company is known next time.
     */
    public static synchronized void updateMac(MacInfo macInfo) {
        List<MacInfo> stored = loadMacs();
        // A MAC match ignores case, so "aa:bb.." and "AA:BB.." replace each other.
        MacInfo old = find(stored, macInfo.getMac());
        if (old != null) {
            stored.remove(old);
        }
        stored.add(macInfo);
        saveMacs(stored);
    }

    /**
     * Reads complete entries of the subnet from the ARP table; columns are IP address, HW type,
     * Flags, HW address, Mask, Device.
     */
    private static List<MacInfo> readArp(String prefix, String selfIp) {
        List<MacInfo> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(arpPath))) {
            // The first line is the column header and is skipped.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                // Columns are separated by runs of spaces, so split on whitespace.
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 4 && parts[0].startsWith(prefix) && !parts[0].equals(selfIp)
                        && !"0x0".equals(parts[2]) && !EMPTY_MAC.equals(parts[3])) {
                    list.add(new MacInfo(parts[0], parts[3].toUpperCase()));
                }
            }
        } catch (IOException e) {
            // Newer Android versions do not let apps read the ARP table; only this phone is listed.
            e.printStackTrace();
        }
        return list;
    }

    private static MacInfo find(List<MacInfo> list, String mac) {
        for (MacInfo macInfo : list) {
            // Entries with a null MAC never match, and the first match wins.
            if (macInfo.getMac() != null && macInfo.getMac().equalsIgnoreCase(mac)) {
                return macInfo;
            }
        }
        return null;
    }

    private static List<MacInfo> loadMacs() {
        String json = LibSPUtil.getInstance().getString(KEY_MAC_LIST);
        if (StringUtil.isEmpty(json)) {
            return new ArrayList<>();
        }
        // Copied into an ArrayList because Arrays.asList is fixed-size and callers add and remove
        // entries.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, MacInfo[].class)));
    }

    private static void saveMacs(List<MacInfo> list) {
        LibSPUtil.getInstance().put(KEY_MAC_LIST, new Gson().toJson(list));
    }
}
