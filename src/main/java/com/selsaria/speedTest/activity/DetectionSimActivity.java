/*
 * Screen that samples the SIM signal level once per second and shows it three ways. A dashboard
 * view displays the value, the background animates to matching colours, and a horizontal list
 * scrolls to the newest reading. initUI builds the list and adapter, initData starts a Timer whose
 * ticks move onto the UI thread and ask NetworkUtils for the level, and onDestroy cancels the
 * timer.
 */
package com.selsaria.speedTest.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.adapter.DetectionSimAdapter;
import com.selsaria.speedTest.core.NetworkUtils;
import com.selsaria.speedTest.view.DashboardSimView;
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

public class DetectionSimActivity extends BaseActivity {

    /**
     * Opens the screen only when a SIM card is present; otherwise it shows a toast asking the user
     * to insert one.
     */
    public static void lunch(BaseActivity context) {
        if (LibMiscUtils.hasSimCard(context)) {

            Intent intent = new Intent();
            intent.setClass(context, DetectionSimActivity.class);
            context.startActivity(intent);
        } else {
            context.showToast("请先插入SIM卡");
        }
    }

    @BindView(R.id.content)
    RelativeLayout content;
    @BindView(R.id.sesameView)
    DashboardSimView sesameView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<Integer> data = new ArrayList<>();
    private DetectionSimAdapter adapter;

    @Override
    protected void initUI() {
        transparentStatusBar(R.id.top_view, false);
        setActionTitle("手机信号检测");

        // Horizontal list; each reading becomes one item, oldest on the left.
        recyclerView.setLayoutManager(new SmoothScrollLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new DetectionSimAdapter(activity, data, R.layout.item_detection_wifi);
        // Adds 10 of spacing to one side of every item through SpacesDecoration.
        recyclerView.addItemDecoration(new SpacesDecoration(0, 10, 0, 0));
        recyclerView.setAdapter(adapter);
        // Orange starting background, shown until the first colour animation replaces it.
        content.setBackgroundColor(0xFFFF5722);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
        AdBigInterUtil.getJumpInter(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        // Fires at once and then every 1000 ms on the Timer's own thread. Each tick therefore
        // moves to the UI thread before touching views.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LibAppUtils.runOnUI(() -> {
                    NetworkUtils.getSimLevel(activity, (level) -> {
                        // Only take a new reading once per second
                        if(System.currentTimeMillis()-lastTime>1000){
                            // lastTime starts at 0, so the first callback always passes the check.
                            // For example, a callback 400 ms after an accepted reading is dropped,
                            // while one 1100 ms later is taken.
                            sesameView.setSesameValues(level);
                            startColorChangeAnim(sesameView.getColors(level));
                            // Each accepted reading is appended. The whole list is refreshed and
                            // scrolled to the last index, so the newest bar stays in view.
                            data.add(level);
                            adapter.notifyDataSetChanged();
                            recyclerView.smoothScrollToPosition(data.size() - 1);
                            lastTime=System.currentTimeMillis();
                        }
                    });
                });
            }
        }, 0, 1000);
    }

    /**
     * Created in initData and cancelled in onDestroy, which stops further ticks once the screen is
     * gone.
     */
    private Timer timer;
    /**
     * Time in milliseconds of the last reading that was shown; it throttles the callbacks in
     * initData.
     */
    private long lastTime;
    public void startColorChangeAnim(int[] toColor) {
        // Animates content's backgroundColor through the colours in toColor. If the array holds
        // one colour, the animation starts from the current background.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(content, "backgroundColor", toColor);
        objectAnimator.setDuration(1000);
        // ArgbEvaluator blends each colour channel separately. Plain int interpolation would pass
        // through unrelated colours.
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_detection_sim;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating task, so no tick reaches views after destroy.
        timer.cancel();
    }
}
