/*
 * Fills a quick-link tile holder's container, icon and title fields from the tile's view by id,
 * and clears them on unbind.
 */
package com.zensanor.tenant_app.dashboard.quickLinks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;

public class QuickLinksAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private QuickLinksAdapter.MyViewHolder target;

  @UiThread
  public QuickLinksAdapter$MyViewHolder_ViewBinding(QuickLinksAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the tile layout or the view is of another class,
    // and the quoted field name is used in that error message.
    target.itemView = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemView'", ConstraintLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickLinksAdapter.MyViewHolder target = this.target;
    // Unbinding twice throws, since the target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.ivIcon = null;
    target.tvTitle = null;
  }
}
