/*
 * Looks up each view of one agenda row by its resource id and stores it in the matching field of
 * the row's view holder, and unbind later sets those fields back to null. The constructor needs
 * every listed id to exist in the inflated row with the stated view class. Unbind can run only
 * once, because the first call clears target and a second call then throws IllegalStateException.
 */
package com.zensanor.tenant_app.pages.agenda.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;
import com.zensanor.utilities.FlowLayout;

public class AgendaAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind checks for null to detect a
   * repeated call.
   */
  private AgendaAdapter.MyViewHolder target;

  @UiThread
  public AgendaAdapter$MyViewHolder_ViewBinding(AgendaAdapter.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when source has no view with this id or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.itemView = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemView'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivClock = Utils.findRequiredViewAsType(source, R.id.ivClock, "field 'ivClock'", ImageView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rvTags, "field 'rvTags'", FlowLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivDetail = Utils.findRequiredViewAsType(source, R.id.ivDetail, "field 'ivDetail'", ImageView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the null check above.
    this.target = null;

    target.itemView = null;
    target.tvTitle = null;
    target.ivClock = null;
    target.ivLocation = null;
    target.ivFavorite = null;
    target.tvLocation = null;
    target.rvTags = null;
    target.tvTime = null;
    target.ivDetail = null;
    target.tvHeader = null;
  }
}
