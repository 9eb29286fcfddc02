package com.selsaria.speedTest.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smoothScrollToPosition glides slower than the default, so a list that
 * grows by one row a second follows its newest row calmly.
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made on each call, and startSmoothScroll replaces any scroll still
        // running.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            // The return value is milliseconds per pixel. At 480 dpi that is 100/480 ≈ 0.21 ms, so
            // 1000 px take about 208 ms.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The default is 25 ms per inch; 100 takes four times as long.
                return 100f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
