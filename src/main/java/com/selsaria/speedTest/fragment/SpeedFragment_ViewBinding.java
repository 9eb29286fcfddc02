/*
 * Binds the fragment's two @BindView fields and clears them again. The constructor finds each view
 * by id in the source view and requires it to exist with the given type. unbind() nulls both
 * fields and the target.
 */
package com.selsaria.speedTest.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsaria.speedTest.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SpeedFragment_ViewBinding implements Unbinder {
  private SpeedFragment target;

  public SpeedFragment_ViewBinding(SpeedFragment target, View source) {
    this.target = target;

    target.layoutMsg = Utils.findRequiredViewAsType(source, R.id.layout_msg, "field 'layoutMsg'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    SpeedFragment target = this.target;
    // A second unbind() fails here because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMsg = null;
    target.loadingView = null;
  }
}
