package com.selsaria.speedTest.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.selsaria.speedTest.Interface.IpCallBack;
import com.selsaria.speedTest.Interface.SimLevelCallback;
import com.selsaria.speedTest.util.UIHelper;
import com.selsaria.tool.util.LibAppUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts read from the system services. Network status codes: 0 no connection, 1 Wi-Fi,
 * 2/3/4/5 mobile 2G/3G/4G/5G, 6 another connection (mobile of unknown generation, Ethernet...).
 */
public class NetworkUtils {

    private static final int NET_NONE = 0;
    private static final int NET_WIFI = 1;
    private static final int NET_2G = 2;
    private static final int NET_3G = 3;
    private static final int NET_4G = 4;
    private static final int NET_5G = 5;
    private static final int NET_OTHER = 6;

    /**
     * Returns the status code of the active connection (see the class comment).
     */
    public static int getNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From M on, the capabilities of the active network are used; before that, NetworkInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            // No active network or no capabilities counts as no connection.
            if (caps == null) {
                return NET_NONE;
            }
            // Wi-Fi is checked before cellular, so a network with both transports counts as Wi-Fi.
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return NET_WIFI;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return getMobileStatus(context);
            }
            // For example, Ethernet.
            return NET_OTHER;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return getMobileStatus(context);
        }
        return NET_OTHER;
    }

    /**
     * Maps the data network type of the SIM to a generation code. Reading it needs
     * READ_PHONE_STATE on newer releases; without it the generation is unknown.
     */
    private static int getMobileStatus(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type;
        try {
            // getDataNetworkType from N on, getNetworkType before.
            type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? tm.getDataNetworkType() : tm.getNetworkType();
        } catch (SecurityException e) {
            // Without the phone-state permission the generation is unknown, so this returns 6
            // instead of failing.
            return NET_OTHER;
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NET_4G;
            // Only a reported data type of NR counts as 5G.
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_5G;
            default:
                // Unknown types and any type not listed here give 6.
                return NET_OTHER;
        }
    }

    /**
     * Label of a status code: "WIFI", "2G".."5G", "无网络" for 0 and "未知" otherwise.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case NET_NONE:
                return "无网络";
            case NET_WIFI:
                return "WIFI";
            case NET_2G:
                return "2G";
            case NET_3G:
                return "3G";
            case NET_4G:
                return "4G";
            case NET_5G:
                return "5G";
            default:
                // 6 and any other code fall here.
                return "未知";
        }
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo();
    }

    /**
     * SSID of the connected Wi-Fi without quotes; empty when it is unknown (no Wi-Fi, or no
     * location permission).
     */
    public static String getWifiName(Context context) {
        String ssid = getWifiInfo(context).getSSID();
        // "<unknown ssid>" is what the system reports when the SSID is hidden from the app.
        if (ssid == null || ssid.equals("<unknown ssid>")) {
            return "";
        }
        // The length check keeps a lone quote character from being cut to an invalid range.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * IPv4 address of this device on the Wi-Fi network; empty when Wi-Fi has no address.
     */
    public static String getWifiLocalIp(Context context) {
        int ip = getWifiInfo(context).getIpAddress();
        // 0 means Wi-Fi has no address.
        if (ip == 0) {
            return "";
        }
        // The int holds the lowest byte first: 0x2501A8C0 gives 192.168.1.37.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * Wi-Fi signal strength (RSSI) in dBm.
     */
    public static int getWifiLevel(Context context) {
        return getWifiInfo(context).getRssi();
    }

    public static String getWifiQuality(int rssi) {
        // The bounds belong to the better grade: -55 is "优秀", -60 "良好", -80 "一般" and -81 "较差".
        if (rssi >= -55) {
            return "优秀";
        } else if (rssi >= -67) {
            return "良好";
        } else if (rssi >= -80) {
            return "一般";
        } else {
            return "较差";
        }
    }

    /**
     * Public address of this device as the server sees it, from GET /ip; the callback gets it on
     * the UI thread, or an empty string when the request fails.
     */
    public static void getWifiIp(Context context, IpCallBack callBack) {
        new Thread(() -> {
            String ip = "";
            try {
                // optString gives "" when the reply has no ip field, the same as a failed request.
                ip = UIHelper.getIpInfo().optString("ip");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = ip;
            LibAppUtils.runOnUI(() -> callBack.onResult(result));
        }).start();
    }

    /**
     * First IPv4 address of an active, non-loopback network interface; empty when there is none.
     */
    public static String getLocalIp() {
        try {
            // Interfaces come in the system's order, so with Wi-Fi and mobile data both up, either
            // address may come first.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Name of the SIM's operator, e.g. "中国移动"; empty without a SIM.
     */
    public static String getSimCompany(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm.getSimOperatorName();
        // A null operator name becomes "", so callers never get null.
        return name == null ? "" : name;
    }

    /**
     * Mobile signal strength in dBm, given to the callback on the calling (UI) thread. Nothing is
     * delivered while the strength is not known.
     */
    public static void getSimLevel(Context context, SimLevelCallback levelCallback) {
        // The listener is built on the calling thread and needs that thread's Looper, so call this
        // from the UI thread.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // From P on, the current strength can be read directly. It may be null, in which case the
        // listener is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SignalStrength strength = tm.getSignalStrength();
            if (strength != null) {
                deliverSimLevel(strength, levelCallback);
                return;
            }
        }
        // The system reports the current strength to a new listener; one report is enough.
        tm.listen(new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // Unregisters before delivering, so this listener reports at most once.
                tm.listen(this, PhoneStateListener.LISTEN_NONE);
                deliverSimLevel(signalStrength, levelCallback);
            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    private static void deliverSimLevel(SignalStrength strength, SimLevelCallback callback) {
        // UNAVAILABLE marks "no value" and is never delivered.
        int dbm = CellInfo.UNAVAILABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Takes the first cell that has a value, in the order the system lists them.
            for (CellSignalStrength cell : strength.getCellSignalStrengths()) {
                if (cell.getDbm() != CellInfo.UNAVAILABLE) {
                    dbm = cell.getDbm();
                    break;
                }
            }
        } else if (strength.isGsm()) {
            // GSM strength is given in ASU (0..31, 99 unknown): dBm = 2 * ASU - 113.
            int asu = strength.getGsmSignalStrength();
            if (asu != 99) {
                // For example, ASU 20 gives -73 dBm and ASU 0 gives -113.
                dbm = 2 * asu - 113;
            }
        } else {
            dbm = strength.getCdmaDbm();
        }
        // When no value is found, nothing is delivered and the callback is never called.
        if (dbm != CellInfo.UNAVAILABLE) {
            callback.onResult(dbm);
        }
    }

    public static String getSimQuality(int dbm) {
        // The bounds belong to the better grade: -85 is "优秀", -90 "良好", -105 "一般" and -106 "较差".
        if (dbm >= -85) {
            return "优秀";
        } else if (dbm >= -95) {
            return "良好";
        } else if (dbm >= -105) {
            return "一般";
        } else {
            return "较差";
        }
    }
}
