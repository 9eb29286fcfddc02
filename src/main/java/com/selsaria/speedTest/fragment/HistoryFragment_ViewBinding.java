/*
 * Binds only HistoryFragment's action-bar button and routes its debounced clicks to onViewClicked.
 * unbind detaches that listener and throws if it is called a second time.
 */
package com.selsaria.speedTest.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsaria.speedTest.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  private View actionbarRightClickView;

  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.actionbar_right_btn, "method 'onViewClicked'");
    actionbarRightClickView = view;
    // The fragment has no bound view fields here, so the clicked view is dropped and only the call
    // is forwarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    actionbarRightClickView.setOnClickListener(null);
    actionbarRightClickView = null;
  }
}
