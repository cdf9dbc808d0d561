/*
 * Stand-in for the Unity player's activity: the AR scene runs in the Unity engine, which is not
 * part of this build. This screen only says so; Back closes it (RESULT_CANCELED to the caller).
 */
package com.zensanor.tenant_app.features.augmentedReality;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setText("The AR scene is not available here.");
        setContentView(message);
    }
}
