/*
 * Lets a computer fetch files over the local wifi. Once storage permission is confirmed, getData
 * shows the wifi name and a browser URL built from the device's local IP and Defaults.getPort(),
 * then starts the ServerRunner server. Without an IP it shows a retry prompt instead, and tvRetry
 * re-runs initData. The URL can be shared or copied. Back asks for confirmation while
 * ServerRunner.serverIsRunning, and onDestroy stops the server, so the server lives only as long
 * as this screen.
 */
package com.selsaria.speedTest.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.core.NetworkUtils;
import com.selsaria.speedTest.util.UIHelper;
import com.selsaria.speedTest.wifitransfer.Defaults;
import com.selsaria.speedTest.wifitransfer.ServerRunner;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.selsaria.tool.util.ad.AdBigInterUtil;

public class WifiTransferActivity extends BaseActivity {

    @BindView(R.id.mTvWifiIp)
    TextView mTvWifiIp;
    @BindView(R.id.tvRetry)
    TextView tvRetry;
    @BindView(R.id.mTvWifiName)
    TextView mTvWifiName;
    @BindView(R.id.msg2)
    LinearLayout msg2;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.copyLayout)
    LinearLayout copyLayout;


    /**
     * Local wifi IP from the last getData call; while it is empty or null, the send and copy
     * buttons do nothing.
     */
    private String wifiIp;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, WifiTransferActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected int setContentLayout() {
        return R.layout.act_wifi_transfer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initUI() {
        setActionTitle("WIFI传文件");
        setToolBar(R.color.app_theme, false);
        setStatusBar(R.color.app_theme, false);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
        AdBigInterUtil.getJumpInter(this);

    }

    @Override
    public void onRightTextClick(View v) {
        super.onRightTextClick(v);
    }


    @Override
    protected void initData() {
        // When showPermissionDialog returns false, getData is left to onRequestPermissionsResult.
        if (LibUIHelper.showPermissionDialog(this, UIHelper.getStorePerm())) {
            getData();
        }
    }

    private void getData() {
        String wifiName = NetworkUtils.getWifiName(activity);
        if (!TextUtils.isEmpty(wifiName)) {
            mTvWifiName.setText(wifiName);
        } else {
            mTvWifiName.setText("未知wifi");
        }

        wifiIp = NetworkUtils.getWifiLocalIp(activity);
        // With an IP, the address block and copy row are shown and retry is hidden; the else
        // branch is the exact mirror.
        if (!TextUtils.isEmpty(wifiIp)) {
            msg2.setVisibility(View.VISIBLE);
            copyLayout.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
            tvContent.setText("请在电脑浏览器的地址栏输入");
            mTvWifiIp.setVisibility(View.VISIBLE);
            mTvWifiIp.setText("http://" + NetworkUtils.getWifiLocalIp(activity) + ":" + Defaults.getPort());
            // The server starts only once an IP is found, so a later retry that finds one starts
            // it then.
            ServerRunner.startServer();
        } else {
            tvContent.setText("请开启wifi并重试");
            mTvWifiIp.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
            copyLayout.setVisibility(View.GONE);
            msg2.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // Leaving while the server runs needs confirmation, since finishing leads to onDestroy,
        // which stops it; cancel just dismisses the dialog.
        if (ServerRunner.serverIsRunning) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示").setMessage("确定要关闭？Wifi传文件将会中断！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            super.onBackPressed();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping here ties the server to this screen, whichever way it closes.
        ServerRunner.stopServer();
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.tvRetry, R.id.wifi_book_send, R.id.wifi_book_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvRetry:
                // Retry goes through initData, so the permission check runs again before getData.
                initData();
                break;
            case R.id.wifi_book_send:
                // Both actions need an IP; before one is found, taps are ignored.
                if (!StringUtil.isEmpty(wifiIp)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, "http://" + wifiIp + ":" + Defaults.getPort());
                    intent.setType("text/plain");
                    activity.startActivity(intent);
                }
                break;
            case R.id.wifi_book_copy:
                if (!StringUtil.isEmpty(wifiIp)) {
                    UIHelper.setClipboard(activity, "http://" + wifiIp + ":" + Defaults.getPort());
                    showToast("成功复制到粘贴板");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks storage permission directly instead of reading requestCode or grantResults, so
        // getData runs whenever it is now granted.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            getData();
        } else {
            Toast.makeText(activity, "请进入" + activity.getString(R.string.app_name) + "权限设置打开手机识别、储存权限", Toast.LENGTH_LONG)
                    .show();
        }
    }
}
