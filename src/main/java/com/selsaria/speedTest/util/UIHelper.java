package com.selsaria.speedTest.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.appcompat.app.AlertDialog;

import com.selsaria.tool.util.LibConfig;
import com.selsaria.tool.util.LibSPUtil;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Static helpers for navigation, permissions, dialogs, the clipboard and screen metrics, plus the
 * device location lookup.
 */
public class UIHelper {

    public interface OnDialogClickListener {
        void onClick();
    }

    /**
     * Starts the activity with the given enter and exit animations.
     */
    public static void goTo(Activity activity, Intent intent, int enterAnim, int exitAnim) {
        activity.startActivity(intent);
        // Must follow startActivity; it sets the animations of the transition just started.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Permissions asked for after the user agreement: phone state (mobile network type) and
     * storage.
     */
    public static String[] getPermList() {
        // A new array on each call, so callers may change it.
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Location permissions; Android gives the Wi-Fi name only with them.
     */
    public static String[] getLocationPerm() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static String[] getStorePerm() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * Looks up this device's location by its address (GET /ip) in the background and stores city,
     * province, latitude and longitude in LibSPUtil. A failed request leaves the stored values.
     */
    public static void getIP() {
        new Thread(() -> {
            try {
                JSONObject json = getIpInfo();
                // optString gives "" for a missing key, so a reply without city replaces the
                // stored city with an empty string.
                LibSPUtil.getInstance().put("city", json.optString("city"));
                LibSPUtil.getInstance().put("province", json.optString("province"));
                // A missing or non-numeric lat or lon is stored as 0.
                LibSPUtil.getInstance().put("latitude", json.optDouble("lat", 0));
                LibSPUtil.getInstance().put("longitude", json.optDouble("lon", 0));
            } catch (Exception e) {
                // The request and the parsing both finish before the first put, so their failure
                // changes nothing.
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * GET /ip: this device's address as the server sees it, with its location. Blocks; call it off
     * the UI thread.
     */
    public static JSONObject getIpInfo() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(LibConfig.getServerUrl() + "/ip").openConnection();
        // 5 s each for connecting and reading, separate from Config.SPEED_TIME_OUT.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            return new JSONObject(FileUtils.readText(conn.getInputStream()));
        } finally {
            // Disconnects even when reading or parsing the JSON fails.
            conn.disconnect();
        }
    }

    /**
     * Dialog with an optional title, a message and two buttons; a null listener only closes it.
     */
    public static void showTowButtonDialog(Activity activity, String title, String message, String leftText,
                                           String rightText, OnDialogClickListener leftListener,
                                           OnDialogClickListener rightListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Without a title the dialog shows no title area.
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message)
                .setNegativeButton(leftText, (dialog, which) -> {
                    dialog.dismiss();
                    if (leftListener != null) {
                        leftListener.onClick();
                    }
                })
                .setPositiveButton(rightText, (dialog, which) -> {
                    dialog.dismiss();
                    if (rightListener != null) {
                        rightListener.onClick();
                    }
                });
        builder.create().show();
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static int dipToPx(int dip) {
        // Rounds to the nearest pixel, e.g. 10 dip at density 2.75 is 27.5 + 0.5 = 28 px; uses the
        // system density, not a context's.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenPixWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenPixHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Screen density in dpi.
     */
    public static int getScreenDensity() {
        // Read from the system resources, not from a context.
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
