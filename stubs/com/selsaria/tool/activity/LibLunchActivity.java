// Stand-in for the maker's library splash base: user agreement, permissions, start-up params, splash ad stand-in.
package com.selsaria.tool.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.selsaria.tool.Interface.LibDialogClickListener;
import com.selsaria.tool.Interface.ParamInitListener;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.ad.AdSplashUtil;

/**
 * Flow: showProtocol -> (agreement dialog on the first run) -> permission request ->
 * initProtocol(listener) -> listener.init() -> adSplashUtil.initSplashAd() -> message 1 to
 * {@link #handler}. A "restart" start calls adSplashUtil.initSplashAd() directly.
 */
public abstract class LibLunchActivity extends LibActivity {

    private static final String AGREED = "lib_protocol_agreed";

    /**
     * Full-screen splash view, the whole content of the screen.
     */
    protected View bg;
    /**
     * Set by the subclass in initUI; gets message 1 when the splash ad is over.
     */
    protected Handler handler;
    /**
     * Intent extra "restart": started again from inside the app, no agreement or params.
     */
    protected boolean restart;
    protected AdSplashUtil adSplashUtil;

    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        restart = getIntent().getBooleanExtra("restart", false);
        adSplashUtil = new AdSplashUtil(() -> handler.sendEmptyMessage(1));
        initAdConfig();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView() {
        bg = new FrameLayout(this);
        return bg;
    }

    @Override
    protected int setContentLayout() {
        return 0;
    }

    @Override
    protected void initListener() {
    }

    /**
     * Applies the stored ad numbers; called once before initUI.
     */
    protected abstract void initAdConfig();

    /**
     * Loads the start-up params, then calls listener.init().
     */
    protected abstract void initProtocol(ParamInitListener listener);

    /**
     * Shows the user agreement unless it was agreed before, then requests permissions and goes on.
     *
     * @param disagreeListener run on "不同意"; null closes the screen
     */
    protected void showProtocol(Activity activity, String[] permissions, LibDialogClickListener disagreeListener) {
        this.permissions = permissions;
        if (LibSPUtil.getInstance().getBoolean(AGREED, false)) {
            requestPermissionsThenGoOn();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage("欢迎使用！请您仔细阅读《用户协议》和《隐私政策》。我们会申请手机状态、存储等权限，"
                        + "用于网络测速和保存测速记录。点击“同意”即表示您已阅读并同意上述协议。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    LibSPUtil.getInstance().put(AGREED, true);
                    requestPermissionsThenGoOn();
                })
                .setNegativeButton("不同意", (dialog, which) -> {
                    if (disagreeListener != null) {
                        disagreeListener.onClick();
                    } else {
                        finish();
                    }
                })
                .show();
    }

    private void requestPermissionsThenGoOn() {
        if (LibUIHelper.showPermissionDialog(this, permissions)) {
            goOn();
        }
    }

    /**
     * Goes on whatever the user granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        goOn();
    }

    private void goOn() {
        initProtocol(() -> adSplashUtil.initSplashAd());
    }
}
