/*
 * Links a BellyBarFragment to the views in its layout: the constructor finds the grid and the
 * background container by id and stores them in the fragment's fields, and unbind drops them so
 * the fragment no longer holds the view tree.
 */
package com.zensanor.tenant_app.dashboard.bellyBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;

public class BellyBarFragment_ViewBinding implements Unbinder {
  private BellyBarFragment target;

  @UiThread
  public BellyBarFragment_ViewBinding(BellyBarFragment target, View source) {
    this.target = target;

    target.rvBellyBar = Utils.findRequiredViewAsType(source, R.id.rvBellyBar, "field 'rvBellyBar'", RecyclerView.class);
    target.bellyBarView = Utils.findRequiredViewAsType(source, R.id.bellyBarView, "field 'bellyBarView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BellyBarFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBellyBar = null;
    target.bellyBarView = null;
  }
}
