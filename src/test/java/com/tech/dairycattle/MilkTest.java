/*
 * Drives the app's milk-collection screens under Robolectric against the server. Each test first
 * runs farm(), which must come first because api() sends the token it stores. It then seeds
 * animals or collections through api() and walks from the dashboard's Milking record tile into a
 * history list and its add or edit screens. The history activity is kept as an ActivityController
 * so it can be paused while a child screen is in front and resumed afterwards, when its rows and
 * totals are read back. Helpers such as rows(), pickShift() and waitFor keep polling, because the
 * screens fill their lists only after server replies.
 */
package com.tech.dairycattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tech.dairycattle.activity.AddAnimalActivity;
import com.tech.dairycattle.activity.AnimalMilkHistoryDetailActivity;
import com.tech.dairycattle.activity.DashboardActivity;
import com.tech.dairycattle.activity.MilkCollectionHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Milk collections (individual, bulk, total), their history and an animal's milk by lactation. */
public class MilkTest extends AppTest {
    /**
     * Owner token made in farm() and sent by every api() call; it is null until farm() runs.
     */
    private String token;
    /**
     * Dashboard the owner reached at login; milkCard() and the last test navigate from it.
     */
    private DashboardActivity dashboard;

    /** Set-up: an owner logged in on the dashboard; direct server calls use their token. */
    private void farm() {
        // One password serves both the token request and the UI login, so direct calls and screens
        // act as the same owner.
        String id = signUpOwner("secret123");
        token = token(id, "secret123");
        dashboard = login(id, "secret123");
    }

    /**
     * Every set-up call must succeed: unless the reply contains "status":true, the assertion fails
     * with the whole reply as its message, so a seeding error stops the test at its cause.
     */
    private String api(String method, String path, String body) {
        String reply = http(method, path, token, body);
        assertTrue(reply, reply.contains("\"status\":true"));
        return reply;
    }

    /** Set-up: a purchased cow (gender 1 male, 2 female) in a shed; returns its AnimalId. */
    private String animal(String tag, int gender, String shed) {
        // The AnimalId is cut out by a regex keeping only the digits after "AnimalId":. If the
        // reply lacks that key, replaceAll finds no match and returns the whole reply unchanged.
        return api("POST", "api/AddAnimalDetails/en-gb", "{\"tagId\":\"" + tag + "\",\"animalTypeId\":\"1\",\"gender\":\"" + gender
                + "\",\"source\":\"Purchase\",\"purchaseDate\":\"03/01/2023\",\"shed\":\"" + shed + "\"}")
                .replaceAll(".*\"AnimalId\":(\\d+).*", "$1");
    }

    /**
     * Date the given number of days before today, in the given pattern. Screens are typed and read
     * in dd-MM-yyyy, while request bodies use MM-dd-yyyy or MM/dd/yyyy; for example, ago(1,
     * "dd-MM-yyyy") is yesterday as day-month-year.
     */
    private static String ago(int days, String pattern) {
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * Loads the activity class named by the intent's component and runs it through setup(). Unlike
     * start(), it returns the controller, which the tests need to pause and resume the history
     * screen.
     */
    private static <T extends Activity> ActivityController<T> open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup();
        } catch (ClassNotFoundException e) {
            // A missing class means the intent names no activity of the app; it is rethrown
            // unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Taps the dashboard's Milking record tile, then one of its cards. */
    private Intent milkCard(int card) {
        clickRow(dashboard.findViewById(R.id.recycler_view), 15);
        // The tile's intent is started here, but the card's own intent is returned unstarted, so
        // each caller chooses between start() and open().
        Activity record = start(waitForNext(dashboard));
        tap(record, card);
        return waitForNext(record);
    }

    /** Waits until a list shows n rows and no longer refreshes. */
    private static RecyclerView rows(Activity a, int n) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Screens without a refresh layout give null here, and then the row count alone decides.
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh);
        // Both conditions must hold at once, so a list that already has n rows but is still
        // refreshing is not read yet.
        waitFor(() -> rv.getAdapter().getItemCount() == n && (swipe == null || !swipe.isRefreshing()));
        return rv;
    }

    /** Taps the shift field (again while the list is still coming) and picks the row with that label. */
    private static void pickShift(Activity a, int field, String label) {
        // One-element array so the lambda can hand out the dialog it saw.
        Dialog[] d = new Dialog[1];
        // Each try compares the newest dialog before and after a tap. Only a dialog that the tap
        // itself opened counts, so a stale dialog from an earlier step is never used. The
        // assignment inside the return stores it, and the null test rejects a tap that opened
        // none.
        waitFor(() -> {
            Dialog before = ShadowDialog.getLatestDialog();
            tap(a, field);
            Dialog now = ShadowDialog.getLatestDialog();
            return now != before && (d[0] = now) != null;
        });
        // Rows are matched by their shown label rather than by position, so the order of shifts
        // from the server does not matter; the first match is clicked.
        RecyclerView rv = d[0].findViewById(R.id.recycler_view);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            if (label.equals(text(row(rv, i), R.id.txt_name))) {
                clickRow(rv, i);
                return;
            }
        // Reached only when no row of the shift list carries the label.
        throw new AssertionError("no shift " + label);
    }

    /** Taps a view of the screen that the user can see. */
    private static void tap(Activity a, int id) {
        // The failure message names the view by its resource entry name. A view that exists but is
        // hidden, or sits in a hidden parent, fails here instead of being clicked.
        assertTrue(a.getResources().getResourceEntryName(id) + " is hidden", a.findViewById(id).isShown());
        click(a, id);
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirmation posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The radio chooses the search mode (tag or location), then the value is typed and the add
     * button pressed; since each step goes through tap(), every view must be visible.
     */
    private static void addBy(Activity a, int radio, int field, int button, String value) {
        tap(a, radio);
        type(a, field, value);
        tap(a, button);
    }

    @Test
    public void individualCollectionSavedListedAndEdited() {
        farm();
        animal("Cow1", 2, "ShedA");
        animal("Cow2", 2, "ShedB");
        animal("Cow3", 2, "Shed C");
        animal("Cow4", 2, "Shed C");
        animal("Bull1", 1, "Shed C");
        animal("Cow5", 2, "ShedA");
        // A new owner's individual-collection history starts with no rows.
        ActivityController<MilkCollectionHistoryActivity> history = open(milkCard(R.id.crd_individual_milk_collection));
        rows(history.get(), 0);
        tap(history.get(), R.id.flt_btn_add);
        Activity add = start(waitForNext(history.get()));
        // The history is paused while the add screen is in front and resumed once that screen
        // finishes, so its list is read after the return.
        history.pause();

        // With no date, the first add fails on the date check; once a date is typed, it fails on
        // the shift, which shows the order of the checks.
        addBy(add, R.id.rd_btn_scan, R.id.edt_tagid, R.id.btn_add, "Cow1");
        assertEquals(add.getString(R.string.err_select_milk_date), ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_date, ago(0, "dd-MM-yyyy"));
        tap(add, R.id.btn_add);
        assertEquals(add.getString(R.string.err_select_shift), ShadowToast.getTextOfLatestToast());
        pickShift(add, R.id.edt_shift, "Morning");

        // Bull1 was made with gender 1, so the add is refused with a toast and the list stays
        // empty.
        addBy(add, R.id.rd_btn_scan, R.id.edt_tagid, R.id.btn_add, "Bull1");
        waitForToast("Milk is recorded only for female animals");
        RecyclerView list = add.findViewById(R.id.recycle_individual);
        addBy(add, R.id.rd_btn_scan, R.id.edt_tagid, R.id.btn_add, "Cow1");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        addBy(add, R.id.rd_btn_scan, R.id.edt_tagid, R.id.btn_add, "Cow2");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Searching by location Shed C adds Cow3 and Cow4 but not Bull1, taking the list from 2
        // rows to 4.
        addBy(add, R.id.rd_btn_location, R.id.edt_tagid, R.id.btn_add, "Shed C");
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The count in the title is padded to two digits.
        assertEquals(add.getString(R.string.str_selected_animal) + " (04)", text(add.getWindow().getDecorView(), R.id.txt_selected_animal_title));

        // Opening the first row's quantity starts a dialog that steps through all rows: Next moves
        // to the following animal and Save is pressed on the fourth. The loop checks that the
        // dialog's tag matches each row in list order.
        row(list, 0).findViewById(R.id.txt_item_milk_produced).performClick();
        Dialog milk = ShadowDialog.getLatestDialog();
        String[] milkOf = {"8.5", "7", "6.5", "9"};
        for (int i = 0; i < 4; i++) {
            assertEquals(text(row(list, i), R.id.txt_tag_id), text(milk.getWindow().getDecorView(), R.id.txt_tagID));
            ((EditText) milk.findViewById(R.id.edt_milk_produced)).setText(milkOf[i]);
            ((EditText) milk.findViewById(R.id.edt_milk_fat)).setText("4.1");
            ((EditText) milk.findViewById(R.id.edt_milk_snf)).setText("8.5");
            ((EditText) milk.findViewById(R.id.edt_milk_remark)).setText("ok" + i);
            milk.findViewById(i < 3 ? R.id.li_dialog_next : R.id.btn_save).performClick();
        }
        waitForToast(add.getString(R.string.success_msg_add_individual_milk));
        // Waiting for the last row to show 9 confirms the dialog wrote each value back to its own
        // row.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && "9".equals(text(row(list, 3), R.id.txt_item_milk_produced)));
        add.onBackPressed();
        assertTrue(add.isFinishing());

        history.resume();
        // The four entries form one saved collection and so one history row: 8.5 + 7 + 6.5 + 9 =
        // 31 litres, and 31 / 4 animals = 7.75 per animal.
        RecyclerView saved = rows(history.get(), 1);
        assertEquals("Morning", text(row(saved, 0), R.id.txt_shift));
        assertEquals(ago(0, "dd-MM-yyyy"), text(row(saved, 0), R.id.txt_date));
        assertTrue(text(row(saved, 0), R.id.txt_milk_qty).startsWith("31 "));
        assertEquals("31", text(history.get().getWindow().getDecorView(), R.id.txt_milk_farm_total));
        assertEquals("7.75", text(history.get().getWindow().getDecorView(), R.id.txt_milk_animal_avg));

        // Opening the saved row loads its four animals for editing, with the shift filled in.
        clickRow(saved, 0);
        Activity edit = start(waitForNext(history.get()));
        history.pause();
        RecyclerView stored = edit.findViewById(R.id.recycle_individual);
        waitFor(() -> stored.getAdapter().getItemCount() == 4);
        assertEquals("Morning", ((EditText) edit.findViewById(R.id.edt_shift)).getText().toString());
        // Saved while a tag search shows one animal: an animal added since the load is kept.
        addBy(edit, R.id.rd_btn_scan, R.id.edt_tagid, R.id.btn_add, "Cow5");
        // Cow5 makes five rows; searching for Cow2 then narrows the list to its one row before the
        // save.
        waitFor(() -> stored.getAdapter().getItemCount() == 5);
        addBy(edit, R.id.rd_btn_scan, R.id.edt_tagid, R.id.btn_add, "Cow2");
        waitFor(() -> stored.getAdapter().getItemCount() == 1);
        row(stored, 0).findViewById(R.id.txt_item_milk_produced).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        waitForToast(edit.getString(R.string.success_msg_update_individual_milk));
        // After saving, all five rows are back, including those the search hid.
        waitFor(() -> stored.getAdapter().getItemCount() == 5);
        // Resetting toasts keeps the later waitForToast from matching this earlier update message.
        ShadowToast.reset();
        // Removing the second row asks for confirmation first, and yes() answers it.
        row(stored, 1).findViewById(R.id.img_close).performClick();
        yes();
        waitFor(() -> stored.getAdapter().getItemCount() == 4);
        row(stored, 0).findViewById(R.id.txt_item_milk_produced).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The reopened dialog still holds the first row's saved fat and the remark ok0 from the
        // first loop pass.
        assertEquals("4.1", ((EditText) again.findViewById(R.id.edt_milk_fat)).getText().toString());
        assertEquals("ok0", ((EditText) again.findViewById(R.id.edt_milk_remark)).getText().toString());
        ((EditText) again.findViewById(R.id.edt_milk_produced)).setText("10");
        again.findViewById(R.id.btn_save).performClick();
        waitForToast(edit.getString(R.string.success_msg_update_individual_milk));
        edit.onBackPressed();

        history.resume();
        // The farm total falls to 25.5 = 31 − 7 + (10 − 8.5): the removed row held 7, Cow5 adds no
        // milk, and there is still one history row.
        waitFor(() -> "25.5".equals(text(history.get().getWindow().getDecorView(), R.id.txt_milk_farm_total)));
        rows(history.get(), 1);
    }

    @Test
    public void bulkCollectionSavedListedEditedAndDeleted() {
        farm();
        animal("Cow1", 2, "ShedA");
        animal("Cow2", 2, "ShedA");
        ActivityController<MilkCollectionHistoryActivity> history = open(milkCard(R.id.crd_bulk_milk_collection));
        rows(history.get(), 0);
        tap(history.get(), R.id.flt_btn_add);
        Activity add = start(waitForNext(history.get()));
        history.pause();

        // The bulk screen uses its own field ids; the collection is dated yesterday with the
        // Evening shift.
        type(add, R.id.edt_date_milk, ago(1, "dd-MM-yyyy"));
        pickShift(add, R.id.edt_select_shift, "Evening");
        // The quantity dialog refuses to open before any animal has been chosen.
        tap(add, R.id.txt_milk_quantity);
        assertEquals(add.getString(R.string.err_at_least_one_animal), ShadowToast.getTextOfLatestToast());
        RecyclerView list = add.findViewById(R.id.recycler_view);
        // The shed check box picks location search, and both ShedA cows are added.
        addBy(add, R.id.chk_location_shed, R.id.edt_tag_id, R.id.btn_add_scanid, "ShedA");
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        tap(add, R.id.txt_milk_quantity);
        Dialog qty = ShadowDialog.getLatestDialog();
        // Saving with no quantity is refused; with 20 litres and fat 4 it saves and the screen
        // finishes.
        qty.findViewById(R.id.btn_save).performClick();
        assertEquals(add.getString(R.string.err_enter_milk_quantity), ShadowToast.getTextOfLatestToast());
        ((EditText) qty.findViewById(R.id.edt_milk_produced)).setText("20");
        ((EditText) qty.findViewById(R.id.edt_milk_fat)).setText("4");
        qty.findViewById(R.id.btn_save).performClick();
        waitFor(add::isFinishing);

        history.resume();
        RecyclerView saved = rows(history.get(), 1);
        assertEquals("Evening", text(row(saved, 0), R.id.txt_shift));
        // 20 litres over two animals gives the average of 10.
        assertEquals("10", text(history.get().getWindow().getDecorView(), R.id.txt_milk_animal_avg));

        // Saved while a tag search shows one animal: the animal it hides stays in the collection.
        clickRow(saved, 0);
        Activity narrowed = start(waitForNext(history.get()));
        history.pause();
        RecyclerView shown = narrowed.findViewById(R.id.recycler_view);
        waitFor(() -> shown.getAdapter().getItemCount() == 2);
        addBy(narrowed, R.id.chk_scan_tag, R.id.edt_tag_id, R.id.btn_add_scanid, "Cow1");
        waitFor(() -> shown.getAdapter().getItemCount() == 1);
        tap(narrowed, R.id.txt_milk_quantity);
        // The save is made unchanged from the narrowed view, and the next open still lists two
        // animals.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        waitFor(narrowed::isFinishing);
        history.resume();

        clickRow(rows(history.get(), 1), 0);
        Activity edit = start(waitForNext(history.get()));
        history.pause();
        RecyclerView stored = edit.findViewById(R.id.recycler_view);
        waitFor(() -> stored.getAdapter().getItemCount() == 2);
        // Removing one animal leaves one, so the 18 saved below is also the average per animal.
        row(stored, 1).findViewById(R.id.img_close).performClick();
        yes();
        waitFor(() -> stored.getAdapter().getItemCount() == 1);
        tap(edit, R.id.txt_milk_quantity);
        Dialog change = ShadowDialog.getLatestDialog();
        assertEquals("20", ((EditText) change.findViewById(R.id.edt_milk_produced)).getText().toString());
        ((EditText) change.findViewById(R.id.edt_milk_produced)).setText("18");
        change.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);

        history.resume();
        // 18 litres / 1 animal = 18.
        waitFor(() -> "18".equals(text(history.get().getWindow().getDecorView(), R.id.txt_milk_animal_avg)));
        clickRow(rows(history.get(), 1), 0);
        Activity last = start(waitForNext(history.get()));
        history.pause();
        waitFor(() -> "18".equals(text(last.getWindow().getDecorView(), R.id.txt_milk_quantity)));
        tap(last, R.id.txt_milk_quantity);
        // Delete sits in the quantity dialog and needs a confirmation; the emptied history then
        // shows its no-record text.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        yes();
        waitFor(last::isFinishing);
        history.resume();
        rows(history.get(), 0);
        assertEquals(View.VISIBLE, history.get().findViewById(R.id.txt_no_record).getVisibility());
    }

    @Test
    public void totalCollectionSavedListedEditedAndDeleted() {
        farm();
        ActivityController<MilkCollectionHistoryActivity> history = open(milkCard(R.id.crd_total_milk_collection));
        rows(history.get(), 0);
        tap(history.get(), R.id.flt_btn_add);
        Activity add = start(waitForNext(history.get()));
        history.pause();

        // Date and quantity are given but the shift is not, so the first save fails on the shift;
        // the second fails on the missing animal count.
        type(add, R.id.edt_date_milk, ago(0, "dd-MM-yyyy"));
        type(add, R.id.edt_milk_produced, "80");
        tap(add, R.id.btn_save);
        assertEquals(add.getString(R.string.err_select_shift), ShadowToast.getTextOfLatestToast());
        pickShift(add, R.id.edt_select_shift, "Morning");
        tap(add, R.id.btn_save);
        assertEquals(add.getString(R.string.err_enter_no_of_animal), ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_total_animals, "16");
        tap(add, R.id.btn_save);
        waitFor(add::isFinishing);

        history.resume();
        RecyclerView saved = rows(history.get(), 1);
        assertTrue(text(row(saved, 0), R.id.txt_milk_qty).startsWith("80 "));
        // 80 litres / 16 animals = 5 per animal.
        assertEquals("5", text(history.get().getWindow().getDecorView(), R.id.txt_milk_animal_avg));

        clickRow(saved, 0);
        Activity edit = start(waitForNext(history.get()));
        history.pause();
        // Waiting for the stored animal count shows the edit screen has loaded before the quantity
        // is changed to 96.
        waitFor(() -> "16".equals(((EditText) edit.findViewById(R.id.edt_total_animals)).getText().toString()));
        type(edit, R.id.edt_milk_produced, "96");
        tap(edit, R.id.btn_save);
        waitFor(edit::isFinishing);

        history.resume();
        waitFor(() -> "96".equals(text(history.get().getWindow().getDecorView(), R.id.txt_milk_farm_total)));
        clickRow(rows(history.get(), 1), 0);
        Activity last = start(waitForNext(history.get()));
        history.pause();
        // The wait is needed because tap() fails on a hidden view, and the delete button is only
        // tapped once it shows.
        waitFor(() -> last.findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);
        tap(last, R.id.btn_delete);
        waitFor(last::isFinishing);
        history.resume();
        rows(history.get(), 0);
    }

    /** Picks a date in the filter's picker for the start or end field of a row. */
    private static void pickDate(View row, int field, LocalDate d) {
        // The month is passed minus one because DatePickerDialog counts months from zero. Calling
        // onClick with the positive button delivers the date as an OK tap would.
        row.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Opens the history's date filter dialog and returns it.
     */
    private static Dialog filter(Activity history) {
        tap(history, R.id.rl_date_filter);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void historyFiltersByDaysAndRangeAndDeletesSelected() {
        farm();
        // Three total collections are made 3, 5 and 45 days ago. Each produced as many litres as
        // its age in days, so the totals reveal which ones are shown; body dates are in
        // MM-dd-yyyy.
        for (int days : new int[]{3, 5, 45})
            api("POST", "api/milkcollection/total/add?lang=en-gb", "{\"CollectionDate\":\"" + ago(days, "MM-dd-yyyy")
                    + "\",\"ShiftId\":\"1\",\"NoOfAnimal\":\"10\",\"MilkProduced\":\"" + days + "\"}");
        ActivityController<MilkCollectionHistoryActivity> c = open(milkCard(R.id.crd_total_milk_collection));
        Activity history = c.get();
        // The default last-30-days filter shows only the 3- and 5-day entries.
        RecyclerView rv = rows(history, 2);
        assertEquals(history.getString(R.string.str_last_30_days), text(history.getWindow().getDecorView(), R.id.txt_days));

        Dialog d = filter(history);
        RecyclerView options = d.findViewById(R.id.recyclerView);
        // Option row 2 takes a custom range; 50 to 40 days ago leaves only the 45-day entry.
        row(options, 2).findViewById(R.id.rl_item).performClick();
        pickDate(row(options, 2), R.id.txt_start_date, LocalDate.now().minusDays(50));
        pickDate(row(options, 2), R.id.txt_end_date, LocalDate.now().minusDays(40));
        d.findViewById(R.id.btnSubmit).performClick();
        rows(history, 1);
        assertEquals(ago(45, "dd-MM-yyyy"), text(row(rv, 0), R.id.txt_date));
        assertEquals(ago(50, "dd-MM-yyyy") + " To " + ago(40, "dd-MM-yyyy"), text(history.getWindow().getDecorView(), R.id.txt_days));

        d = filter(history);
        // Option row 0 brings back the two recent rows, whose total is 3 + 5 = 8.
        row(d.findViewById(R.id.recyclerView), 0).findViewById(R.id.rl_item).performClick();
        d.findViewById(R.id.btnSubmit).performClick();
        rows(history, 2);
        assertEquals("8", text(history.getWindow().getDecorView(), R.id.txt_milk_farm_total));

        // Checking both rows puts their count in the toolbar; deleting them after confirmation
        // empties the list.
        row(rv, 0).findViewById(R.id.chk_delete).performClick();
        row(rv, 1).findViewById(R.id.chk_delete).performClick();
        assertEquals("2 " + history.getString(R.string.str_selected), text(history.getWindow().getDecorView(), R.id.txt_collection_toolbar));
        tap(history, R.id.img_delete);
        yes();
        rows(history, 0);
        assertEquals(history.getString(R.string.str_no_entries_header), text(history.getWindow().getDecorView(), R.id.txt_total_reocrd));
    }

    @Test
    public void animalMilkHistoryByLactation() {
        farm();
        // Cow9 gets a breeding 60 days ago with one female calf, Calf9, so the farm then has two
        // animals.
        String cow = animal("Cow9", 2, "ShedA");
        api("POST", "api/BreedingAPI", "{\"animalId\":\"" + cow + "\",\"breedingDate\":\"" + ago(60, "MM/dd/yyyy")
                + "\",\"birthType\":\"1\",\"FirstKidTagId\":\"Calf9\",\"FirstKidGender\":\"2\"}");
        // Individual collections are made 100, 10 and 5 days ago, each giving as many litres as
        // its age in days.
        for (int days : new int[]{100, 10, 5})
            api("POST", "api/milkcollection/individual/add/multiple?lang=en-gb", "{\"CollectionDate\":\"" + ago(days, "MM-dd-yyyy")
                    + "\",\"ShiftId\":\"1\",\"Collections\":[{\"AnimalId\":\"" + cow + "\",\"MilkProduced\":\"" + days + "\"}]}");

        Activity milk = start(milkCard(R.id.crd_animal_milk_history));
        type(milk, R.id.edt_tag_id, "Cow9");
        tap(milk, R.id.btn_add_scanid);
        RecyclerView lactations = rows(milk, 1);
        // Only the 10- and 5-day collections fall after the breeding: 10 + 5 = 15 litres, and the
        // lactation has run 60 days.
        assertEquals("1st Lactation", text(row(lactations, 0), R.id.txt_breeding_title));
        assertTrue(text(row(lactations, 0), R.id.txt_total_milk_production).startsWith("15("));
        assertEquals("60", text(row(lactations, 0), R.id.txt_no_of_days));
        clickRow(lactations, 0);
        Activity lactation = start(waitForNext(milk));
        // The lactation's detail lists those two collections, newest first.
        RecyclerView rv = rows(lactation, 2);
        assertEquals(ago(5, "dd-MM-yyyy"), text(row(rv, 0), R.id.txt_date));
        assertEquals(ago(10, "dd-MM-yyyy"), text(row(rv, 1), R.id.txt_date));

        // Dashboard row 1 opens an animal list holding Cow9 and Calf9 in no fixed order, so the
        // row is found by its tag.
        clickRow(dashboard.findViewById(R.id.recycler_view), 1);
        Activity home = start(waitForNext(dashboard));
        RecyclerView animals = rows(home, 2);
        int at = "Cow9".equals(text(row(animals, 0), R.id.txt_tag_ID)) ? 0 : 1;
        clickRow(animals, at);
        Activity own = start(waitForNext(home));
        assertTrue(own instanceof AddAnimalActivity);
        // The animal's own milk history button opens AnimalMilkHistoryDetailActivity, which lists
        // all three collections with the 100-day one last.
        tap(own, R.id.rl_toggle_img_milk_history);
        tap(own, R.id.btn_add_milk_history);
        Intent all = waitForNext(own);
        assertEquals(AnimalMilkHistoryDetailActivity.class.getName(), all.getComponent().getClassName());
        Activity whole = start(all);
        RecyclerView allRows = rows(whole, 3);
        assertEquals(ago(100, "dd-MM-yyyy"), text(row(allRows, 2), R.id.txt_date));
    }
}
