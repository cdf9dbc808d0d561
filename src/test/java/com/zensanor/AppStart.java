package com.zensanor;

import android.app.Activity;
import android.content.Intent;

import com.zensanor.tenant_app.AppActivity;
import com.zensanor.tenant_login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here (README): launches SplashActivity with the stand-in
 * server running and prints the visible text of the screen it reaches. With -Dapp.email (and -Dapp.pin)
 * it also logs in and prints the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppFlow.startServer();
        Activity screen = AppFlow.startApp();
        String email = System.getProperty("app.email");
        if (email != null) {
            print(screen);
            Intent next = AppFlow.login((LoginActivity) screen, email, System.getProperty("app.pin", ""));
            if (next != null) {
                screen = Robolectric.buildActivity(AppActivity.class, next).setup().get();
                AppFlow.idle();
            } else if (AppFlow.shownMessage() != null) {
                System.out.println("Dialog: " + AppFlow.shownMessage().getTitleText() + ": " + AppFlow.shownMessage().getContentText());
            }
        }
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        System.out.println(AppFlow.visibleText(screen));
    }
}
