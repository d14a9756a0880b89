/*
 * Drives the account screens end to end under Robolectric against the test server: sign-up,
 * log-in, forgotten password, change of password, profile editing and the app-update prompt. Each
 * test works with a fresh login id, so tests don't collide on the server. Helpers such as
 * openLogin and openSetting walk the real screen flow, starting each next activity from the intent
 * the previous one launched. The assertions check both the toasts the screens show and what the
 * session or server holds afterwards.
 */
package com.tech.dairycattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.activity.ChangePasswordActivity;
import com.tech.dairycattle.activity.DashboardActivity;
import com.tech.dairycattle.activity.LoginActivity;
import com.tech.dairycattle.activity.ProfileSettingActivity;
import com.tech.dairycattle.activity.ResetPasswordActivity;
import com.tech.dairycattle.activity.SettingActivity;
import com.tech.dairycattle.activity.SignUpActivity;
import com.tech.dairycattle.activity.SplashActivity;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;

/** The account jobs against the stand-in server. */
public class AccountTest extends AppTest {

    /** The app from its start to the login screen, with no session. */
    private static LoginActivity openLogin() {
        // English is chosen first, so the resource strings and toast texts compared below come out
        // in English.
        chooseEnglish();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the clock 3000 ms so the splash screen hands over to its next screen, which is the
        // login screen when there is no session.
        idleFor(3000);
        return start(waitForNext(splash));
    }

    /** Dashboard tile "Setting" (id 11, the 11th tile), then one of its two items. */
    private static <T extends Activity> T openSetting(DashboardActivity dashboard, int item) {
        // Row 10 counts from zero, so this is the 11th tile.
        clickRow(dashboard.findViewById(R.id.recycler_view), 10);
        SettingActivity setting = start(waitForNext(dashboard));
        // Item 0 opens the profile screen and item 1 the change password screen, as the tests
        // below use them.
        clickRow(setting.findViewById(R.id.recycle), item);
        return start(waitForNext(setting));
    }

    /** Sign up from the login screen: picks the first user type and fills the form. */
    private static SignUpActivity signUp(LoginActivity login, String id, String password, String retype) {
        click(login, R.id.txt_sign_up);
        SignUpActivity signUp = start(waitForNext(login));
        // The type dialog is filled from the user type list in AppPreferences, so tapping before
        // that list arrives would leave nothing to pick.
        waitFor(() -> new AppPreferences(signUp).getUserTypeList() != null);
        click(signUp, R.id.txt_user_type);
        Dialog types = ShadowDialog.getLatestDialog();
        clickRow(types.findViewById(R.id.recycler_view), 0);
        // Tapping a row must also close the dialog.
        assertFalse(types.isShowing());
        assertEquals("Owner", text(signUp, R.id.txt_user_type));
        type(signUp, R.id.edt_first_name, "Ravi");
        type(signUp, R.id.edt_last_name, "Kale");
        type(signUp, R.id.edt_email, id);
        type(signUp, R.id.edt_password, password);
        type(signUp, R.id.edt_re_type_password, retype);
        click(signUp, R.id.btn_sign_up);
        return signUp;
    }

    @Test
    public void signUpWithPhoneThenAgainIsRefused() {
        LoginActivity login = openLogin();
        click(login, R.id.txt_sign_up);
        SignUpActivity empty = start(waitForNext(login));
        // With an empty form, the user type check fails first.
        click(empty, R.id.btn_sign_up);
        assertEquals(login.getString(R.string.err_select_usertype), ShadowToast.getTextOfLatestToast());

        String id = newLoginId();
        // "short7" has six characters, so the length check fails before the two passwords are
        // compared.
        signUp(login, id, "short7", "short7");
        assertEquals(login.getString(R.string.err_password_length), ShadowToast.getTextOfLatestToast());
        // Both passwords pass the length rule but differ in their last digit.
        signUp(login, id, "secret123", "secret124");
        assertEquals(login.getString(R.string.err_password_match), ShadowToast.getTextOfLatestToast());
        SignUpActivity signUp = signUp(login, id, "secret123", "secret123");
        waitForToast("Registered successfully, please log in");
        assertTrue(signUp.isFinishing());
        // A password-grant token request proves the account now exists on the server with this
        // password.
        assertTrue(http("POST", "token", "grant_type=password&username=" + id + "&password=secret123")
                .contains("access_token"));

        // Registering the same id again is refused, and the screen stays open.
        SignUpActivity again = signUp(login, id, "secret123", "secret123");
        waitForToast("This login id is already registered");
        assertFalse(again.isFinishing());
    }

    @Test
    public void logInOpensDashboardWithTokenAndFarm() {
        String id = signUpOwner("secret123");
        LoginActivity login = openLogin();
        type(login, R.id.edt_username, id);
        type(login, R.id.edt_password, "wrong1234");
        click(login, R.id.btn_login);
        // The server's error text is shown as a toast, and the login screen stays.
        waitForToast("The user name or password is incorrect.");
        assertFalse(login.isFinishing());

        type(login, R.id.edt_password, "secret123");
        click(login, R.id.btn_login);
        // The right password opens the dashboard and closes the login screen.
        Intent next = waitForNext(login);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A new SessionManager reads the same preferences, so this checks what the login stored:
        // token, farm id and login id.
        SessionManager session = new SessionManager(login);
        assertTrue(session.isLoggedIn());
        assertNotNull(session.getUserModel().getAccess_token());
        assertNotNull(session.getUserModel().getFarmId());
        assertEquals(id, session.getUserModel().getLoginId());
    }

    @Test
    public void forgotPasswordShowsServerMessage() {
        String id = signUpOwner("secret123");
        LoginActivity login = openLogin();
        click(login, R.id.txt_forgot_password);
        ResetPasswordActivity reset = start(waitForNext(login));
        // An id with no account gets the server's message, and the screen stays open.
        type(reset, R.id.edt_email, "9000000001");
        click(reset, R.id.btn_reset_password);
        waitForToast("No account found with this login id");
        assertFalse(reset.isFinishing());

        type(reset, R.id.edt_email, id);
        click(reset, R.id.btn_reset_password);
        // A known id gets a message naming it, and the screen closes.
        waitForToast("Password reset instructions sent to " + id);
        assertTrue(reset.isFinishing());
    }

    @Test
    public void changePasswordFromSettings() {
        String id = signUpOwner("secret123");
        ChangePasswordActivity change = openSetting(login(id, "secret123"), 1);
        assertEquals(change.getString(R.string.title_change_password), text(change, R.id.txt_toolbar));

        type(change, R.id.edt_current_password, "wrong1234");
        type(change, R.id.edt_new_password, "newpass123");
        type(change, R.id.edt_confirm_password, "newpass123");
        click(change, R.id.btn_save);
        // A wrong current password is refused by the server.
        waitForToast("The current password is incorrect");
        // The confirm field is what the server checks the new password against.
        type(change, R.id.edt_current_password, "secret123");
        type(change, R.id.edt_confirm_password, "newpass124");
        click(change, R.id.btn_save);
        waitForToast("Password and confirm password do not match");
        type(change, R.id.edt_confirm_password, "newpass123");
        click(change, R.id.btn_save);
        waitForToast("Password changed successfully");
        assertTrue(change.isFinishing());

        // A new login screen confirms the change took effect on the server: the old password is
        // refused and the new one is accepted.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_username, id);
        type(login, R.id.edt_password, "secret123");
        click(login, R.id.btn_login);
        waitForToast("The user name or password is incorrect.");
        type(login, R.id.edt_password, "newpass123");
        click(login, R.id.btn_login);
        assertNext(login, DashboardActivity.class);
    }

    /** Opens the picker behind the field, narrows it by search and taps the one match. */
    private static void pick(ProfileSettingActivity profile, int field, String search, String expected) {
        click(profile, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_search)).setText(search);
        RecyclerView rv = dialog.findViewById(R.id.recycle);
        // The search text must narrow the list to exactly one row, so row 0 is the expected entry.
        assertEquals(1, rv.getAdapter().getItemCount());
        clickRow(rv, 0);
        // Picking must close the dialog and write the choice into the field.
        assertFalse(dialog.isShowing());
        assertEquals(expected, text(profile, field));
    }

    @Test
    public void editProfileWithStateAndCityFromServerLists() {
        AppConstant.IS_LOADING = false; // a fresh process; other screens leave this static set
        String id = signUpOwner("secret123");
        DashboardActivity dashboard = login(id, "secret123");
        ProfileSettingActivity profile = openSetting(dashboard, 0);
        AppPreferences prefs = new AppPreferences(profile);
        // Waits both for the profile fetched from the server, shown by the user type "Owner", and
        // for the state list the state picker needs.
        waitFor(() -> "Owner".equals(text(profile, R.id.edt_owner)) && prefs.getStateList() != null);
        assertEquals("Asha", text(profile, R.id.edt_first_name));
        assertEquals(id, text(profile, R.id.edt_mobile));
        // The new owner's first name and login id come back from the server; the email field is
        // read-only.
        assertFalse(profile.findViewById(R.id.edt_email).isEnabled());

        type(profile, R.id.edt_first_name, "Meera");
        type(profile, R.id.edt_last_name, "Joshi");
        type(profile, R.id.edt_company_name, "GreenDairy");
        type(profile, R.id.edt_address, "Station_Road");
        pick(profile, R.id.edt_state, "guj", "Gujarat");
        // Picking a state fetches that state's cities, so the city picker is opened only once
        // Surat is among them.
        waitFor(() -> prefs.getCityList() != null && prefs.getCityList().contains("Surat"));
        pick(profile, R.id.edt_city, "sur", "Surat");
        click(profile, R.id.btn_save);
        waitForToast("Profile updated successfully");
        // The screen reloads what the server stored; let that finish before leaving.
        waitFor(() -> profile.findViewById(R.id.indeterminateBar).getVisibility() == View.GONE && !AppConstant.IS_LOADING);
        profile.finish();
        // Holds replies to /api/States so that they arrive after the profile and cities; the
        // reopened screen must still show the saved city.
        System.setProperty("test.http.hold", "/api/States"); // the states reply lands last
        ProfileSettingActivity again = openSetting(dashboard, 0);
        waitFor(() -> "Surat".equals(text(again, R.id.edt_city)));
        // Releasing the hold lets the states reply through, and the saved state must then be shown
        // as well.
        System.clearProperty("test.http.hold");
        waitFor(() -> "Gujarat".equals(text(again, R.id.edt_state)));
        assertEquals("Meera", text(again, R.id.edt_first_name));
        assertEquals("Joshi", text(again, R.id.edt_last_name));
        assertEquals(id, text(again, R.id.edt_mobile));
        assertEquals("GreenDairy", text(again, R.id.edt_company_name));
        assertEquals("Station_Road", text(again, R.id.edt_address));
    }

    /** Opens the login screen and waits for its (new) update prompt. */
    private static AlertDialog updatePrompt() {
        // An alert may be left from an earlier call; keeping a reference lets the wait below tell
        // the new prompt from the old one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        openLogin();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version of the app is available", shadowOf(dialog).getMessage().toString());
        // Back must not dismiss the prompt.
        dialog.onBackPressed();
        assertTrue("the prompt can't be cancelled", dialog.isShowing());
        return dialog;
    }

    @Test
    public void newerServerVersionShowsUpdatePrompt() {
        try {
            // Server version 1.1.0 is newer than the app's, and true makes the update optional, so
            // the prompt shows a Later button.
            AccountApi.setAppVersion("1.1.0", true);
            AlertDialog optional = updatePrompt();
            assertEquals(View.VISIBLE, optional.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            // Later sets LATER_UPDATE_CLICK and closes the prompt.
            optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idleFor(0);
            assertTrue(AppConstant.LATER_UPDATE_CLICK);
            assertFalse(optional.isShowing());

            // false makes the update mandatory: there is no Later button, and Update is the only
            // way on.
            AccountApi.setAppVersion("1.1.0", false);
            AlertDialog mandatory = updatePrompt();
            assertEquals(View.GONE, mandatory.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            // Update starts a VIEW intent whose data carries the app's package id.
            mandatory.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleFor(0);
            Intent store = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().contains("id=com.tech.dairycattle"));
        } finally {
            // Restores the server's version and the static flag, so later tests don't meet the
            // prompt.
            AccountApi.setAppVersion("1.0.1", true);
            AppConstant.LATER_UPDATE_CLICK = false;
        }
    }
}
