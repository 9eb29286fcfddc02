/*
 * Main screen. It hosts four fragments (speed, history, rank and find) in a CustomViewPager driven
 * by a BottomMenuView. On start it sets the overlay window type, loads a native ad, checks the
 * cached update info and starts FloatingService. When the user returns from the install-permission
 * screen with request 11111, it opens the downloaded update APK if the cached info still calls for
 * it.
 */
package com.selsaria.speedTest.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selsaria.speedTest.MyApplication;
import com.selsaria.speedTest.R;
import com.selsaria.speedTest.adapter.ViewPagerAdapter;
import com.selsaria.speedTest.fragment.FindFragment;
import com.selsaria.speedTest.fragment.HistoryFragment;
import com.selsaria.speedTest.fragment.RankFragment;
import com.selsaria.speedTest.fragment.SpeedFragment;
import com.selsaria.speedTest.service.FloatingService;
import com.selsaria.speedTest.util.Config;
import com.selsaria.speedTest.util.UIHelper;
import com.selsaria.speedTest.view.BottomMenuView;
import com.selsaria.speedTest.view.CustomViewPager;
import com.selsaria.tool.bean.UpdateInfo;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // Starts MainActivity through UIHelper with zoom-in and zoom-out animations.
        UIHelper.goTo(activity, intent, R.anim.screen_zoom_in, R.anim.screen_zoom_out);
    }

    private CustomViewPager viewPager;
    private ViewPagerAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private BottomMenuView bottomMenu;

    @Override
    protected void initUI() {
        setStatusBar(R.color.app_theme, false);
        // Sets MyApplication.windowsType to the overlay type that this Android version accepts.
        MyApplication.getInstance().initApp();

        // The order added here is the page order: 0 speed, 1 history, 2 rank, 3 find.
        // BottomMenuView follows that order once it is linked to the pager.
        fragments.add(new SpeedFragment());
        fragments.add(new HistoryFragment());
        fragments.add(new RankFragment());
        fragments.add(new FindFragment());

        bottomMenu = findViewById(R.id.bottomMenu);
        viewPager = findViewById(R.id.vp_horizontal_ntb);
        // With 4 pages and a limit of 4 pages on each side, no page is ever destroyed, so each
        // fragment keeps its state while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        bottomMenu.setViewPager(viewPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        adNativeUtil.loadNativeAd();
        checkUpdate();
        FloatingService.lunch(this);
    }

    private void checkUpdate() {
        // Reads the update JSON that LunchActivity.initProtocol saved. Nothing happens if the
        // string is empty or Gson returns null.
        String str = LibSPUtil.getInstance().getString("update_info");
        if (!StringUtil.isEmpty(str)) {
            Gson gson = new Gson();
            UpdateInfo updateInfo = gson.fromJson(str, UpdateInfo.class);
            if (updateInfo != null) {
                // Shows the dialog only for type 1 and a newer versionCode. For example, a stored
                // versionCode of 5 against an installed 3 shows it, while an equal 3 does not.
                if (updateInfo.getType() == 1 && updateInfo.getVersionCode() > LibMiscUtils.getVersionCode())
                    LibUIHelper.showUpdateDialog(activity, updateInfo);
            }
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_main;
    }

    @Override
    public void onBackPressed() {
        // Uses the base class's backPressed instead of the default back handling.
        backPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11111:
                    // Acts only if the user actually granted permission to install packages on the
                    // settings screen.
                    if (getPackageManager().canRequestPackageInstalls()) {
                        String str = LibSPUtil.getInstance().getString("update_info");
                        if (!StringUtil.isEmpty(str)) {
                            Gson gson = new Gson();
                            UpdateInfo updateInfo = gson.fromJson(str, UpdateInfo.class);
                            if (updateInfo != null) {
                                // Repeats the checks from checkUpdate, because the cached info is
                                // read again and may have changed since the dialog was shown.
                                if (updateInfo.getType() == 1 && updateInfo.getVersionCode() > LibMiscUtils.getVersionCode()) {
                                    // Builds the same file name the download is expected to use:
                                    // the app name, "V", the versionName and ".apk". For example,
                                    // versionName 2.0 gives the app name followed by V2.0.apk
                                    // under Config.DOWNLOAD_PATH.
                                    String fileName = MyApplication.getInstance().getResources().getString(R.string.app_name) + "V" + updateInfo.getVersionName() + ".apk";
                                    LibMiscUtils.openAPKFile(activity, Config.DOWNLOAD_PATH + fileName);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }
}
