/*
 * Finds a day row's container, day-of-month text and day-of-week text by resource id and stores
 * them in the holder, and unbind clears them again. The constructor throws if an id is missing or
 * its view has another class. A second unbind throws IllegalStateException.
 */
package com.zensanor.tenant_app.pages.agenda.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;

public class DayAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DayAdapter.MyViewHolder target;

  @UiThread
  public DayAdapter$MyViewHolder_ViewBinding(DayAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.itemView = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemView'", ConstraintLayout.class);
    target.tvDayOfMonth = Utils.findRequiredViewAsType(source, R.id.tvDayOfMonth, "field 'tvDayOfMonth'", TextView.class);
    target.tvDayOfWeek = Utils.findRequiredViewAsType(source, R.id.tvDayOfWeek, "field 'tvDayOfWeek'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.tvDayOfMonth = null;
    target.tvDayOfWeek = null;
  }
}
