/*
 * Abstract base for the app's screens. It keeps a typed self-reference in activity for use in
 * callbacks and adapters. It also declares main-thread EventBus handlers for SpeedEvent and
 * MacEvent that do nothing unless a subclass overrides them.
 */
package com.selsaria.speedTest.activity;

import android.os.Bundle;

import com.selsaria.speedTest.bean.eventbus.MacEvent;
import com.selsaria.speedTest.bean.eventbus.SpeedEvent;
import com.selsaria.tool.activity.LibActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends LibActivity {

    protected BaseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so code that runs during that call already sees the
        // field set.
        activity = this;
        super.onCreate(savedInstanceState);
    }


    /**
     * Both handlers are empty, so events reach a screen only when a subclass overrides them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeedEvent(SpeedEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMacEvent(MacEvent event) {

    }
}
