/*
 * Butter Knife binding for RankUserFragment. The constructor finds the required SwipeRecyclerView
 * with id recyclerView in source and assigns it to the fragment's field. unbind later clears that
 * field and drops the stored target.
 */
package com.selsaria.speedTest.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsaria.speedTest.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Binds only the ranking list; no click handlers.
 */
public class RankUserFragment_ViewBinding implements Unbinder {
  private RankUserFragment target;

  public RankUserFragment_ViewBinding(RankUserFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    RankUserFragment target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
