/*
 * Wires GDPRConsentFragment's annotated fields and click handlers to the views of an inflated
 * layout, and undoes that wiring on unbind. The constructor looks up each required view by id,
 * assigns it to the target's field, and installs debouncing click listeners that call onAccept or
 * onDecline. unbind nulls the fields, removes the listeners, and may run only once per binding.
 */
package com.zensanor.gdpr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zensanor.R;

public class GDPRConsentFragment_ViewBinding implements Unbinder {
  private GDPRConsentFragment target;

  private View acceptView;
  private View declineView;
  
  @UiThread
  public GDPRConsentFragment_ViewBinding(final GDPRConsentFragment target, View source) {
    this.target = target;
    
    // The required-view lookups throw if the id is missing from the layout or the view has the
    // wrong type. The description text names the field in that error.
    target.wvGDPR = Utils.findRequiredViewAsType(source, R.id.wvGDPR, "field 'wvGDPR'", WebView.class);
    View view = Utils.findRequiredView(source, R.id.btnAccept, "field 'btnAccept' and method 'onAccept'");
    target.btnAccept = Utils.castView(view, R.id.btnAccept, "field 'btnAccept'", Button.class);
    // The view is kept so unbind can remove its listener later.
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAccept();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDecline, "field 'btnDecline' and method 'onDecline'");
    target.btnDecline = Utils.castView(view, R.id.btnDecline, "field 'btnDecline'", Button.class);
    declineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDecline();
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind() {
    GDPRConsentFragment target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.wvGDPR = null;
    target.btnAccept = null;
    target.btnDecline = null;
    
    // Removing the listeners stops the anonymous classes, which capture target, from holding the
    // fragment after unbind.
    acceptView.setOnClickListener(null);
    acceptView = null;
    declineView.setOnClickListener(null);
    declineView = null;
  }
}
