/*
 * Finds the row container and the letter TextView of a NameAdapter row by id and assigns them into
 * the holder's fields; unbind sets both to null. A lookup throws when its id is missing or the
 * view has another type. A second unbind throws because the target has already been cleared.
 */
package com.zensanor.tenant_app.pages.attendees.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;

public class NameAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private NameAdapter.MyViewHolder target;

  @UiThread
  public NameAdapter$MyViewHolder_ViewBinding(NameAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.itemView = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemView'", ConstraintLayout.class);
    target.tvChar = Utils.findRequiredViewAsType(source, R.id.tvChar, "field 'tvChar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NameAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.tvChar = null;
  }
}
