/*
 * Checks and requests the permission to draw overlay windows. From Android M on,
 * checkFloatPermission asks Settings.canDrawOverlays and calls the listener at once. On older
 * versions it tries to add an untouchable 0×0 CheckFloatView, and if adding throws it reports
 * false. openFloatPermission opens the overlay permission page, or the app's details page before
 * M, and shows a toast.
 */
package com.selsaria.speedTest.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.selsaria.speedTest.MyApplication;
import com.selsaria.speedTest.activity.BaseActivity;
import com.selsaria.speedTest.view.CheckFloatView;

public class PermissionUtil {


    /**
     * 检测是否开启悬浮窗口权限
     * 所有Android系统
     */
    public static void checkFloatPermission(CheckFloatListener checkFloatListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkFloatListener.getPermission(Settings.canDrawOverlays(MyApplication.getInstance()));
        } else {
            CheckFloatView checkFloatView = null;
            try {
                WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // Uses the same window type as the floating view, so the test add tries exactly
                // the kind of window that will later be shown.
                params.type = MyApplication.getInstance().windowsType;
                // 不可触摸，点击穿透
                params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                // 设置窗口参数
                params.width = 0;
                params.height = 0;
                checkFloatView = new CheckFloatView(MyApplication.getInstance(), wm, checkFloatListener);
                checkFloatView.requestFocus();
                wm.addView(checkFloatView, params);
            } catch (Exception e) {
                e.printStackTrace();
                // Reports false at once; when the add succeeds, the listener is handed to
                // CheckFloatView instead of being called here.
                checkFloatListener.getPermission(false);
                if (checkFloatView != null) {
                    checkFloatView.setHasCallBack(true);
                }
            }
        }

    }


    /**
     * 跳转打开悬浮窗
     */
    public static void openFloatPermission(BaseActivity baseActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 跳转到设置悬浮窗权限
            final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The package: URI opens the settings page for this app.
            final Uri uri = Uri.parse("package:" + baseActivity.getPackageName());
            intent.setData(uri);
            baseActivity.startActivity(intent);
        } else {
            // The overlay permission action exists only from M on, so older versions open the
            // app's details page.
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            final Uri uri = Uri.parse("package:" + baseActivity.getPackageName());
            intent.setData(uri);
            baseActivity.startActivity(intent);
        }
        Toast.makeText(baseActivity, "请打开悬浮窗权限", Toast.LENGTH_SHORT).show();
    }
}
