/*
 * Fills RankFragment's tab layout and pager fields from the inflated view and clears them on
 * unbind; there are no click bindings. A missing view or a wrong type throws during lookup, and a
 * second unbind throws IllegalStateException.
 */
package com.selsaria.speedTest.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.view.MySlidingTabLayout;

public class RankFragment_ViewBinding implements Unbinder {
  private RankFragment target;

  public RankFragment_ViewBinding(RankFragment target, View source) {
    this.target = target;

    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", MySlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingTabLayout = null;
    target.viewPager = null;
  }
}
