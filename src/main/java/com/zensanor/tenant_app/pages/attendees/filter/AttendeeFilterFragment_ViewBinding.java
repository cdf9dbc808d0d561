/*
 * Connects AttendeeFilterFragment to its layout. It finds the four text fields by id and assigns
 * them into the fragment, and wires the filter, close and clear views to the matching fragment
 * methods through debouncing click listeners. The three clickable views are kept in fields so that
 * unbind can remove their listeners before it nulls every reference. A second unbind throws.
 */
package com.zensanor.tenant_app.pages.attendees.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zensanor.R;

public class AttendeeFilterFragment_ViewBinding implements Unbinder {
  private AttendeeFilterFragment target;

  /**
   * These three fields hold the filter button, close icon and clear button, in that order, so that
   * unbind can detach their click listeners.
   */
  private View view7f090045;

  private View view7f0900c1;

  private View view7f090042;

  @UiThread
  public AttendeeFilterFragment_ViewBinding(final AttendeeFilterFragment target, View source) {
    this.target = target;

    View view;
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.etCompany, "field 'etCompany'", EditText.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnFilter, "method 'onFilterButtonClicked'");
    view7f090045 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap runs the filter and dismiss only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseButtonClicked'");
    view7f0900c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClear, "method 'onClearButtonClicked'");
    view7f090042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClearButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendeeFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFirstName = null;
    target.etLastName = null;
    target.etCompany = null;
    target.etTitle = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer refer to it.
    view7f090045.setOnClickListener(null);
    view7f090045 = null;
    view7f0900c1.setOnClickListener(null);
    view7f0900c1 = null;
    view7f090042.setOnClickListener(null);
    view7f090042 = null;
  }
}
