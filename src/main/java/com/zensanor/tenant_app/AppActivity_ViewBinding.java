/*
 * Binds AppActivity's view fields in the Butter Knife manner. The constructor looks up each view
 * by id under a root view, casts it and assigns it to the activity, and attaches a debounced click
 * listener that calls onSearch. unbind reverses this by nulling every field and detaching the
 * listener. Required lookups throw with the quoted field description when a view is missing or has
 * the wrong type. unbind may run only once.
 */
package com.zensanor.tenant_app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zensanor.R;

public class AppActivity_ViewBinding implements Unbinder {
  private AppActivity target;

  /**
   * Kept so unbind can detach the click listener after target.btnSearch has already been nulled.
   */
  private View btnSearchView;

  @UiThread
  public AppActivity_ViewBinding(AppActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppActivity_ViewBinding(final AppActivity target, View source) {
    this.target = target;

    View view;
    target.contentParent = Utils.findRequiredViewAsType(source, R.id.contentParent, "field 'contentParent'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavLeftView = Utils.findRequiredViewAsType(source, R.id.nav_left_rv, "field 'mNavLeftView'", RecyclerView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    // Bound as a plain View, with no type cast.
    target.searchView = Utils.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'etSearch'", EditText.class);
    // A single lookup serves both the field and the click binding: the view is cast for the field
    // and also receives the listener.
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onSearch'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", ImageButton.class);
    btnSearchView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread has posted
    // back, so a quick double tap runs onSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearch();
      }
    });
    target.wvRightPanel = Utils.findRequiredViewAsType(source, R.id.wvRightPanel, "field 'wvRightPanel'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before releasing the views makes the guard above catch any repeated
    // call.
    this.target = null;

    target.contentParent = null;
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mNavLeftView = null;
    target.ivLogo = null;
    target.searchView = null;
    target.etSearch = null;
    target.btnSearch = null;
    target.wvRightPanel = null;

    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
