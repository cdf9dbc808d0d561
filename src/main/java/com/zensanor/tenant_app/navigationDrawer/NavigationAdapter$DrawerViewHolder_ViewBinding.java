/*
 * Fills a drawer row holder's icon, title and row-view fields from the row's root view, and
 * empties them again on unbind; the holder's constructor starts this through ButterKnife.bind.
 */
package com.zensanor.tenant_app.navigationDrawer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;

public class NavigationAdapter$DrawerViewHolder_ViewBinding implements Unbinder {
  private NavigationAdapter.DrawerViewHolder target;

  @UiThread
  public NavigationAdapter$DrawerViewHolder_ViewBinding(NavigationAdapter.DrawerViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or, for typed lookups, if the view has
    // another class; the quoted text names the field in that error message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.itemView = Utils.findRequiredView(source, R.id.item_view, "field 'itemView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationAdapter.DrawerViewHolder target = this.target;
    // target is null only after an earlier unbind, so unbinding twice throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.itemView = null;
  }
}
