/*
 * Connects GeneralInfoDetail to its layout: the constructor looks up the web view, photo and title
 * by id into the fragment's fields, and makes a tap on the back arrow call the fragment's onBack.
 * unbind clears those fields and removes the arrow's click listener.
 */
package com.zensanor.tenant_app.pages.generalInfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zensanor.R;

public class GeneralInfoDetail_ViewBinding implements Unbinder {
  private GeneralInfoDetail target;

  /**
   * Kept so that unbind can detach the click listener from the back arrow.
   */
  private View view2131296447;

  @UiThread
  public GeneralInfoDetail_ViewBinding(final GeneralInfoDetail target, View source) {
    this.target = target;

    View view;
    target.wvDetails = Utils.findRequiredViewAsType(source, R.id.wvDetails, "field 'wvDetails'", WebView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBack'");
    view2131296447 = view;
    // The debouncing listener drops a tap that follows another too quickly, so one quick double
    // tap does not run onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralInfoDetail target = this.target;
    // A second unbind throws, as the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvDetails = null;
    target.ivPhoto = null;
    target.tvTitle = null;

    view2131296447.setOnClickListener(null);
    view2131296447 = null;
  }
}
