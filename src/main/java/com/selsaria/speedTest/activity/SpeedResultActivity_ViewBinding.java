/*
 * Connects the close and rank views of SpeedResultActivity to its onViewClicked handler through
 * ButterKnife. It uses debouncing listeners that ignore rapid repeat taps, and unbind detaches
 * both.
 */
package com.selsaria.speedTest.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsaria.speedTest.R;

public class SpeedResultActivity_ViewBinding implements Unbinder {
  private SpeedResultActivity target;

  private View view1767;

  private View view19a6;

  /**
   * Binds against the window's decor view, so the content layout must already be set.
   */
  public SpeedResultActivity_ViewBinding(SpeedResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpeedResultActivity_ViewBinding(final SpeedResultActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view1767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank, "method 'onViewClicked'");
    view19a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view1767.setOnClickListener(null);
    view1767 = null;
    view19a6.setOnClickListener(null);
    view19a6 = null;
  }
}
