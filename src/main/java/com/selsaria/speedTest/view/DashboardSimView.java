package com.selsaria.speedTest.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selsaria.speedTest.core.NetworkUtils;

/**
 * Dashboard for the SIM signal, scaled from -120 dBm (none) to -50 dBm (excellent).
 */
public class DashboardSimView extends DashboardView {

    public DashboardSimView(Context context, AttributeSet attrs) {
        // The range -120..-50 gives the tick labels -120, -103, -85, -68 and -50.
        super(context, attrs, -120, -50);
    }

    @Override
    protected String getQuality(int level) {
        return NetworkUtils.getSimQuality(level);
    }
}
