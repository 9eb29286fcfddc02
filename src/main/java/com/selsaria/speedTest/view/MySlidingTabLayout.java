package com.selsaria.speedTest.view;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * The rankings tab strip: a FlycoTabLayout SlidingTabLayout bound to the pager with setViewPager.
 */
public class MySlidingTabLayout extends SlidingTabLayout {

    /**
     * This is the two-argument constructor, so the tab strip can be declared in a layout.
     */
    public MySlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
