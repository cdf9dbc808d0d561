/*
 * Wires the speaker screen's search box, list, title and close button to the fragment and undoes
 * that wiring. Text changes in the search box call onSearchTextChange, and clicks on the close
 * button call onSearchClose. unbind removes both listeners and nulls the fields, and works only
 * once.
 */
package com.zensanor.tenant_app.pages.speakers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zensanor.R;

public class SpeakerFragment_ViewBinding implements Unbinder {
  private SpeakerFragment target;

  /**
   * The search view and its watcher are kept so unbind can later remove that exact watcher.
   */
  private View txtSearchView;

  private TextWatcher txtSearchTextWatcher;

  private View btnTopCloseView;

  @UiThread
  public SpeakerFragment_ViewBinding(final SpeakerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_search, "field 'etSearchField' and method 'onSearchTextChange'");
    target.etSearchField = Utils.castView(view, R.id.txt_search, "field 'etSearchField'", EditText.class);
    txtSearchView = view;
    // Only onTextChanged forwards, passing the new text; the before and after hooks do nothing.
    txtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSearchTextChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(txtSearchTextWatcher);
    target.rvSpeakers = Utils.findRequiredViewAsType(source, R.id.filtered_list, "field 'rvSpeakers'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_top_close, "method 'onSearchClose'");
    btnTopCloseView = view;
    // A debouncing listener is used so rapid repeat presses do not each reach onSearchClose.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakerFragment target = this.target;
    // A second unbind fails here, because target is set to null right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearchField = null;
    target.rvSpeakers = null;
    target.tvTitle = null;

    ((TextView) txtSearchView).removeTextChangedListener(txtSearchTextWatcher);
    txtSearchTextWatcher = null;
    txtSearchView = null;

    btnTopCloseView.setOnClickListener(null);
    btnTopCloseView = null;
  }
}
