package com.selsaria.speedTest.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selsaria.speedTest.core.NetworkUtils;

/**
 * Dashboard for the Wi-Fi signal (RSSI), scaled from -100 dBm (none) to -30 dBm (excellent).
 */
public class DashboardWifiView extends DashboardView {

    public DashboardWifiView(Context context, AttributeSet attrs) {
        // The lower bound comes first: -100 dBm is the weakest end of the dial and -30 the
        // strongest.
        super(context, attrs, -100, -30);
    }

    @Override
    protected String getQuality(int level) {
        return NetworkUtils.getWifiQuality(level);
    }
}
