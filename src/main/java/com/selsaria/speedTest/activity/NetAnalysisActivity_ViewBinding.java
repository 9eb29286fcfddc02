/*
 * Connects NetAnalysisActivity's layout to its thirteen view fields through Butterknife and routes
 * taps on the test button to the activity's no-argument onViewClicked. unbind clears every field,
 * removes the button's listener and works only once per instance.
 */
package com.selsaria.speedTest.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsaria.speedTest.R;

public class NetAnalysisActivity_ViewBinding implements Unbinder {
  private NetAnalysisActivity target;

  /**
   * Kept so unbind can remove the click listener from the test button.
   */
  private View viewTest;

  /**
   * Searches from the window's decor view, so the content layout must already be set.
   */
  public NetAnalysisActivity_ViewBinding(NetAnalysisActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public NetAnalysisActivity_ViewBinding(final NetAnalysisActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifiName, "field 'wifiName'", TextView.class);
    target.ip = Utils.findRequiredViewAsType(source, R.id.ip, "field 'ip'", TextView.class);
    target.localIp = Utils.findRequiredViewAsType(source, R.id.local_ip, "field 'localIp'", TextView.class);
    target.signal = Utils.findRequiredViewAsType(source, R.id.signal, "field 'signal'", TextView.class);
    // The test button is both a field and a click target, so it is found once, then cast and given
    // a listener.
    view = Utils.findRequiredView(source, R.id.test, "field 'test' and method 'onViewClicked'");
    target.test = Utils.castView(view, R.id.test, "field 'test'", Button.class);
    viewTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is dropped because the activity handles only this one button.
        target.onViewClicked();
      }
    });
    target.quality = Utils.findRequiredViewAsType(source, R.id.quality, "field 'quality'", TextView.class);
    target.ping = Utils.findRequiredViewAsType(source, R.id.ping, "field 'ping'", TextView.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", TextView.class);
    target.pingDescription = Utils.findRequiredViewAsType(source, R.id.pingDescription, "field 'pingDescription'", TextView.class);
    target.downloadDescription = Utils.findRequiredViewAsType(source, R.id.downloadDescription, "field 'downloadDescription'", TextView.class);
    target.band = Utils.findRequiredViewAsType(source, R.id.band, "field 'band'", TextView.class);
    target.upload = Utils.findRequiredViewAsType(source, R.id.upload, "field 'upload'", TextView.class);
  }

  @Override
  public void unbind() {
    NetAnalysisActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type = null;
    target.wifiName = null;
    target.ip = null;
    target.localIp = null;
    target.signal = null;
    target.test = null;
    target.quality = null;
    target.ping = null;
    target.download = null;
    target.pingDescription = null;
    target.downloadDescription = null;
    target.band = null;
    target.upload = null;

    // Detaching the listener keeps later taps from reaching the activity after unbinding.
    viewTest.setOnClickListener(null);
    viewTest = null;
  }
}
