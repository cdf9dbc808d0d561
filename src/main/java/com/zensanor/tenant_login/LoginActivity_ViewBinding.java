/*
 * Connects LoginActivity's annotated fields and click methods to the inflated layout. The
 * constructor finds each required view under a root view, stores it in the activity's field, and
 * gives the four clickable views listeners that call the matching activity method. Those four
 * views are also kept here so unbind can detach their listeners before clearing every reference,
 * and unbind works only once.
 */
package com.zensanor.tenant_login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zensanor.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View txtConditionsView;
  private View btnLoginView;
  private View btnRegisterView;
  private View tvTermsView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity activity, View source) {

    this.target = activity;
    View view;
    // A required lookup raises an error naming the described field when the id is missing or the
    // view has a different type.
    activity.webView = Utils.findRequiredViewAsType(source, R.id.webview_login, "field 'webView'", WebView.class);
    activity.loginView = Utils.findRequiredView(source, R.id.loginView, "field 'loginView'");
    activity.appImage = Utils.findRequiredViewAsType(source, R.id.iv_app, "field 'appImage'", ImageView.class);
    activity.txtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'txtEmail'", EditText.class);
    activity.txtPin = Utils.findRequiredViewAsType(source, R.id.edt_pin, "field 'txtPin'", EditText.class);
    activity.cbTerms = Utils.findRequiredViewAsType(source, R.id.checkbox_terms, "field 'cbTerms'", CheckBox.class);

    view = Utils.findRequiredView(source, R.id.txt_conditions, "field 'txtConditions' and method 'onConditionsClicked'");
    activity.txtConditions = Utils.castView(view, R.id.txt_conditions, "field 'txtConditions'", TextView.class);
    // Kept so unbind can remove this listener later; the same pattern repeats for the login,
    // register and terms views.
    txtConditionsView = view;
    // The debouncing listener drops a repeat tap that lands before its previous click has been
    // reset, so a quick double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onConditionsClicked();
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLoginClick'");
    activity.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onLoginClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onRegisterClick'");
    activity.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onRegisterClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.tvterms, "field 'tvTerms' and method 'onTermsClicked'");
    activity.tvTerms = Utils.castView(view, R.id.tvterms, "field 'tvTerms'", TextView.class);
    tvTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onTermsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing the target first makes a second unbind throw here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.loginView = null;
    target.appImage = null;
    target.txtEmail = null;
    target.txtPin = null;
    target.cbTerms = null;
    target.txtConditions = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.tvTerms = null;

    // Listeners are removed before the references are dropped, so a late click cannot call into
    // the released activity.
    txtConditionsView.setOnClickListener(null);
    txtConditionsView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvTermsView.setOnClickListener(null);
    tvTermsView = null;
  }
}
