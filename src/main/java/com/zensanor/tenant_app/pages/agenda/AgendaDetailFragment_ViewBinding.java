/*
 * Binds the agenda detail fragment's WebView field to the wvDetail view of its inflated layout and
 * nulls it on unbind; onCreateView starts this through ButterKnife.bind.
 */
package com.zensanor.tenant_app.pages.agenda;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;

public class AgendaDetailFragment_ViewBinding implements Unbinder {
  private AgendaDetailFragment target;

  @UiThread
  public AgendaDetailFragment_ViewBinding(AgendaDetailFragment target, View source) {
    this.target = target;

    // Throws, naming mWebView, if wvDetail is missing or is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wvDetail, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaDetailFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
