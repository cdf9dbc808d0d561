/*
 * Connects AgendaFilterFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and installs listeners that forward spinner
 * selections to dateSelected and trackSelected and button clicks to the three click handlers.
 * unbind reverses this, clearing the fragment's view fields and removing every listener it set; it
 * works once, and a second call throws IllegalStateException.
 */
package com.zensanor.tenant_app.pages.agenda.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zensanor.R;
import com.zensanor.utilities.FlowLayout;

public class AgendaFilterFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private AgendaFilterFragment target;

  /**
   * Each of these keeps a view that received a listener so unbind can detach it; views bound only
   * as fields need no such reference.
   */
  private View view2131296580;

  private View view2131296581;

  private View view2131296325;

  private View view2131296449;

  private View view2131296322;

  @UiThread
  public AgendaFilterFragment_ViewBinding(final AgendaFilterFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, with the quoted description naming the field in the
    // message.
    target.dateFilterView = Utils.findRequiredViewAsType(source, R.id.dateFilterView, "field 'dateFilterView'", LinearLayout.class);
    target.trackFilterView = Utils.findRequiredViewAsType(source, R.id.trackFilterView, "field 'trackFilterView'", LinearLayout.class);
    target.categoryFilterView = Utils.findRequiredViewAsType(source, R.id.categoryFilterView, "field 'categoryFilterView'", LinearLayout.class);
    target.tagFilterView = Utils.findRequiredViewAsType(source, R.id.tagFilterView, "field 'tagFilterView'", LinearLayout.class);
    // The spinner is found once and used both for the field and for the selection listener;
    // castView checks that it is a Spinner.
    view = Utils.findRequiredView(source, R.id.spnDates, "field 'spnDates' and method 'dateSelected'");
    target.spnDates = Utils.castView(view, R.id.spnDates, "field 'spnDates'", Spinner.class);
    view2131296580 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the AdapterView and position are forwarded; castParam turns the AdapterView into
        // the Spinner the handler's first parameter expects.
        target.dateSelected(Utils.castParam(p0, "onItemSelected", 0, "dateSelected", 0, Spinner.class), p2);
      }

      // Nothing is forwarded when the selection goes empty, so the active date keeps its last
      // value.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spnTracks, "field 'spnTracks' and method 'trackSelected'");
    target.spnTracks = Utils.castView(view, R.id.spnTracks, "field 'spnTracks'", Spinner.class);
    view2131296581 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.trackSelected(Utils.castParam(p0, "onItemSelected", 0, "trackSelected", 0, Spinner.class), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rvTags, "field 'rvTags'", FlowLayout.class);
    target.rvCategories = Utils.findRequiredViewAsType(source, R.id.rvCategories, "field 'rvCategories'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnFilter, "method 'onFilterButtonClicked'");
    view2131296325 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap on Filter calls onFilterButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseButtonClicked'");
    view2131296449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClear, "method 'onClearButtonClicked'");
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the views once the layout is torn
    // down.
    target.dateFilterView = null;
    target.trackFilterView = null;
    target.categoryFilterView = null;
    target.tagFilterView = null;
    target.spnDates = null;
    target.spnTracks = null;
    target.rvTags = null;
    target.rvCategories = null;

    ((AdapterView<?>) view2131296580).setOnItemSelectedListener(null);
    // Listeners are removed from the stored views so those views no longer hold handlers that
    // reach the fragment.
    view2131296580 = null;
    ((AdapterView<?>) view2131296581).setOnItemSelectedListener(null);
    view2131296581 = null;
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
  }
}
