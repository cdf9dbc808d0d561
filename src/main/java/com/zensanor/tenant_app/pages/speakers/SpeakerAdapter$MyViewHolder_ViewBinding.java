/*
 * Connects each speaker row's view fields to the child views of a row layout and releases them
 * again. The constructor looks up every child by its resource id and casts it to the expected
 * widget type, and unbind clears the same fields; a binding can be unbound only once.
 */
package com.zensanor.tenant_app.pages.speakers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;

public class SpeakerAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SpeakerAdapter.MyViewHolder target;

  @UiThread
  public SpeakerAdapter$MyViewHolder_ViewBinding(SpeakerAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted text names the field in that error. The field ivFavorite is filled from the ivHeart
    // id.
    target.itemView = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemView'", ConstraintLayout.class);
    target.ivSpeaker = Utils.findRequiredViewAsType(source, R.id.ivSpeaker, "field 'ivSpeaker'", ImageView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivHeart, "field 'ivFavorite'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tvCompany, "field 'tvCompany'", TextView.class);
    target.tvBio = Utils.findRequiredViewAsType(source, R.id.tvBio, "field 'tvBio'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.ivDetail = Utils.findRequiredViewAsType(source, R.id.ivDetail, "field 'ivDetail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakerAdapter.MyViewHolder target = this.target;
    // A second unbind call stops here, because target is set to null just below, so clearing twice
    // fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.ivSpeaker = null;
    target.ivFavorite = null;
    target.tvName = null;
    target.tvCompany = null;
    target.tvBio = null;
    target.tvPosition = null;
    target.tvPhone = null;
    target.ivDetail = null;
  }
}
