/*
 * Wires ImageFrameActivity to its layout. The constructor finds each required view by id, stores
 * six of them in the activity's fields, and gives eight clickable views a debouncing listener that
 * calls the matching activity method. Each clicked view is also kept in a field of this class so
 * unbind can remove its listener. unbind clears the activity's view fields and these references,
 * and it may run only once.
 */
package com.zensanor.tenant_app.features.imageFrames;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jsibbold.zoomage.ZoomageView;
import com.zensanor.R;

public class ImageFrameActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how unbind detects a second call.
   */
  private ImageFrameActivity target;

  /**
   * Each of these view fields holds one clicked view so unbind can detach its listener.
   */
  private View view2131296438;

  private View view2131296439;

  private View view2131296326;

  private View view2131296320;

  private View view2131296328;

  private View view2131296329;

  private View view2131296323;

  private View view2131296321;

  @UiThread
  public ImageFrameActivity_ViewBinding(ImageFrameActivity target) {
    // With no explicit root, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageFrameActivity_ViewBinding(final ImageFrameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or the view has another type.
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.filter_image_view, "field 'ivFilter'", ImageView.class);
    target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.base_image_view, "field 'ivUserPhoto'", ZoomageView.class);
    target.filterProgress = Utils.findRequiredViewAsType(source, R.id.filterProgress, "field 'filterProgress'", ProgressBar.class);
    target.bitmapView = Utils.findRequiredViewAsType(source, R.id.bitmapView, "field 'bitmapView'", ConstraintLayout.class);
    // The arrow views are both a field and a click target, so each is found once, then cast, and
    // that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'btnPreviousFrame' and method 'previousFrame'");
    target.btnPreviousFrame = Utils.castView(view, R.id.imageView, "field 'btnPreviousFrame'", ImageView.class);
    view2131296438 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any of
    // these listeners is still pending, which limits double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousFrame();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView2, "field 'btnNextFrame' and method 'nextFrame'");
    target.btnNextFrame = Utils.castView(view, R.id.imageView2, "field 'btnNextFrame'", ImageView.class);
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextFrame();
      }
    });
    // Buttons bound only to a method have no activity field, so they are found but not cast.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'toFilterActivity'");
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFilterActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'cancelUpload'");
    view2131296320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReset, "method 'resetUserImage'");
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetUserImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRotate, "method 'onRotate'");
    view2131296329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnColorPicker, "method 'showColorPicker'");
    view2131296323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showColorPicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCenter, "method 'centerUserImage'");
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.centerUserImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageFrameActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views.
    target.ivFilter = null;
    target.ivUserPhoto = null;
    target.filterProgress = null;
    target.bitmapView = null;
    target.btnPreviousFrame = null;
    target.btnNextFrame = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
    view2131296439.setOnClickListener(null);
    view2131296439 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296320.setOnClickListener(null);
    view2131296320 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
  }
}
