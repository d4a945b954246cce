/*
 * Looks up the FrameLayout with id fanhui and the WebView with id wb in the source view and stores
 * them on the SuperWebView target. unbind nulls both fields and throws if it is called a second
 * time.
 */
package com.dalnetro.messenger.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnetro.messenger.R;

public class SuperWebView_ViewBinding implements Unbinder {
  private SuperWebView target;

  public SuperWebView_ViewBinding(SuperWebView target, View source) {
    this.target = target;

    target.fanhui = Utils.findRequiredViewAsType(source, R.id.fanhui, "field 'fanhui'", FrameLayout.class);
    target.wb = Utils.findRequiredViewAsType(source, R.id.wb, "field 'wb'", WebView.class);
  }

  @Override
  public void unbind() {
    SuperWebView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fanhui = null;
    target.wb = null;
  }
}
