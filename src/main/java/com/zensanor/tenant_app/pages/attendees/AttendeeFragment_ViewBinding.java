/*
 * Binds AttendeeFragment's two RecyclerViews and its title TextView from an inflated layout, and
 * wires the search button to onSearchTapped. unbind nulls those fields and detaches the click
 * listener, so it must run only once.
 */
package com.zensanor.tenant_app.pages.attendees;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zensanor.R;

public class AttendeeFragment_ViewBinding implements Unbinder {
  private AttendeeFragment target;

  /**
   * Keeps the search button so unbind can remove its click listener.
   */
  private View view2131296330;

  @UiThread
  public AttendeeFragment_ViewBinding(final AttendeeFragment target, View source) {
    this.target = target;

    View view;
    target.rvAttendees = Utils.findRequiredViewAsType(source, R.id.rvAttendees, "field 'rvAttendees'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rvChars = Utils.findRequiredViewAsType(source, R.id.rvAlpha, "field 'rvChars'", RecyclerView.class);
    // Throws if the layout has no btnSearch view.
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'onSearchTapped'");
    view2131296330 = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the first one is
    // handled, so a quick double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchTapped();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendeeFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAttendees = null;
    target.tvTitle = null;
    target.rvChars = null;

    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
