/*
 * Binds FindFragment's views and clicks through ButterKnife. The constructor looks up each
 * required view in the inflated layout, stores five of them in the fragment's fields, and attaches
 * debouncing click listeners that forward to the fragment's handlers. Each clickable view is also
 * kept in a private field so that unbind can detach its listener. unbind clears the fragment's
 * view fields and listeners and drops the target; a second call throws.
 */
package com.selsaria.speedTest.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.selsaria.speedTest.R;
import com.selsaria.speedTest.view.CustomViewPager;

public class FindFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and that null marks the binding as cleared.
     */
    private FindFragment target;

    /**
     * The clicked views are kept only so that unbind can remove their listeners.
     */
    private View gameClickView;
    private View toolClickView;
    private View findNetClickView;
    private View findWifiClickView;
    private View findMonitorClickView;
    private View findMacClickView;
    private View findDetectionWifiClickView;
    private View findDetectionPhoneClickView;
    private View actionbarRightClickView;

    public FindFragment_ViewBinding(FindFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // string names the field in that error message.
        target.floatCheck = Utils.findRequiredViewAsType(source, R.id.float_check, "field 'floatCheck'", ImageView.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
        // One local variable is reused for each clickable view in turn.
        View view;
        // game and tool are both fields and click targets, so the view is found once, cast for the
        // field, and then given a listener.
        view = Utils.findRequiredView(source, R.id.game, "field 'game' and method 'onViewClicked'");
        target.game = Utils.castView(view, R.id.game, "field 'game'", RelativeLayout.class);
        gameClickView = view;
        // DebouncingOnClickListener ignores repeat clicks in quick succession, so a fast double
        // tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so the fragment's switch can tell the entries
                // apart.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tool, "field 'tool' and method 'onViewClicked'");
        target.tool = Utils.castView(view, R.id.tool, "field 'tool'", RelativeLayout.class);
        toolClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These six entries and the action-bar button are click-only, so no fragment field is set
        // for them.
        view = Utils.findRequiredView(source, R.id.find_net, "method 'onViewClicked'");
        findNetClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.find_wifi, "method 'onViewClicked'");
        findWifiClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.find_monitor, "method 'onViewClicked'");
        findMonitorClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.find_mac, "method 'onViewClicked'");
        findMacClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.find_detection_wifi, "method 'onViewClicked'");
        findDetectionWifiClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.find_detection_phone, "method 'onViewClicked'");
        findDetectionPhoneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.actionbar_right_btn, "method 'onViewClicked'");
        actionbarRightClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The action-bar button calls the no-argument overload, which opens MoreActivity.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FindFragment target = this.target;
        // Guards against a second unbind; this.target doubles as the bound flag.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fragment's view fields so it holds no views once the layout is gone.
        target.floatCheck = null;
        target.slidingTabLayout = null;
        target.viewPager = null;
        target.game = null;
        target.tool = null;

        // Each listener is removed before its reference is dropped, so the view no longer points
        // back at the fragment.
        gameClickView.setOnClickListener(null);
        gameClickView = null;
        toolClickView.setOnClickListener(null);
        toolClickView = null;
        findNetClickView.setOnClickListener(null);
        findNetClickView = null;
        findWifiClickView.setOnClickListener(null);
        findWifiClickView = null;
        findMonitorClickView.setOnClickListener(null);
        findMonitorClickView = null;
        findMacClickView.setOnClickListener(null);
        findMacClickView = null;
        findDetectionWifiClickView.setOnClickListener(null);
        findDetectionWifiClickView = null;
        findDetectionPhoneClickView.setOnClickListener(null);
        findDetectionPhoneClickView = null;
        actionbarRightClickView.setOnClickListener(null);
        actionbarRightClickView = null;
    }
}
