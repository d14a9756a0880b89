/*
 * Robolectric tests of the vaccine screens: the master vaccine list with add, search, edit and
 * delete, one animal's vaccination from entry through its animal card, mass vaccination by shed
 * and by tag, and the see-all list with checkbox deletion. Each test starts with farm. It signs an
 * owner up, keeps the token that api needs, seeds one Jersey breed, the animals and the master
 * vaccines straight over the HTTP API, and logs in to the dashboard. From there the tests reach
 * the screens through the dashboard tiles and the Vaccine menu and drive them by taps and typing.
 * They check toasts, dialogs and list rows, waiting wherever a screen loads asynchronously, and
 * some results are read back from the server through animalId and vaccinations.
 */
package com.tech.dairycattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tech.dairycattle.activity.AddAnimalActivity;
import com.tech.dairycattle.activity.AddVaccineActivity;
import com.tech.dairycattle.activity.DashboardActivity;
import com.tech.dairycattle.activity.DashboardNextActivity;
import com.tech.dairycattle.activity.HomeActivity;
import com.tech.dairycattle.activity.MassVaccinationActivity;
import com.tech.dairycattle.activity.SingleVaccinationActivity;
import com.tech.dairycattle.activity.VaccinationListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The vaccine list, one animal's vaccinations, mass vaccination and the see-all list. */
public class VaccineTest extends AppTest {

    /**
     * The owner's token from farm, passed on every call by api and the helpers built on it, so
     * those helpers are only usable after farm has run in the same test.
     */
    private String token;

    /** A direct server call as the signed-up owner (set-up and server-only checks); returns the envelope. */
    private JsonObject api(String method, String path, String body) {
        // The reply is parsed as one JSON object, and callers read their payload from its
        // "response" member.
        return JsonParser.parseString(http(method, path, token, body)).getAsJsonObject();
    }

    /** Signs an owner up, with a breed and these animals ("tag:shed") and vaccines ("name:every:unit"), then logs in. */
    private DashboardActivity farm(String[] animals, String... vaccines) {
        String id = signUpOwner("secret123");
        token = token(id, "secret123");
        // The breed is created before any animal because every animal posted below refers to its
        // BreedId.
        int breed = api("POST", "api/BreedAPI?lang=en-gb", "{\"breedId\":0,\"animalTypeId\":\"1\",\"breedType\":\"Jersey\"}")
                .getAsJsonObject("response").get("BreedId").getAsInt();
        for (String a : animals) {
            // "T1:ShedA" splits into tag T1 and shed ShedA; both are pasted into the JSON
            // unescaped, so neither may contain a colon or a double quote.
            String[] p = a.split(":");
            // Every animal is a male purchased Jersey with the same birth and purchase dates; only
            // tag and shed vary between them.
            api("POST", "api/AddAnimalDetails/en-gb", "{\"animalId\":0,\"tagId\":\"" + p[0] + "\",\"animalTypeId\":\"1\",\"breedId\":\"" + breed
                    + "\",\"gender\":\"Male\",\"sourceId\":\"1\",\"source\":\"Purchase\",\"shed\":\"" + p[1]
                    + "\",\"purchaseDate\":\"03/01/2024\",\"birthDate\":\"09/01/2022\"}");
        }
        for (String v : vaccines) {
            // "FMD:10:D" gives name FMD, given every 10, unit D, which is where the ten-day
            // validity asserted in the later tests comes from.
            String[] p = v.split(":");
            api("POST", "api/AddVacccine", "{\"VaccineName\":\"" + p[0] + "\",\"GivenEvery\":\"" + p[1] + "\",\"Unit\":\"" + p[2] + "\",\"Remarks\":\"\"}");
        }
        return login(id, "secret123");
    }

    private int animalId(String tag) {
        // Each call asks the server afresh; vaccinations uses the resulting AnimalId to build its
        // query.
        return api("GET", "api/AnimalDetails?TagId=" + tag, null).getAsJsonObject("response").get("AnimalId").getAsInt();
    }

    private JsonArray vaccinations(String tag) {
        // Reads what the server actually stored for one animal, so UI saves can be checked
        // independently of what the screens display.
        return api("GET", "api/VaccinationAPI?AnimalId=" + animalId(tag), null).getAsJsonArray("response");
    }

    /** Taps the dashboard's Vaccine tile; returns its menu (0 vaccine list, 1 single, 2 mass vaccination). */
    private static Activity vaccineMenu(DashboardActivity dashboard) {
        // Row 4 of the dashboard grid is the Vaccine tile; the intent it fires must target
        // DashboardNextActivity before that menu is started.
        clickRow(dashboard.findViewById(R.id.recycler_view), 4);
        Intent next = waitForNext(dashboard);
        assertEquals(DashboardNextActivity.class.getName(), next.getComponent().getClassName());
        return start(next);
    }

    private static Intent item(Activity menu, int item) {
        // The intent is returned without being started, so callers can inspect its extras or
        // component, or start it themselves.
        clickRow(menu.findViewById(R.id.recycler_view), item);
        return waitForNext(menu);
    }

    private static int count(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    /** Taps row pos of the latest dialog's list (the vaccine or shed picker). */
    private static void pick(int pos) {
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), pos);
    }

    /**
     * Presses the positive button of the most recent AlertDialog, which is how every delete
     * confirmation is accepted in these tests.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens AddVaccineActivity from the list (row, or the add button for -1), pausing the list as Android would. */
    private static AddVaccineActivity openVaccine(ActivityController<HomeActivity> home, int row) {
        HomeActivity list = home.get();
        // A row of -1 stands for the add button; any other value is a row index of the vaccine
        // list.
        if (row < 0) click(list, R.id.btn_add);
        else clickRow(list.findViewById(R.id.recycler_view_vaccine), row);
        AddVaccineActivity add = start(waitForNext(list));
        // The list is paused while the editor is open and resumed in done, as the real lifecycle
        // would do; the waits after done expect the list to show the change once it is resumed.
        home.pause();
        return add;
    }

    /** Saves (or confirms a delete), sees the toast and the screen close, and returns to the list. */
    private static void done(ActivityController<HomeActivity> home, AddVaccineActivity add, String toast) {
        // Both conditions must hold together, so a matching toast left over from an earlier step
        // cannot end the wait while the editor is still open.
        waitFor(() -> add.isFinishing() && toast.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        home.resume();
    }

    @Test
    public void vaccineListAddsSearchesEditsAndDeletes() {
        // No animals and no vaccines, so the master list starts empty.
        DashboardActivity dashboard = farm(new String[0]);
        Activity menu = vaccineMenu(dashboard);
        // With an empty master, the single-vaccination row shows a dialog with
        // err_no_vaccine_in_master instead of opening a screen; the same row opens
        // SingleVaccinationActivity at the end of this test, once a vaccine exists.
        clickRow(menu.findViewById(R.id.recycler_view), 1);
        assertEquals(menu.getString(R.string.err_no_vaccine_in_master),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // The list is built from this same intent, so it receives is_from set to the add-vaccine
        // menu title.
        Intent intent = item(menu, 0);
        assertEquals(dashboard.getString(R.string.menu_add_vaccine), intent.getStringExtra("is_from"));
        // setup() takes the list through create, start and resume; openVaccine and done then pause
        // and resume it by hand.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity list = home.get();
        RecyclerView rv = list.findViewById(R.id.recycler_view_vaccine);

        AddVaccineActivity add = openVaccine(home, -1);
        // A save with no name is refused with the err_vaccine_name toast, and the editor stays
        // open for the fields typed next.
        click(add, R.id.btn_save);
        assertEquals(add.getString(R.string.err_vaccine_name), ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_vaccine_name, "FMD");
        // The unit spinner is left at its first entry here, and this vaccine later shows as Given
        // every 10 Days.
        type(add, R.id.edt_no_of_days, "10");
        click(add, R.id.btn_save);
        done(home, add, "Vaccine added successfully");
        waitFor(() -> rv.getAdapter().getItemCount() == 1);

        add = openVaccine(home, -1);
        type(add, R.id.edt_vaccine_name, "Brucella");
        Spinner unit = add.findViewById(R.id.spinner);
        unit.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        unit.layout(0, 0, 500, unit.getMeasuredHeight());
        // The second unit entry is chosen without animation; 6 typed after it previews as 183
        // days, and the row later shows that stored value as Given every 183 Days.
        unit.setSelection(1, false);
        type(add, R.id.edt_no_of_days, "6");
        assertEquals("(183 Days)", text(add, R.id.txt_days));
        click(add, R.id.btn_save);
        done(home, add, "Vaccine added successfully");
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // After the two adds Brucella is row 0 and FMD row 1; the edit of row 1 and the delete of
        // row 0 below depend on this order.
        assertEquals("Brucella", text(row(rv, 0), R.id.txt_vaccination_name));
        assertEquals("Given every 183 Days", text(row(rv, 0), R.id.txt_no_of_days));
        assertEquals("Given every 10 Days", text(row(rv, 1), R.id.txt_no_of_days));

        click(list, R.id.img_search);
        // Filtering takes effect as the text is typed and ignores case: "fm" leaves only FMD, with
        // no wait needed.
        type(list, R.id.edt_search, "fm");
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("FMD", text(row(rv, 0), R.id.txt_vaccination_name));
        // Clearing the search brings both rows back at once.
        click(list, R.id.img_clear);
        assertEquals(2, rv.getAdapter().getItemCount());

        AddVaccineActivity edit = openVaccine(home, 1);
        // The editor fills its fields after it opens, so the test waits for the name before
        // changing anything.
        waitFor(() -> text(edit, R.id.edt_vaccine_name).equals("FMD"));
        assertEquals(edit.getString(R.string.title_edit_vaccine), text(edit, R.id.txt_toolbar));
        // Only the interval changes, from 10 to 14; the row text confirms the update after the
        // list is resumed.
        type(edit, R.id.edt_no_of_days, "14");
        click(edit, R.id.btn_save);
        done(home, edit, "Vaccine updated successfully");
        waitFor(() -> text(row(rv, 1), R.id.txt_no_of_days).equals("Given every 14 Days"));

        AddVaccineActivity del = openVaccine(home, 0);
        // Delete first asks for confirmation; yes accepts it, and done then waits for the deleted
        // toast and the close.
        click(del, R.id.btn_delete);
        yes();
        done(home, del, "Vaccine deleted successfully");
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("FMD", text(row(rv, 0), R.id.txt_vaccination_name));
        // Now that FMD is in the master, the same row that showed the error dialog opens
        // SingleVaccinationActivity.
        assertEquals(SingleVaccinationActivity.class.getName(), item(menu, 1).getComponent().getClassName());
    }

    @Test
    public void singleVaccinationShowsOnTheAnimalCardWhereItIsEditedAndDeleted() {
        // One animal T1 and one vaccine FMD given every 10 days, so each valid-till date is the
        // vaccination date plus 10 days.
        DashboardActivity dashboard = farm(new String[]{"T1:ShedA"}, "FMD:10:D");
        SingleVaccinationActivity single = start(item(vaccineMenu(dashboard), 1));
        type(single, R.id.edt_vaccination_date, "05-03-2024");
        type(single, R.id.edt_tag_id, "T1");
        // The add-scan button looks T1 up, and the detail panel turns visible only when that
        // lookup completes.
        click(single, R.id.btn_add_scanid);
        View detail = single.findViewById(R.id.rl_animal_detail);
        waitFor(() -> detail.getVisibility() == View.VISIBLE);
        assertEquals("Tag Id: T1", text(detail, R.id.txt_tag_id));
        assertEquals("Jersey", text(detail, R.id.txt_breed));
        assertEquals("Male", text(detail, R.id.txt_gender));
        // A save without a vaccine is refused with err_select_vaccine.
        click(single, R.id.btn_save);
        assertEquals(single.getString(R.string.err_select_vaccine), ShadowToast.getTextOfLatestToast());

        openPicker(single, R.id.edt_select_vaccine);
        pick(0);
        assertEquals("FMD", text(single, R.id.edt_select_vaccine));
        // Choosing FMD fills the valid-till field: 05-03-2024 plus 10 days is 15-03-2024.
        assertEquals("15-03-2024", text(single, R.id.edt_vaccine_valid_date1));
        // Typing T2 without a new lookup must block the save; retyping T1 then lets the same save
        // through.
        type(single, R.id.edt_tag_id, "T2");
        click(single, R.id.btn_save);
        assertEquals("a tag typed after the lookup is not the animal shown", single.getString(R.string.err_scanner_tag_id), ShadowToast.getTextOfLatestToast());
        type(single, R.id.edt_tag_id, "T1");
        click(single, R.id.btn_save);
        waitForToast("Vaccination added successfully");
        // A successful save closes the screen.
        assertTrue(single.isFinishing());

        AddAnimalActivity animal = openAnimal(dashboard);
        RecyclerView card = animal.findViewById(R.id.recycler_view_vaccination);
        // The animal card loads its vaccinations asynchronously; the name row carries a prefix
        // before the vaccine name, hence endsWith.
        waitFor(() -> card.getAdapter().getItemCount() == 1);
        assertTrue(text(row(card, 0), R.id.txt_vaccination_name).endsWith("FMD"));
        // The stored date is shown as dd MMM yyyy, while it was typed as dd-MM-yyyy.
        assertEquals("05 Mar 2024", text(row(card, 0), R.id.txt_vaccine_date));
        clickRow(card, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The edit dialog shows the stored valid-till date, 15-03-2024.
        assertEquals("15-03-2024", text(dialog.getWindow().getDecorView(), R.id.edt_vaccine_valid_date));
        ((TextView) dialog.findViewById(R.id.edt_vaccine_date)).setText("07-03-2024");
        ((TextView) dialog.findViewById(R.id.edt_remark)).setText("booster");
        dialog.findViewById(R.id.btn_save).performClick();
        waitForToast("Vaccination updated successfully");
        // After the update the card reloads with the new date.
        waitFor(() -> text(row(card, 0), R.id.txt_vaccine_date).equals("07 Mar 2024"));
        assertTrue(text(row(card, 0), R.id.txt_remarks).endsWith("booster"));
        clickRow(card, 0);
        dialog = ShadowDialog.getLatestDialog();
        // The valid-till date follows the edited date: 07-03-2024 plus 10 days is 17-03-2024.
        assertEquals("17-03-2024", text(dialog.getWindow().getDecorView(), R.id.edt_vaccine_valid_date));

        dialog.findViewById(R.id.btn_delete).performClick();
        yes();
        waitForToast("Vaccination deleted successfully");
        waitFor(() -> card.getAdapter().getItemCount() == 0);
        // With no vaccinations left, the card shows its empty-state text.
        assertEquals(View.VISIBLE, animal.findViewById(R.id.txt_no_vaccination_record).getVisibility());
    }

    /** Dashboard Animal tile, then the first animal of the list. */
    private AddAnimalActivity openAnimal(DashboardActivity dashboard) {
        // Row 1 of the dashboard grid is the Animal tile.
        clickRow(dashboard.findViewById(R.id.recycler_view), 1);
        HomeActivity animals = start(waitForNext(dashboard));
        RecyclerView rv = animals.findViewById(R.id.recycler_view);
        // The animal list loads asynchronously, so the wait covers both the adapter being attached
        // and its rows arriving before row 0 is tapped.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        clickRow(rv, 0);
        return start(waitForNext(animals));
    }

    @Test
    public void massVaccinationByShedWithSelectAllAndByTags() {
        // Two animals in ShedA (S1, S2) and three in ShedB (T1, T2, T3); the first pass vaccinates
        // ShedA by shed, the second T1 and T2 by tag, and T3 is left out to prove that nothing
        // reaches it.
        DashboardActivity dashboard = farm(new String[]{"S1:ShedA", "S2:ShedA", "T1:ShedB", "T2:ShedB", "T3:ShedB"}, "FMD:10:D");
        MassVaccinationActivity mass = start(item(vaccineMenu(dashboard), 2));
        waitFor(() -> mass.findViewById(R.id.ll_location_check).getVisibility() == View.VISIBLE);
        type(mass, R.id.edt_vaccination_date, "05-03-2024");
        openPicker(mass, R.id.edt_select_vaccine);
        pick(0);
        // Date and vaccine are set but no animal is, so the save is refused with
        // err_least_select_one_animal.
        click(mass, R.id.btn_save);
        assertEquals(mass.getString(R.string.err_least_select_one_animal), ShadowToast.getTextOfLatestToast());

        click(mass, R.id.chk_location_shed);
        openPicker(mass, R.id.edt_shed_mass);
        // Shed rows show the name with its animal count: ShedA holds S1 and S2, hence ShedA (2).
        assertEquals("ShedA (2)", text(row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), 0), R.id.txt_name));
        pick(0);
        waitFor(() -> count(mass, R.id.recycler_view) == 2);
        // Select-all checks both animals listed for ShedA; the server check at the end confirms
        // that both were vaccinated.
        click(mass, R.id.chk_select_all);
        click(mass, R.id.btn_save);
        waitForToast("Vaccination added successfully");
        assertTrue(mass.isFinishing());

        // A fresh screen for the tag route, dated one day later so its records can be told apart
        // from the shed ones.
        MassVaccinationActivity byTag = start(item(vaccineMenu(dashboard), 2));
        type(byTag, R.id.edt_vaccination_date, "06-03-2024");
        waitFor(() -> byTag.findViewById(R.id.ll_location_check).getVisibility() == View.VISIBLE);
        openPicker(byTag, R.id.edt_select_vaccine);
        pick(0);
        for (String tag : new String[]{"T1", "T2"}) {
            // before is read on each pass, so each wait expects exactly one more row: 0 to 1 for
            // T1, then 1 to 2 for T2.
            int before = count(byTag, R.id.recycler_view);
            type(byTag, R.id.edt_tag_id_mass, tag);
            click(byTag, R.id.btn_add_scanid);
            waitFor(() -> count(byTag, R.id.recycler_view) == before + 1);
        }
        click(byTag, R.id.btn_save);
        waitForToast("Vaccination added successfully");

        for (String tag : new String[]{"S1", "S2", "T1", "T2"}) {
            JsonArray v = vaccinations(tag);
            // Each vaccinated animal has exactly one record, so neither pass added a duplicate or
            // reached the other group.
            assertEquals(tag, 1, v.size());
            assertEquals("FMD", v.get(0).getAsJsonObject().get("VaccineName").getAsString());
            // ValidTill is the date plus 10 days: the shed pass on 2024-03-05 gives 03-15, and the
            // tag pass on 2024-03-06 gives 03-16.
            assertEquals(tag.startsWith("S") ? "2024-03-15T00:00:00" : "2024-03-16T00:00:00",
                    v.get(0).getAsJsonObject().get("ValidTill").getAsString());
        }
        assertEquals(0, vaccinations("T3").size());
    }

    @Test
    public void seeAllListsEveryVaccinationAndDeletesTheChecked() {
        DashboardActivity dashboard = farm(new String[]{"T1:ShedA"}, "FMD:10:D");
        // FMD is the only master vaccine, so the first entry's VaccineId is its id.
        String vaccineId = api("GET", "api/Vaccine", null).getAsJsonArray("response").get(0).getAsJsonObject().get("VaccineId").getAsString();
        // "03-0" + day posts 03-01-2024 to 03-04-2024, which the screens show as 01 to 04 Mar
        // 2024, so this API reads the month first, unlike the dd-MM-yyyy fields of the UI; the
        // single-digit form only holds for day up to 9.
        for (int day = 1; day <= 4; day++)
            api("POST", "api/singlevaccination", "{\"AnimalId\":\"" + animalId("T1") + "\",\"VaccineID\":\"" + vaccineId
                    + "\",\"VaccineDate\":\"03-0" + day + "-2024\",\"remarks\":\"\"}");
        AddAnimalActivity animal = openAnimal(dashboard);
        RecyclerView card = animal.findViewById(R.id.recycler_view_vaccination);
        // The card shows only three of the four records and offers see-all for the rest.
        waitFor(() -> card.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, animal.findViewById(R.id.txt_see_all_vaccination).getVisibility());
        assertEquals("the card's rows have a delete icon", View.VISIBLE, row(card, 0).findViewById(R.id.img_delete).getVisibility());
        click(animal, R.id.txt_see_all_vaccination);
        VaccinationListActivity all = start(waitForNext(animal));
        RecyclerView rv = all.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        // Newest first: the 4 March record is row 0, and 1 March is row 3.
        assertEquals("04 Mar 2024", text(row(rv, 0), R.id.txt_vaccine_date));
        assertEquals("rows here delete by checkbox", View.GONE, row(rv, 0).findViewById(R.id.img_delete).getVisibility());

        // With nothing checked, the toolbar delete only toasts err_select_vaccination.
        click(all, R.id.img_delete);
        assertEquals(all.getString(R.string.err_select_vaccination), ShadowToast.getTextOfLatestToast());
        // Checking rows 0 and 3 selects 04 Mar and 01 Mar, so 03 and 02 Mar remain after the
        // confirmed delete, in that order.
        row(rv, 0).findViewById(R.id.chk_delete).performClick();
        row(rv, 3).findViewById(R.id.chk_delete).performClick();
        click(all, R.id.img_delete);
        yes();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("03 Mar 2024", text(row(rv, 0), R.id.txt_vaccine_date));
        assertEquals("02 Mar 2024", text(row(rv, 1), R.id.txt_vaccine_date));
        // The deleted ids are gone from the selection, so nothing is selected now.
        ShadowToast.reset();
        // The toast was reset just before this tap, so the assertion sees a toast from this tap
        // and not the identical earlier one.
        click(all, R.id.img_delete);
        assertEquals(all.getString(R.string.err_select_vaccination), ShadowToast.getTextOfLatestToast());
        assertFalse(((android.widget.CheckBox) row(rv, 0).findViewById(R.id.chk_delete)).isChecked());

        // Row 0 is checked, and then row 1's edit dialog is saved unchanged, which reloads the
        // list.
        row(rv, 0).findViewById(R.id.chk_delete).performClick();
        clickRow(rv, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        waitForToast("Vaccination updated successfully");
        SwipeRefreshLayout swipe = all.findViewById(R.id.swipe_refresh_layout);
        // The reload is over once the refresh indicator stops, and only then is the selection
        // checked again.
        waitFor(() -> !swipe.isRefreshing());
        ShadowToast.reset();
        click(all, R.id.img_delete);
        assertEquals("the reload shows every row unchecked, so nothing is selected", all.getString(R.string.err_select_vaccination), ShadowToast.getTextOfLatestToast());
    }
}
