/*
 * Fills a footer holder's logo and background-view fields from the footer layout and empties them
 * on unbind; the footer holder's constructor starts this through ButterKnife.bind.
 */
package com.zensanor.tenant_app.navigationDrawer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensanor.R;

public class NavigationAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private NavigationAdapter.FooterViewHolder target;

  @UiThread
  public NavigationAdapter$FooterViewHolder_ViewBinding(NavigationAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing from source or the view is not an ImageView; the quoted text
    // names the field in the message.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.navigationFooterImage, "field 'ivLogo'", ImageView.class);
    target.navigationFooterView = Utils.findRequiredView(source, R.id.navigationFooterView, "field 'navigationFooterView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationAdapter.FooterViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.navigationFooterView = null;
  }
}
