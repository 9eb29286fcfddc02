/*
 * View binder for DetectionSimActivity. It looks up the content layout, dashboard view and
 * RecyclerView by id and assigns them to the activity's fields. unbind clears those fields once
 * and refuses a second call.
 */
package com.selsaria.speedTest.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.view.DashboardSimView;

public class DetectionSimActivity_ViewBinding implements Unbinder {
  private DetectionSimActivity target;

  public DetectionSimActivity_ViewBinding(DetectionSimActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public DetectionSimActivity_ViewBinding(DetectionSimActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type. The field
    // name in quotes appears in that error message.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.sesameView = Utils.findRequiredViewAsType(source, R.id.sesameView, "field 'sesameView'", DashboardSimView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DetectionSimActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.sesameView = null;
    target.recyclerView = null;
  }
}
