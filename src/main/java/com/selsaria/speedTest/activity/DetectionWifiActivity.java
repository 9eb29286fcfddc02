/*
 * Screen that samples the Wi-Fi signal level once per second and shows it on a dashboard view, as
 * an animated background colour and as a horizontal list that grows by one reading per tick. The
 * connected network's name is read once in initUI. initData sets the starting colour and starts a
 * Timer whose ticks run on the UI thread; onDestroy cancels it.
 */
package com.selsaria.speedTest.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.adapter.DetectionWifiAdapter;
import com.selsaria.speedTest.core.NetworkUtils;
import com.selsaria.speedTest.view.DashboardWifiView;
import com.selsaria.speedTest.view.SmoothScrollLayoutManager;
import com.selsaria.speedTest.view.SpacesDecoration;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.selsaria.tool.util.ad.AdBigInterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DetectionWifiActivity extends BaseActivity {

    /**
     * Opens the screen only when Wi-Fi is connected; otherwise it shows a toast asking the user to
     * connect first.
     */
    public static void lunch(BaseActivity context) {
        if (LibMiscUtils.isWifiConnected(context)) {

            Intent intent = new Intent();
            intent.setClass(context, DetectionWifiActivity.class);
            context.startActivity(intent);
        } else {
            context.showToast("请先连接WIFI");
        }
    }

    @BindView(R.id.content)
    RelativeLayout content;
    @BindView(R.id.sesameView)
    DashboardWifiView sesameView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.wifiName)
    TextView wifiName;

    private List<Integer> data = new ArrayList<>();
    private DetectionWifiAdapter adapter;

    @Override
    protected void initUI() {
        transparentStatusBar(R.id.top_view, false);
        setActionTitle("Wi-Fi信号检测");

        recyclerView.setLayoutManager(new SmoothScrollLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new DetectionWifiAdapter(activity, data, R.layout.item_detection_wifi);
        recyclerView.addItemDecoration(new SpacesDecoration(0, 10, 0, 0));
        recyclerView.setAdapter(adapter);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
        // The network name is read only once here, so it is not refreshed if the network changes
        // while the screen is open.
        wifiName.setText(NetworkUtils.getWifiName(activity));
        AdBigInterUtil.getJumpInter(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Orange starting background; the first tick animates it to the colour for the first
        // level.
        content.setBackgroundColor(0xFFFF5722);
        timer = new Timer();
        // Runs at once and then every 1000 ms on the Timer thread. Each tick hops to the UI thread
        // because it touches views and the adapter.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LibAppUtils.runOnUI(() -> {
                    // Unlike the SIM screen, the level is read synchronously, so every tick
                    // produces exactly one reading with no extra time check.
                    int level = NetworkUtils.getWifiLevel(activity);
                    sesameView.setSesameValues(level);
                    startColorChangeAnim(sesameView.getColors(level));
                    // Each reading is appended, the whole list is refreshed, and the list scrolls
                    // to the last index so the newest bar is visible.
                    data.add(level);
                    adapter.notifyDataSetChanged();
                    recyclerView.smoothScrollToPosition(data.size() - 1);
                });
            }
        }, 0, 1000);
    }

    /**
     * Created in initData and cancelled in onDestroy, which ends the repeating samples.
     */
    private Timer timer;
    public void startColorChangeAnim(int[] toColor) {
        // Animates the background through the given colours. ArgbEvaluator blends each channel, so
        // the transition stays between the two colours.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(content, "backgroundColor", toColor);
        objectAnimator.setDuration(1000);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_detection_wifi;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
