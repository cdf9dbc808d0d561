/*
 * Connects AgendaFragment's annotated fields to the views of an inflated layout and sends
 * btnFilter clicks to onFilterButtonClick; unbind clears those references again.
 */
package com.zensanor.tenant_app.pages.agenda;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zensanor.R;

public class AgendaFragment_ViewBinding implements Unbinder {
  private AgendaFragment target;

  /**
   * Kept so that unbind can detach the click listener from the filter button.
   */
  private View view2131296325;

  @UiThread
  public AgendaFragment_ViewBinding(final AgendaFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.rvAgenda = Utils.findRequiredViewAsType(source, R.id.rvAgenda, "field 'rvAgenda'", RecyclerView.class);
    target.rvDates = Utils.findRequiredViewAsType(source, R.id.rvDates, "field 'rvDates'", RecyclerView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnFilter, "field 'btnFilter' and method 'onFilterButtonClick'");
    target.btnFilter = Utils.castView(view, R.id.btnFilter, "field 'btnFilter'", Button.class);
    view2131296325 = view;
    // The debouncing listener filters out repeated clicks before it calls onFilterButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFilterButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaFragment target = this.target;
    // A second unbind fails fast, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAgenda = null;
    target.rvDates = null;
    target.tvDate = null;
    target.btnFilter = null;

    view2131296325.setOnClickListener(null);
    view2131296325 = null;
  }
}
