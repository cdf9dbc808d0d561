/*
 * Finds the four views of a category filter row by resource id and stores them in the row holder's
 * fields, and unbind sets them back to null. A missing id or a view of another class makes the
 * constructor throw. A second unbind throws IllegalStateException because the first one cleared
 * target.
 */
package com.zensanor.tenant_app.pages.agenda.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;
import com.zensanor.utilities.FlowLayout;

public class CategoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CategoryAdapter.MyViewHolder target;

  @UiThread
  public CategoryAdapter$MyViewHolder_ViewBinding(CategoryAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.itemView = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemView'", ConstraintLayout.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.spnCategory = Utils.findRequiredViewAsType(source, R.id.spnCategory, "field 'spnCategory'", Spinner.class);
    target.flTags = Utils.findRequiredViewAsType(source, R.id.flTags, "field 'flTags'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is cleared, the holder's fields are nulled so it stops referencing this row's
    // views.
    this.target = null;

    target.itemView = null;
    target.tvCategory = null;
    target.spnCategory = null;
    target.flTags = null;
  }
}
