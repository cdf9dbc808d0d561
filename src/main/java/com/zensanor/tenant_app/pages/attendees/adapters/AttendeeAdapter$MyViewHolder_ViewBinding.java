/*
 * Looks up the four views of an attendee row by id in the given layout and stores them in the
 * matching fields of AttendeeAdapter.MyViewHolder. unbind sets those fields back to null and may
 * run only once per binding.
 */
package com.zensanor.tenant_app.pages.attendees.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;

public class AttendeeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AttendeeAdapter.MyViewHolder target;

  /**
   * Each lookup throws if the id is absent from source or the view found is not of the stated
   * class, so the row layout must contain all four ids with those view types.
   */
  @UiThread
  public AttendeeAdapter$MyViewHolder_ViewBinding(AttendeeAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.itemView = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemView'", ConstraintLayout.class);
    target.ivSpeaker = Utils.findRequiredViewAsType(source, R.id.ivSpeaker, "field 'ivSpeaker'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivDetail = Utils.findRequiredViewAsType(source, R.id.ivDetail, "field 'ivDetail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendeeAdapter.MyViewHolder target = this.target;
    // The target is cleared on the first unbind, so a second call fails here rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.ivSpeaker = null;
    target.tvName = null;
    target.ivDetail = null;
  }
}
