/*
 * Launches the app to its login screen and checks the email hint and the login button's colours,
 * which come from the settings, not from layout defaults.
 */
package com.zensanor;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.EditText;

import com.zensanor.tenant_login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher builds the model from the settings file and opens the login screen themed from it. */
    @Test
    public void launcherOpensLoginThemedFromSettings() {
        LoginActivity login = AppFlow.startApp();

        assertEquals("EMAIL ADDRESS", ((EditText) login.findViewById(R.id.edt_email)).getHint().toString());
        Button loginButton = login.findViewById(R.id.btn_login);
        assertEquals(Color.parseColor("#ffffff"), loginButton.getCurrentTextColor());
        // The button's background is a GradientDrawable, so its fill is read as the default colour
        // of its colour state list rather than from a ColorDrawable.
        assertEquals(Color.parseColor("#e63946"), ((GradientDrawable) loginButton.getBackground()).getColor().getDefaultColor());
    }
}
