/*
 * Builds the discovery screen: a three-tab pager that picks the speed unit, a switch for a
 * floating speed monitor, and entries that open other tool screens. The selected tab index is
 * saved under "speed_style" and announced with a SpeedTypeEvent, so subscribed views can redraw in
 * the new unit. The "speed_float" preference drives the switch icon: setSpeedFloat repaints it
 * after each change, and the permission checks can reset the preference to false. ButterKnife
 * attaches the views and click handlers through FindFragment_ViewBinding.
 */
package com.selsaria.speedTest.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.selsaria.speedTest.R;
import com.selsaria.speedTest.activity.DetectionSimActivity;
import com.selsaria.speedTest.activity.DetectionWifiActivity;
import com.selsaria.speedTest.activity.MoreActivity;
import com.selsaria.speedTest.activity.NetAnalysisActivity;
import com.selsaria.speedTest.activity.RouterActivity;
import com.selsaria.speedTest.activity.WifiTransferActivity;
import com.selsaria.speedTest.adapter.ViewPagerAdapter;
import com.selsaria.speedTest.bean.eventbus.SpeedTypeEvent;
import com.selsaria.speedTest.service.FloatingService;
import com.selsaria.speedTest.service.PermissionUtil;
import com.selsaria.speedTest.view.CustomViewPager;
import com.selsaria.tool.activity.RecommendActivity;
import com.selsaria.tool.game.LibGameActivity;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.selsaria.tool.util.ad.LibAdHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FindFragment extends BaseFragment {
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    /**
     * Tab titles. Index i matches pager page i, so this order fixes the meaning of the stored
     * speed_style value (0 = Mbps, 1 = MB/s, 2 = KB/s).
     */
    private final String[] formats = {"Mbps", "MB/s", "KB/s"};
    private ViewPagerAdapter adapter;
    /**
     * Every page is empty, so the pager only acts as a tab selector.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    @BindView(R.id.float_check)
    ImageView floatCheck;
    @BindView(R.id.game)
    RelativeLayout game;
    @BindView(R.id.tool)
    RelativeLayout tool;

    @Override
    protected void initUI(View view) {
        mFragments.add(new EmptyFragment());
        mFragments.add(new EmptyFragment());
        mFragments.add(new EmptyFragment());
        adapter = new ViewPagerAdapter(getChildFragmentManager(), mFragments);
        viewPager.setAdapter(adapter);
        // The limit equals the page count (3), so no page is destroyed when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(mFragments.size());
        slidingTabLayout.setViewPager(viewPager, formats);
        // Restores the last chosen unit. With no saved value, page 0 (Mbps) is shown.
        viewPager.setCurrentItem(LibSPUtil.getInstance().getInt("speed_style", 0));

        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, view);
        // Library flags decide whether the tool and game entries show; when isVerify returns true,
        // the game entry is GONE.
        tool.setVisibility(LibMiscUtils.goneTool() ? View.GONE : View.VISIBLE);
        game.setVisibility(LibAdHelper.getInstance().isVerify() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initListener(View view) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index is stored before the event is posted, so subscribers that read
                // speed_style see the new value.
                LibSPUtil.getInstance().put("speed_style", position);
                EventBus.getDefault().post(new SpeedTypeEvent());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // If the overlay permission is missing, the stored flag is reset to false so the switch
        // does not show on without it. The icon is repainted in both cases.
        PermissionUtil.checkFloatPermission(granted -> {
            if (!granted) {
                LibSPUtil.getInstance().put("speed_float", false);
            }
            setSpeedFloat();
        });
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fg_find;
    }

    /**
     * One handler serves eight views, and the switch on the view id picks what to open.
     */
    @OnClick({R.id.find_detection_phone, R.id.find_detection_wifi, R.id.find_mac, R.id.tool, R.id.game, R.id.find_monitor, R.id.find_wifi, R.id.find_net})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.find_detection_phone:
                DetectionSimActivity.lunch(activity);
                break;
            case R.id.find_detection_wifi:
                DetectionWifiActivity.lunch(activity);
                break;
            case R.id.find_mac:
                RouterActivity.lunch(activity);
                break;
            case R.id.tool:
                RecommendActivity.lunch(activity);
                break;
            case R.id.game:
                LibGameActivity.lunch(activity, false);
                break;
            case R.id.find_monitor:
                // find_monitor toggles the overlay. Turning it off needs no permission check;
                // turning it on first requires the overlay permission.
                if (LibSPUtil.getInstance().getBoolean("speed_float", false)) {
                    LibSPUtil.getInstance().put("speed_float", false);
                    FloatingService.getInstance().destroyFloatView();
                    setSpeedFloat();
                } else {
                    PermissionUtil.checkFloatPermission(granted -> {
                        if (granted) {
                            LibSPUtil.getInstance().put("speed_float", true);
                            FloatingService.getInstance().createFloatView();
                            setSpeedFloat();
                        } else {
                            // Permission denied: open the settings screen. The flag stays false,
                            // so a later tap checks the permission again.
                            PermissionUtil.openFloatPermission(activity);
                        }
                    });
                }
                break;
            case R.id.find_wifi:
                WifiTransferActivity.lunch(activity);
                break;
            case R.id.find_net:
                NetAnalysisActivity.lunch(activity);
                break;
        }
    }

    @OnClick(R.id.actionbar_right_btn)
    public void onViewClicked() {
        MoreActivity.lunch(activity);
    }

    /**
     * Reads speed_float, defaulting to false, and shows the on or off drawable to match.
     */
    private void setSpeedFloat() {
        if (LibSPUtil.getInstance().getBoolean("speed_float", false)) {
            floatCheck.setBackgroundResource(R.drawable.icon_switch_on);
        } else {
            floatCheck.setBackgroundResource(R.drawable.icon_switch_off);
        }
    }
}
