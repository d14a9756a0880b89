/*
 * Boots the app once from SplashActivity under Robolectric and prints where it ended up after the
 * splash's delay: the next activity's short class name, or the dialog still showing over the
 * splash, then the server base URL from the api.base.url property.
 */
package com.tech.dairycattle;

import android.app.Activity;
import android.content.Intent;

import com.tech.dairycattle.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would, at SplashActivity under Robolectric, and prints the screen it
 * reaches. Run by the README's start command (mvn test -Dtest=AppStart -Dapi.base.url=...).
 */
public class AppStart extends AppTest {
    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(3000);
        Intent next = org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity();
        // If neither an activity nor a showing dialog follows, only the server line is printed.
        if (next != null)
            System.out.println("App reached: " + next.getComponent().getShortClassName());
        else if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
            System.out.println("App reached: SplashActivity with " + ShadowDialog.getLatestDialog().getClass().getSimpleName());
        System.out.println("Server: " + System.getProperty("api.base.url"));
    }
}
