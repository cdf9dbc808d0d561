/*
 * Connects a QuickLinksFragment to its layout: the constructor finds the quick-link grid, progress
 * bar, bottom container, featured image and belly bar slot by id and assigns them to the
 * fragment's fields, and unbind sets those fields back to null.
 */
package com.zensanor.tenant_app.dashboard.quickLinks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;

public class QuickLinksFragment_ViewBinding implements Unbinder {
  private QuickLinksFragment target;

  @UiThread
  public QuickLinksFragment_ViewBinding(QuickLinksFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw with the field named in the
    // message, so the layout must contain all five views.
    target.rvQuickLinks = Utils.findRequiredViewAsType(source, R.id.rvQuickLinks, "field 'rvQuickLinks'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottomContainer, "field 'bottomContainer'", ConstraintLayout.class);
    target.ivFeatureImage = Utils.findRequiredViewAsType(source, R.id.ivFeatureImage, "field 'ivFeatureImage'", ImageView.class);
    target.flBellyBar = Utils.findRequiredViewAsType(source, R.id.bellyBar, "field 'flBellyBar'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickLinksFragment target = this.target;
    // Only the first unbind clears the fields; a second one finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvQuickLinks = null;
    target.mProgressBar = null;
    target.bottomContainer = null;
    target.ivFeatureImage = null;
    target.flBellyBar = null;
  }
}
