/*
 * Sets GeneralInfoFragment's title and list fields from the given view and clears them in unbind,
 * which may run only once.
 */
package com.zensanor.tenant_app.pages.generalInfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;

/**
 * Binds the list page's title and list. A missing id or a wrong view type throws.
 */
public class GeneralInfoFragment_ViewBinding implements Unbinder {
  private GeneralInfoFragment target;

  /**
   * Both ids are looked up under source; a missing id or a wrong view type throws here.
   */
  @UiThread
  public GeneralInfoFragment_ViewBinding(GeneralInfoFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rvGeneralInfo = Utils.findRequiredViewAsType(source, R.id.rvGeneralInfo, "field 'rvGeneralInfo'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a repeated unbind fail the check above.
    this.target = null;

    target.tvTitle = null;
    target.rvGeneralInfo = null;
  }
}
