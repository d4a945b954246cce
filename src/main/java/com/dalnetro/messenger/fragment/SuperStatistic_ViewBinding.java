/*
 * Finds the pie view and the click count text in the fragment's inflated layout and stores them in
 * its pvContent and tvClickCount fields. unbind nulls both fields and drops the target.
 */
package com.dalnetro.messenger.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnetro.messenger.R;
import com.dalnetro.messenger.view.SuperPieView;

public class SuperStatistic_ViewBinding implements Unbinder {
  private SuperStatistic target;

  public SuperStatistic_ViewBinding(SuperStatistic target, View source) {
    this.target = target;

    target.pvContent = Utils.findRequiredViewAsType(source, R.id.pv_content, "field 'pvContent'", SuperPieView.class);
    target.tvClickCount = Utils.findRequiredViewAsType(source, R.id.tv_click_count, "field 'tvClickCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SuperStatistic target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvContent = null;
    target.tvClickCount = null;
  }
}
