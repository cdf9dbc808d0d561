/*
 * Binds the registration screen's five text fields and its submit button into a
 * RegistrationActivity, using ButterKnife's helpers, and sends taps on the button to the
 * activity's onRegisterClick. The one-argument constructor looks the views up under the activity's
 * decor view, and the two-argument one under any given root. unbind clears every bound field and
 * the click listener, and it works only once.
 */
package com.zensanor.tenant_registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zensanor.R;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  private View btnRegisterView;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationActivity_ViewBinding(final RegistrationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view has another type,
    // naming the quoted field in the message.
    target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.edt_reg_first_name, "field 'txtFirstName'", EditText.class);
    target.txtLastName = Utils.findRequiredViewAsType(source, R.id.edt_reg_last_name, "field 'txtLastName'", EditText.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.edt_reg_email, "field 'txtEmail'", EditText.class);
    target.txtPin = Utils.findRequiredViewAsType(source, R.id.edt_reg_pin, "field 'txtPin'", EditText.class);
    target.txtCompany = Utils.findRequiredViewAsType(source, R.id.edt_reg_company, "field 'txtCompany'", EditText.class);

    view = Utils.findRequiredView(source, R.id.btn_reg_submit, "field 'btnRegister' and method 'onRegisterClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_reg_submit, "field 'btnRegister'", Button.class);
    // The button is kept here so that unbind can detach its click listener.
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind fail at the check above.
    this.target = null;

    target.txtFirstName = null;
    target.txtLastName = null;
    target.txtEmail = null;
    target.txtPin = null;
    target.txtCompany = null;
    target.btnRegister = null;

    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
