// Stand-in for the maker's library UI helpers: toasts, AlertDialog dialogs, permissions, share, feedback.
package com.selsaria.tool.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selsaria.tool.Interface.LibDialogClickListener;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.activity.LibFeedBackActivity;
import com.selsaria.tool.bean.UpdateInfo;
import com.selsaria.tool.connect.LibHttp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LibUIHelper {

    /**
     * Request code of the "install unknown apps" settings screen; the app's onActivityResult
     * installs the downloaded APK on it.
     */
    private static final int REQUEST_INSTALL = 11111;
    private static final int REQUEST_PERMISSION = 10001;

    public static void showToast(String msg) {
        Toast.makeText(LibAppUtils.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Two-button dialog; title may be null, each listener may be null (the button then only closes).
     */
    public static void showTowButtonDialog(Activity activity, String title, String msg, String leftText, String rightText,
                                           LibDialogClickListener leftListener, LibDialogClickListener rightListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton(leftText, (dialog, which) -> {
                    if (leftListener != null) {
                        leftListener.onClick();
                    }
                })
                .setPositiveButton(rightText, (dialog, which) -> {
                    if (rightListener != null) {
                        rightListener.onClick();
                    }
                });
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * Offers the update; "立即更新" downloads the APK to <cache>/<plf>/download/<label>V<versionName>.apk
     * and installs it (asking first for the install permission, request code 11111).
     */
    public static void showUpdateDialog(Activity activity, UpdateInfo info) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 v" + info.getVersionName())
                .setMessage(info.getContent())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", (dialog, which) -> downloadApk(activity, info))
                .show();
    }

    private static void downloadApk(Activity activity, UpdateInfo info) {
        String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + "V" + info.getVersionName() + ".apk";
        File file = new File(LibMiscUtils.getDiskCachePath() + "/" + LibHelper.getPlf() + "/download/", name);
        showToast("正在下载新版本");
        TaskExecutor.executeTask(activity, () -> {
            try {
                LibHttp.download(info.getUrl(), file);
                LibAppUtils.runOnUI(() -> installApk(activity, file));
            } catch (IOException e) {
                LibAppUtils.runOnUI(() -> showToast("下载失败"));
            }
        });
    }

    private static void installApk(Activity activity, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQUEST_INSTALL);
        } else {
            LibMiscUtils.openAPKFile(activity, file.getPath());
        }
    }

    /**
     * Tells that the feature is for VIP members only.
     */
    public static void showUnLimitDialog(Activity activity, String feature) {
        new AlertDialog.Builder(activity)
                .setTitle("会员功能")
                .setMessage("「" + feature + "」为会员专享功能，登录并开通会员后即可使用")
                .setPositiveButton("知道了", null)
                .show();
    }

    /**
     * Requests the permissions not yet granted; the result comes to the activity's
     * onRequestPermissionsResult.
     *
     * @return true when all are already granted (nothing requested)
     */
    public static boolean showPermissionDialog(Activity activity, String[] permissions) {
        String[] missing = getMissing(activity, permissions);
        if (missing.length == 0) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing, REQUEST_PERMISSION);
        return false;
    }

    /**
     * As above; the result comes to the fragment's onRequestPermissionsResult.
     */
    @SuppressWarnings("deprecation")
    public static boolean showPermissionDialog(Fragment fragment, String[] permissions) {
        String[] missing = getMissing(fragment.requireContext(), permissions);
        if (missing.length == 0) {
            return true;
        }
        fragment.requestPermissions(missing, REQUEST_PERMISSION);
        return false;
    }

    private static String[] getMissing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /**
     * Shares title, text and link as plain text through the system chooser; the image link is not
     * sent (a text share carries no picture).
     */
    public static void share(Activity activity, String url, String title, String imageUrl, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * Customer service: opens the feedback form.
     */
    public static void feedBack(Activity activity) {
        LibFeedBackActivity.lunch(activity);
    }
}
