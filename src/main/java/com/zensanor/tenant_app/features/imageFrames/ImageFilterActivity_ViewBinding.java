/*
 * Looks up ImageFilterActivity's photo view and filter row by id and wires btnNext to applyFilter
 * and btnBack to backToFrames through debouncing click listeners. unbind clears those fields and
 * removes both click listeners. A missing id or a wrong view type throws when the binding is
 * built.
 */
package com.zensanor.tenant_app.features.imageFrames;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zensanor.R;

/**
 * Connects ImageFilterActivity's view fields and click methods to the views in its layout.
 */
public class ImageFilterActivity_ViewBinding implements Unbinder {
  private ImageFilterActivity target;

  private View viewBtnNext;

  private View viewBtnBack;

  @UiThread
  public ImageFilterActivity_ViewBinding(ImageFilterActivity target) {
    // With no view given, the lookups run on the activity window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageFilterActivity_ViewBinding(final ImageFilterActivity target, View source) {
    this.target = target;

    View view;
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.filtered_image_view, "field 'ivPhoto'", ImageView.class);
    target.filterList = Utils.findRequiredViewAsType(source, R.id.filter_list, "field 'filterList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'applyFilter'");
    viewBtnNext = view;
    // The debouncing listener drops a second click that arrives in quick succession, so a double
    // tap does not run applyFilter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'backToFrames'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToFrames();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageFilterActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.filterList = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
