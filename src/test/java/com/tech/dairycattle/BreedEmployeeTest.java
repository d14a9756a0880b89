/*
 * Drives the app through Robolectric to check two things. First, an owner can add, search, edit
 * and delete breeds from dashboard tile 0. Second, an owner can manage employees from tile 2, and
 * a worker account is refused both tiles. Each test creates its own owner through the inherited
 * helpers and logs in to get a DashboardActivity. openTile turns a tile tap into a live
 * HomeActivity controller, and child screens are started from the intents that screen fires. After
 * a child screen finishes, back must run on the HomeActivity controller before its list is
 * checked, because the assertions wait for the reloaded list.
 */
package com.tech.dairycattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.activity.DashboardActivity;
import com.tech.dairycattle.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Breeds and employees, from the dashboard's Breed and Employee tiles. */
public class BreedEmployeeTest extends AppTest {

    /** Taps a dashboard tile and opens the HomeActivity it starts. */
    private static ActivityController<HomeActivity> openTile(DashboardActivity dashboard, int pos) {
        // Tapping the tile only queues an intent; that intent is then used to build and set up a
        // real HomeActivity, so the caller gets a controller it can later cycle through back.
        clickRow(dashboard.findViewById(R.id.recycler_view), pos);
        return Robolectric.buildActivity(HomeActivity.class, waitForNext(dashboard)).setup();
    }

    /** The user comes back to the list screen after the screen it opened has finished. */
    private static void back(ActivityController<HomeActivity> home) {
        // Runs the lifecycle a returning user triggers; the tests rely on this cycle for the list
        // to show what the child screen saved, and then wait on the adapter count.
        home.pause().stop().restart().start().resume();
    }

    private static RecyclerView list(Activity home, int id) {
        return home.findViewById(id);
    }

    /** Taps the button of the latest (androidx) alert dialog, after checking its message. */
    private static void answer(String message, int button) {
        // Cast to the androidx AlertDialog because getButton is read from it; a framework dialog
        // here would fail the cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // Processes work posted by the button click before the caller goes on checking toasts or
        // finishing state.
        idleFor(0);
    }

    private static void saveAndFinish(Activity a, String toast) {
        click(a, R.id.btn_save);
        waitForToast(toast);
        // A successful save is expected to both show the toast and finish the form, so the
        // caller's back then returns to the list.
        assertTrue(a.isFinishing());
    }

    /** Set-up: the owner allows cows and buffaloes on the farm (server call with the owner's token). */
    private static void allowCowAndBuffalo(String loginId, String password) throws Exception {
        // Only with both animal types allowed does the add form's type dialog have a row 1, which
        // the test expects to read "Buffalo".
        assertTrue(http("POST", "api/SaveSetting", token(loginId, password),
                "{\"UserAnimalSettingList\":[{\"AnimalTypeId\":1},{\"AnimalTypeId\":2}]}").contains("\"status\":true"));
    }

    @Test
    public void ownerAddsSearchesEditsAndDeletesBreeds() throws Exception {
        String owner = signUpOwner("secret123");
        allowCowAndBuffalo(owner, "secret123");
        ActivityController<HomeActivity> home = openTile(login(owner, "secret123"), 0);
        RecyclerView rv = list(home.get(), R.id.recycle);
        // A new owner starts with no breeds, so the empty-state view must show before anything is
        // added.
        waitFor(() -> home.get().findViewById(R.id.rl_no_breed_data_found).getVisibility() == View.VISIBLE);

        // Both names go through the same form, so each round re-checks the type picker and the
        // empty-name error.
        for (String name : new String[]{"Murrah", "Murrah Cross"}) {
            click(home.get(), R.id.btn_add);
            Activity add = start(waitForNext(home.get()));
            click(add, R.id.edt_animal_type);
            Dialog types = ShadowDialog.getLatestDialog();
            clickRow(types.findViewById(R.id.recycle), 1);
            // Picking a row is expected to close the type dialog as well as fill the field.
            assertFalse(types.isShowing());
            assertEquals("Buffalo", ((TextView) add.findViewById(R.id.edt_animal_type)).getText().toString());
            click(add, R.id.btn_save);
            // The type is already set here, so this toast can only come from the still-empty breed
            // name.
            assertEquals(add.getString(R.string.err_breed_name), ShadowToast.getTextOfLatestToast());
            type(add, R.id.edt_breed, name);
            saveAndFinish(add, "Breed added successfully");
        }
        back(home);
        // Rows are checked in the order they were added: Murrah at 0, Murrah Cross at 1.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Murrah", text(row(rv, 0), R.id.txt_breed));
        assertEquals("Buffalo", text(row(rv, 0), R.id.txt_animal));
        assertEquals("Murrah Cross", text(row(rv, 1), R.id.txt_breed));

        click(home.get(), R.id.img_search);
        // Lower-case input must still match "Murrah Cross", and it must drop plain "Murrah", which
        // lacks "cross", leaving one row.
        type(home.get(), R.id.edt_search, "murrah cross");
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Murrah Cross", text(row(rv, 0), R.id.txt_breed));
        click(home.get(), R.id.img_clear);
        // Clearing the search restores the full list of two.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        // Row 1 is Murrah Cross; the same form opens prefilled for editing.
        clickRow(rv, 1);
        Activity edit = start(waitForNext(home.get()));
        assertEquals("Murrah Cross", ((TextView) edit.findViewById(R.id.edt_breed)).getText().toString());
        type(edit, R.id.edt_breed, "Nili");
        saveAndFinish(edit, "Breed updated successfully");
        back(home);
        // The edit keeps the row count at 2 and renames row 1 in place.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && "Nili".equals(text(row(rv, 1), R.id.txt_breed)));

        // Row 0 (Murrah) is opened to reach its delete button; after the confirmed delete only
        // Nili is left.
        clickRow(rv, 0);
        Activity delete = start(waitForNext(home.get()));
        click(delete, R.id.btn_delete);
        answer(delete.getString(R.string.msg_delete_breed), DialogInterface.BUTTON_POSITIVE);
        waitForToast("Breed deleted successfully");
        assertTrue(delete.isFinishing());
        back(home);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Nili", text(row(rv, 0), R.id.txt_breed));
    }

    /** Logs out through the drawer's last item and its Yes. */
    private static void logout(DashboardActivity dashboard) {
        RecyclerView nav = ((com.google.android.material.navigation.NavigationView) dashboard.findViewById(R.id.nav_view))
                .getHeaderView(0).findViewById(R.id.recycler_view_nav);
        // The drawer's last row is taken as logout, so its position follows the adapter's current
        // count.
        clickRow(nav, nav.getAdapter().getItemCount() - 1);
        answer(dashboard.getString(R.string.msg_logout), DialogInterface.BUTTON_POSITIVE);
        assertNext(dashboard, com.tech.dairycattle.activity.LoginActivity.class);
    }

    @Test
    public void ownerAddsEditsAndDeletesAWorkerWhoIsRefusedBreedsAndEmployees() {
        // The worker gets a fresh login id so repeated runs do not collide with an existing
        // account.
        String owner = signUpOwner("secret123"), worker = newLoginId();
        DashboardActivity dashboard = login(owner, "secret123");
        ActivityController<HomeActivity> home = openTile(dashboard, 2);
        RecyclerView rv = list(home.get(), R.id.recyclerView);

        click(home.get(), R.id.btn_add);
        Activity add = start(waitForNext(home.get()));
        type(add, R.id.edt_first_name, "Ravi");
        type(add, R.id.edt_last_name, "Kale");
        type(add, R.id.edt_loginid, worker);
        type(add, R.id.edt_password, "short");
        click(add, R.id.btn_save);
        // "short" has five characters and is refused before the employee type is even checked.
        assertEquals(add.getString(R.string.err_password_length), ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_password, "worker123");
        click(add, R.id.edt_employee_type);
        // Row 1 of the employee-type dialog is expected to be "Worker", which is what later limits
        // this account.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 1);
        assertEquals("Worker", ((TextView) add.findViewById(R.id.edt_employee_type)).getText().toString());
        saveAndFinish(add, "Employee added successfully");
        back(home);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Ravi Kale", text(row(rv, 0), R.id.txt_employee_name));
        assertEquals(worker, text(row(rv, 0), R.id.txt_emp_email));

        clickRow(rv, 0);
        Activity edit = start(waitForNext(home.get()));
        // The edit form fills in after opening, so the test waits for the first name before
        // editing.
        waitFor(() -> "Ravi".equals(((TextView) edit.findViewById(R.id.edt_first_name)).getText().toString()));
        assertEquals("Worker", ((TextView) edit.findViewById(R.id.edt_employee_type)).getText().toString());
        type(edit, R.id.edt_first_name, "Ravindra");
        saveAndFinish(edit, "Employee updated successfully");
        back(home);
        waitFor(() -> "Ravindra Kale".equals(text(row(rv, 0), R.id.txt_employee_name)));

        logout(dashboard);
        DashboardActivity workerDashboard = login(worker, "worker123");
        // Tiles 0 and 2 are the breed and employee tiles; for a worker each must show the
        // permission alert and start no screen.
        for (int tile : new int[]{0, 2}) {
            clickRow(workerDashboard.findViewById(R.id.recycler_view), tile);
            answer(workerDashboard.getString(R.string.str_nohave_permission), DialogInterface.BUTTON_POSITIVE);
            assertNull(shadowOf(workerDashboard).getNextStartedActivity());
        }
        logout(workerDashboard);

        // The owner logs in again on a new dashboard; the employee saved earlier must still be
        // listed.
        ActivityController<HomeActivity> again = openTile(login(owner, "secret123"), 2);
        RecyclerView rv2 = list(again.get(), R.id.recyclerView);
        waitFor(() -> rv2.getAdapter().getItemCount() == 1);
        clickRow(rv2, 0);
        Activity delete = start(waitForNext(again.get()));
        click(delete, R.id.btn_delete);
        answer(delete.getString(R.string.msg_delete_employee), DialogInterface.BUTTON_POSITIVE);
        waitForToast("Employee deleted successfully");
        assertTrue(delete.isFinishing());
        back(again);
        // Deleting the only employee must bring back the empty-state text.
        waitFor(() -> again.get().findViewById(R.id.txt_no_data).getVisibility() == View.VISIBLE);
    }
}
