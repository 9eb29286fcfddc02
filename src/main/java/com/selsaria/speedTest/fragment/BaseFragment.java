/*
 * Common base for the app's fragments: it keeps the host activity cast to BaseActivity and
 * declares empty main-thread EventBus handlers for speed and speed-type events, which subclasses
 * override to refresh their views.
 */
package com.selsaria.speedTest.fragment;

import android.os.Bundle;

import com.selsaria.speedTest.activity.BaseActivity;
import com.selsaria.speedTest.bean.eventbus.SpeedEvent;
import com.selsaria.speedTest.bean.eventbus.SpeedTypeEvent;
import com.selsaria.tool.fragment.LibFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends LibFragment {

    public BaseActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        activity = (BaseActivity) getActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeedEvent(SpeedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeedTypeEvent(SpeedTypeEvent event) {
    }
}
