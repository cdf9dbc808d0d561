/*
 * Registers the Font Awesome module with Iconify once at process start, so font-awesome icon keys
 * resolve on every screen.
 */
package com.zensanor;

import android.app.Application;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

public class EventApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Iconify.with(new FontAwesomeModule());
    }
}
