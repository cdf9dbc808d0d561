/*
 * Binds the wvDetail WebView from an inflated layout into AttendeeDetailFragment.mWebView and
 * clears that field again on unbind.
 */
package com.zensanor.tenant_app.pages.attendees;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;

public class AttendeeDetailFragment_ViewBinding implements Unbinder {
  private AttendeeDetailFragment target;

  @UiThread
  public AttendeeDetailFragment_ViewBinding(AttendeeDetailFragment target, View source) {
    this.target = target;

    // Throws if the layout has no wvDetail view or if it is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wvDetail, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendeeDetailFragment target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
