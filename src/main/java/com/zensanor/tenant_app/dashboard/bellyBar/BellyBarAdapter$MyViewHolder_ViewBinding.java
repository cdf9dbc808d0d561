/*
 * Fills BellyBarAdapter.MyViewHolder's icon and title fields from the item view when constructed
 * and clears them in unbind. The binding holds the holder as its target until then, and unbind may
 * run only once.
 */
package com.zensanor.tenant_app.dashboard.bellyBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;

/**
 * Binds the tile's icon and title by id on the item root. A missing id or a wrong view type throws.
 */
public class BellyBarAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private BellyBarAdapter.MyViewHolder target;

  @UiThread
  public BellyBarAdapter$MyViewHolder_ViewBinding(BellyBarAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BellyBarAdapter.MyViewHolder target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
  }
}
