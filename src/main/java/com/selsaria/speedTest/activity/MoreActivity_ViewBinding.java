/*
 * Connects MoreActivity's layout to its fields and click handler through Butterknife. The
 * constructor looks up each required view in the source hierarchy, stores three of them in the
 * activity's fields and attaches a listener to eight clickable views that passes the tapped view
 * to onViewClicked. Each clickable view is kept in its own field so unbind can detach its listener
 * later. unbind works once per instance and clears both the activity's fields and the held views.
 */
package com.selsaria.speedTest.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsaria.speedTest.R;

public class MoreActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; it is null after unbind, which marks the bindings as
   * cleared.
   */
  private MoreActivity target;

  /**
   * These views are held only so unbind can remove the listener from each clicked view.
   */
  private View viewAdSwitch;
  private View viewActSetUpdate;
  private View viewActSetGood;
  private View viewActSetAbout;
  private View viewActSetPrivacy;
  private View viewActSetService;
  private View viewActSetFb;
  private View viewActSetShare;

  /**
   * Uses the window's decor view as the search root, so every bound id must be present in the
   * activity's content.
   */
  public MoreActivity_ViewBinding(MoreActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public MoreActivity_ViewBinding(final MoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequired lookups throw if the id is missing from the layout or the view has another
    // type; the string names the field in that error.
    target.actSetUpdateNew = Utils.findRequiredViewAsType(source, R.id.act_set_update_new, "field 'actSetUpdateNew'", ImageView.class);
    target.actSetUpdateVersion = Utils.findRequiredViewAsType(source, R.id.act_set_update_version, "field 'actSetUpdateVersion'", TextView.class);
    // ad_switch is both a field and a click target, so it is found once, cast to ImageView and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.ad_switch, "field 'adSwitch' and method 'onViewClicked'");
    target.adSwitch = Utils.castView(view, R.id.ad_switch, "field 'adSwitch'", ImageView.class);
    viewAdSwitch = view;
    // The debouncing listener drops rapid repeat taps before onViewClicked sees them, and the view
    // it passes on lets the activity switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The other seven rows have no field of their own; they are looked up only to attach the same
    // forwarding listener.
    view = Utils.findRequiredView(source, R.id.act_set_update, "method 'onViewClicked'");
    viewActSetUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_set_good, "method 'onViewClicked'");
    viewActSetGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_set_about, "method 'onViewClicked'");
    viewActSetAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_set_privacy, "method 'onViewClicked'");
    viewActSetPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_set_service, "method 'onViewClicked'");
    viewActSetService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_set_fb, "method 'onViewClicked'");
    viewActSetFb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_set_share, "method 'onViewClicked'");
    viewActSetShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MoreActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the other steps, so this instance counts as unbound even if a later
    // step throws.
    this.target = null;

    target.actSetUpdateNew = null;
    target.actSetUpdateVersion = null;
    target.adSwitch = null;

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into the activity.
    viewAdSwitch.setOnClickListener(null);
    viewAdSwitch = null;
    viewActSetUpdate.setOnClickListener(null);
    viewActSetUpdate = null;
    viewActSetGood.setOnClickListener(null);
    viewActSetGood = null;
    viewActSetAbout.setOnClickListener(null);
    viewActSetAbout = null;
    viewActSetPrivacy.setOnClickListener(null);
    viewActSetPrivacy = null;
    viewActSetService.setOnClickListener(null);
    viewActSetService = null;
    viewActSetFb.setOnClickListener(null);
    viewActSetFb = null;
    viewActSetShare.setOnClickListener(null);
    viewActSetShare = null;
  }
}
