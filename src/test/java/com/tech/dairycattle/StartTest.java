/*
 * Tests the splash screen's first-start language choice and the login screen it leads to,
 * advancing the Robolectric clock by hand. On a first start, a chooser that back can't close
 * appears after about three seconds. Picking a row saves the language code, applies the locale and
 * restarts the splash with the task cleared. When a language is already saved, the splash skips
 * the chooser and opens the login screen, whose button checks username and password in order.
 */
package com.tech.dairycattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.activity.LoginActivity;
import com.tech.dairycattle.activity.SplashActivity;
import com.tech.dairycattle.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The first start's language choice, and the login screen's own checks. */
public class StartTest extends AppTest {

    private Dialog languageChooser(SplashActivity splash) {
        // Nothing may show at 2900 ms and the chooser must be up by 3100 ms, which pins the splash
        // delay between the two.
        idleFor(2900);
        assertEquals(null, ShadowDialog.getLatestDialog());
        idleFor(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue("the chooser can't be cancelled", dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstStartPicksHindiThenRestartsAtLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = languageChooser(splash);
        // Row 1 is Hindi and row 0 is English.
        clickRow(dialog.findViewById(R.id.recycle_lang), 1);

        assertEquals("hi", new AppPreferences(splash).getAppLanguage());
        assertEquals("hi", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent restart = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK ensures that the restarted splash replaces the old task, so
        // back can't return to the pre-choice screen.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        SplashActivity again = start(restart);
        // With a language now saved, the restarted splash goes straight to login after 3000 ms.
        idleFor(3000);
        assertNext(again, LoginActivity.class);
    }

    @Test
    public void pickingEnglishSavesEnGb() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        clickRow(languageChooser(splash).findViewById(R.id.recycle_lang), 0);
        assertEquals("en-gb", new AppPreferences(splash).getAppLanguage());
    }

    @Test
    public void savedLanguageOpensLoginWhoseChecksShowTheirMessages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        // The language is saved through an activity that was never set up, before any splash runs,
        // so the later splashes start with a saved choice.
        new AppPreferences(splash).setAppLanguage("en-gb");
        Robolectric.buildActivity(SplashActivity.class).setup();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(3000);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        LoginActivity login = start(waitForNext(splash));

        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.err_email_phone), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_username, "farmer");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.err_valid_email_phone), ShadowToast.getTextOfLatestToast());
        // A ten-digit number passes the username check, so the empty password is the next check to
        // fail.
        type(login, R.id.edt_username, "9876543210");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.err_password), ShadowToast.getTextOfLatestToast());
    }
}
