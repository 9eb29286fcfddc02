/*
 * View binder for DetectionWifiActivity. It looks up the content layout, dashboard view,
 * RecyclerView and Wi-Fi name label by id and assigns them to the activity's fields. unbind clears
 * all four fields and throws if it is called a second time.
 */
package com.selsaria.speedTest.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.view.DashboardWifiView;

public class DetectionWifiActivity_ViewBinding implements Unbinder {
  private DetectionWifiActivity target;

  public DetectionWifiActivity_ViewBinding(DetectionWifiActivity target) {
    // Uses the window's decor view as the search root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public DetectionWifiActivity_ViewBinding(DetectionWifiActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.sesameView = Utils.findRequiredViewAsType(source, R.id.sesameView, "field 'sesameView'", DashboardWifiView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Like the other lookups, this one fails with the quoted field name when the id is absent or
    // the view has the wrong type.
    target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifiName, "field 'wifiName'", TextView.class);
  }

  @Override
  public void unbind() {
    DetectionWifiActivity target = this.target;
    // target is cleared on the first unbind, so a repeated call is detected here and rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.sesameView = null;
    target.recyclerView = null;
    target.wifiName = null;
  }
}
