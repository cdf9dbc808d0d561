/*
 * Wires a GeneralInfoAdapter row holder to its layout: the constructor looks up four views by id
 * in the row view and stores them in the holder's fields, and unbind clears those fields again.
 * Each lookup fails at once if the view is missing or is of another type.
 */
package com.zensanor.tenant_app.pages.generalInfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;

public class GeneralInfoAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private GeneralInfoAdapter.MyViewHolder target;

  @UiThread
  public GeneralInfoAdapter$MyViewHolder_ViewBinding(GeneralInfoAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.itemView = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemView'", ConstraintLayout.class);
    target.ivDetail = Utils.findRequiredViewAsType(source, R.id.ivDetail, "field 'ivDetail'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralInfoAdapter.MyViewHolder target = this.target;
    // unbind may run only once; a second call throws because the first one already cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.ivDetail = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
  }
}
