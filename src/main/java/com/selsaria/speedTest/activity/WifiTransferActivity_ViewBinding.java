/*
 * Wires WifiTransferActivity through ButterKnife. It looks up six views by id and stores them in
 * the activity's fields, and it attaches debouncing click listeners on tvRetry, wifi_book_copy and
 * wifi_book_send that all forward to onViewClicked. The findRequired lookups fail on a missing or
 * wrongly typed view, so the layout must contain each id. unbind reverses all of this, clearing
 * fields and listeners.
 */
package com.selsaria.speedTest.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsaria.speedTest.R;

public class WifiTransferActivity_ViewBinding implements Unbinder {
  private WifiTransferActivity target;

  private View view1681;

  private View view1682;

  private View view1607;

  public WifiTransferActivity_ViewBinding(WifiTransferActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiTransferActivity_ViewBinding(final WifiTransferActivity target, View source) {
    this.target = target;

    View view;
    target.mTvWifiIp = Utils.findRequiredViewAsType(source, R.id.mTvWifiIp, "field 'mTvWifiIp'", TextView.class);
    // tvRetry is both a bound field and a click target, so its view is looked up once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.tvRetry, "field 'tvRetry' and method 'onViewClicked'");
    target.tvRetry = Utils.castView(view, R.id.tvRetry, "field 'tvRetry'", TextView.class);
    view1681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.mTvWifiName, "field 'mTvWifiName'", TextView.class);
    target.msg2 = Utils.findRequiredViewAsType(source, R.id.msg2, "field 'msg2'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.copyLayout = Utils.findRequiredViewAsType(source, R.id.copyLayout, "field 'copyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.wifi_book_copy, "method 'onViewClicked'");
    view1682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_book_send, "method 'onViewClicked'");
    view1607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target is nulled, and a
    // nulled target makes a second call throw.
    WifiTransferActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWifiIp = null;
    target.tvRetry = null;
    target.mTvWifiName = null;
    target.msg2 = null;
    target.tvContent = null;
    target.copyLayout = null;

    // Listeners are removed so the views stop holding references that call back into the activity.
    view1681.setOnClickListener(null);
    view1681 = null;
    view1682.setOnClickListener(null);
    view1682 = null;
    view1607.setOnClickListener(null);
    view1607 = null;
  }
}
