/*
 * Drives the Animal screens end to end under Robolectric against the server, through AppTest's
 * helpers. Each test first builds an owner with one breed and some animals by calling the API
 * directly. It then logs in through the app and taps, types and picks as a user would. Because
 * replies arrive on Volley's threads, it waits on toasts, list counts or server state.
 * farmWithBreed sets token and breedId, which api and serverAnimal read, so it has to run first in
 * every test. scan plays the scanner screen's caller and the camera app, feeding a generated QR
 * picture back to the list.
 */
package com.tech.dairycattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tech.dairycattle.activity.AddAnimalActivity;
import com.tech.dairycattle.activity.DashboardActivity;
import com.tech.dairycattle.activity.HomeActivity;
import com.tech.dairycattle.activity.ScannerActivity;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Animals from the dashboard's Animal tile: list, search, add, edit, status, delete, scan. */
public class AnimalTest extends AppTest {
    /**
     * Bearer token of the owner made in farmWithBreed; while it is null, api sends no
     * Authorization header.
     */
    private String token;
    /**
     * Id the server gave the Gir breed, kept as text and pasted into serverAnimal's JSON.
     */
    private String breedId;

    /** Set-up: an owner with one breed of the farm's cow type; returns the dashboard after login. */
    private DashboardActivity farmWithBreed() {
        // Each call signs up a new owner with a fresh login id, so tests never share data on the
        // server.
        String id = signUpOwner("secret123");
        token = token(id, "secret123");
        String reply = api("POST", "api/BreedAPI?lang=en-gb", "{\"breedId\":0,\"animalTypeId\":\"1\",\"breedType\":\"Gir\"}");
        // Keeps only the digits after "BreedId":, so a reply of {"status":true,"BreedId":17} gives
        // "17". If the key is missing, the whole reply is kept unchanged.
        breedId = reply.replaceAll(".*\"BreedId\":(\\d+).*", "$1");
        // Cleared before logging in, so the wait below ends only once the app sets it again for
        // this login.
        AppConstant.IS_BREED_ADDED = false;
        DashboardActivity dashboard = login(id, "secret123");
        waitFor(() -> AppConstant.IS_BREED_ADDED);
        return dashboard;
    }

    /** Set-up: a purchased animal added on the server. */
    private void serverAnimal(String tag, String gender) {
        // Every animal is a purchase with fixed dates and price; only the tag and gender vary.
        String reply = api("POST", "api/AddAnimalDetails/en-gb", "{\"animalId\":0,\"tagId\":\"" + tag
                + "\",\"animalTypeId\":\"1\",\"breedId\":\"" + breedId + "\",\"gender\":\"" + gender
                + "\",\"source\":\"Purchase\",\"purchaseDate\":\"03/01/2024\",\"purchasePrice\":\"40000\",\"birthDate\":\"09/01/2022\"}");
        // The reply is the failure message, so a refusal shows what the server said.
        assertTrue(reply, reply.contains("\"status\":true"));
    }

    private String api(String method, String path, String body) {
        return http(method, path, token, body);
    }

    /** Taps the dashboard's Animal tile and waits for the list's first page. */
    private HomeActivity openAnimals(DashboardActivity dashboard) {
        // The Animal tile is row 1 of the dashboard's grid.
        clickRow(dashboard.findViewById(R.id.recycler_view), 1);
        HomeActivity home = start(waitForNext(dashboard));
        // The list is refreshing while its first page is being fetched, so waiting for it to stop
        // means the rows are there.
        waitFor(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) home.findViewById(R.id.refresh_layout)).isRefreshing());
        return home;
    }

    private static RecyclerView list(Activity home) {
        return home.findViewById(R.id.recycler_view);
    }

    private static String tagOf(RecyclerView rv, int pos) {
        // Callers compare with endsWith, so anything the row shows before the tag does not matter.
        return ((TextView) row(rv, pos).findViewById(R.id.txt_tag_ID)).getText().toString();
    }

    /** Taps a picker field (again if its first tap only fetched the list) and picks the row with this label. */
    private static void pick(Activity a, int field, String label) {
        // One-element array because the lambda can't assign a local; it holds the picker dialog
        // once one opens.
        Dialog[] d = new Dialog[1];
        waitFor(() -> {
            if (d[0] == null || !d[0].isShowing()) {
                Dialog before = ShadowDialog.getLatestDialog();
                click(a, field);
                Dialog now = ShadowDialog.getLatestDialog();
                // A dialog counts only if the click produced a new, showing one. Otherwise the
                // next round of waitFor taps the field again.
                if (now != before && now != null && now.isShowing()) d[0] = now;
            }
            return d[0] != null && d[0].isShowing();
        });
        RecyclerView rv = d[0].findViewById(R.id.recycler_view);
        // The first row whose name equals the label is tapped. No match fails the test, naming the
        // label.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (label.equals(((TextView) row(rv, i).findViewById(R.id.txt_name)).getText().toString())) {
                clickRow(rv, i);
                return;
            }
        }
        throw new AssertionError("no " + label + " to pick");
    }

    private static void save(Activity a, String toast) {
        // Clears earlier toasts, so a toast left over from a previous save can't end the wait.
        ShadowToast.reset();
        click(a, R.id.btn_save);
        waitForToast(toast);
    }

    /**
     * Answers Yes on whatever dialog opened last, so it must be called right after the tap that
     * opens a confirm dialog.
     */
    private static void yes() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits until the server has taken a follow-up request the app sent without showing it. */
    private void serverHas(String tag, String text) {
        // Each round of waitFor sends a fresh GET, so this gives up after waitFor's ten seconds.
        waitFor(() -> api("GET", "api/AnimalDetails?TagId=" + tag, null).contains(text));
    }

    /** Opens the list's row pos in AddAnimalActivity and waits for its details. */
    private AddAnimalActivity openRow(DashboardActivity dashboard, int pos) {
        HomeActivity home = openAnimals(dashboard);
        clickRow(list(home), pos);
        AddAnimalActivity a = start(waitForNext(home));
        // The tag field fills only when the animal's details have arrived from the server.
        waitFor(() -> !text(a, R.id.edt_tag_id).isEmpty());
        return a;
    }

    @Test
    public void addFemaleAndMaleThenBrowsePagesAndSearch() {
        DashboardActivity dashboard = farmWithBreed();
        // Ten animals, P01 to P10, so with F1 and M1 added below the list holds 12, more than one
        // page.
        for (int i = 1; i <= 10; i++) serverAnimal(String.format("P%02d", i), "Female");
        HomeActivity home = openAnimals(dashboard);

        click(home, R.id.btn_add);
        AddAnimalActivity add = start(waitForNext(home));
        // A tag with a space is refused before anything is sent.
        type(add, R.id.edt_tag_id, "F 1");
        save(add, add.getString(R.string.err_valid_animal_tag_id));
        type(add, R.id.edt_tag_id, "F1");
        // With a valid tag, the next check is the missing breed.
        save(add, add.getString(R.string.err_breed));
        pick(add, R.id.edt_breed, "Gir");
        pick(add, R.id.edt_gender, "Female");
        pick(add, R.id.edt_purchase_type, "Purchase");
        type(add, R.id.edt_purchase_date, "01-03-2024");
        type(add, R.id.edt_purchase_price, "45000");
        type(add, R.id.edt_age, "18");
        save(add, "Animal added successfully");
        // After adding, the screen stays open and turns into the edit form, which shows the Delete
        // button.
        waitFor(() -> add.findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);
        assertEquals(add.getString(R.string.update_animal_detail), text(add, R.id.txt_toolbar));
        assertEquals("01-03-2024", text(add, R.id.edt_purchase_date));
        assertEquals("45000", text(add, R.id.edt_purchase_price));
        // 01-03-2024 minus 18 months of age is 01-09-2022.
        assertEquals("18 months before the purchase", "01-09-2022", text(add, R.id.edt_birth_date));

        click(home, R.id.btn_add);
        AddAnimalActivity calf = start(waitForNext(home));
        type(calf, R.id.edt_tag_id, "M1");
        pick(calf, R.id.edt_breed, "Gir");
        pick(calf, R.id.edt_gender, "Male");
        pick(calf, R.id.edt_purchase_type, "Birth");
        click(calf, R.id.edt_birth_date);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so (2025, 0, 10) is 10 January 2025.
        picker.updateDate(2025, 0, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the date dialog posted, so the field is filled before it is read.
        idleFor(0);
        assertEquals("10-01-2025", text(calf, R.id.edt_birth_date));
        type(calf, R.id.edt_mother_tag, "M1");
        // A calf can't name itself as its mother.
        save(calf, calf.getString(R.string.err_similar_mother_ids));
        type(calf, R.id.edt_mother_tag, "F1");
        type(calf, R.id.edt_father_tagid, "B7");
        save(calf, "Animal added successfully");
        waitFor(() -> calf.findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);
        assertEquals("F1", text(calf, R.id.edt_mother_tag));
        assertEquals("B7", text(calf, R.id.edt_father_tagid));
        assertEquals("10-01-2025", text(calf, R.id.edt_birth_date));

        click(home, R.id.btn_add);
        AddAnimalActivity again = start(waitForNext(home));
        type(again, R.id.edt_tag_id, "F1");
        pick(again, R.id.edt_breed, "Gir");
        pick(again, R.id.edt_gender, "Female");
        pick(again, R.id.edt_purchase_type, "Purchase");
        type(again, R.id.edt_purchase_date, "01-03-2024");
        type(again, R.id.edt_purchase_price, "1");
        // The server refuses a second animal with tag F1.
        save(again, "Tag Id already exists");

        HomeActivity browse = openAnimals(dashboard);
        settle(); // the list may be asked for twice on opening
        RecyclerView rv = list(browse);
        // The newest come first: M1, F1, then P10 down to P03 fill the first page of ten, plus the
        // footer row.
        assertEquals("10 rows and the loading footer", 11, rv.getAdapter().getItemCount());
        assertTrue(tagOf(rv, 0).endsWith("M1"));
        assertTrue(tagOf(rv, 1).endsWith("F1"));
        assertEquals("Male", ((TextView) row(rv, 0).findViewById(R.id.txt_gender)).getText().toString());
        // A 600-pixel-high list scrolled far down shows its last row, which asks for the next
        // page.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 600);
        rv.scrollBy(0, 100000);
        idleFor(1000);
        // 12 means P02 and P01 were appended after the ten rows and the footer is gone, leaving
        // P01 at position 11.
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertTrue(tagOf(rv, 11).endsWith("P01"));

        // Searching after scrolling starts again from the first page of the matches.
        click(browse, R.id.img_search);
        // Typing alone starts the search; no submit is sent.
        type(browse, R.id.edt_search, "F1");
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertTrue(tagOf(rv, 0).endsWith("F1"));
    }

    @Test
    public void editShedColourAndInsuranceShowOnReopening() {
        DashboardActivity dashboard = farmWithBreed();
        serverAnimal("E1", "Female");
        AddAnimalActivity a = openRow(dashboard, 0);
        type(a, R.id.edt_shades_name, "ShedB");
        type(a, R.id.edt_color, "Brown");
        // Insurance fields stay hidden until this toggle is tapped.
        click(a, R.id.rl_toggle_img_insurance);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_insurance1).getVisibility());
        type(a, R.id.edt_insurance_company, "Lic");
        type(a, R.id.edt_plan_name, "Gold");
        type(a, R.id.edt_policy_number, "PN42");
        type(a, R.id.edt_agent_name, "Ravi");
        save(a, "Animal updated successfully");
        // Unlike adding, a successful update closes the screen.
        assertTrue(a.isFinishing());

        AddAnimalActivity b = openRow(dashboard, 0);
        assertEquals("ShedB", text(b, R.id.edt_shades_name));
        assertEquals("Brown", text(b, R.id.edt_color));
        assertEquals("Lic", text(b, R.id.edt_insurance_company));
        assertEquals("Gold", text(b, R.id.edt_plan_name));
        assertEquals("PN42", text(b, R.id.edt_policy_number));
        assertEquals("Ravi", text(b, R.id.edt_agent_name));
    }

    @Test
    public void readyToSellSoldAndDeadAreSavedAndShownOnReopening() {
        DashboardActivity dashboard = farmWithBreed();
        serverAnimal("S1", "Female");
        serverAnimal("D1", "Male");

        // D1 was added last, so it is row 0 and S1 is row 1.
        AddAnimalActivity a = openRow(dashboard, 1);
        click(a, R.id.chk_yes);
        // Marking an animal ready to sell makes the current weight required.
        save(a, a.getString(R.string.err_current_weight));
        type(a, R.id.edt_current_weight, "250");
        type(a, R.id.edt_advertising_price, "60000");
        save(a, "Animal updated successfully");
        // The ready-to-sell flag goes to the server after the toast, so the test waits for the
        // server before reopening.
        serverHas("S1", "\"IsReadyToSell\":\"true\"");
        AddAnimalActivity b = openRow(dashboard, 1);
        assertTrue(((CheckBox) b.findViewById(R.id.chk_yes)).isChecked());
        assertEquals("250", text(b, R.id.edt_current_weight));
        assertEquals("60000", text(b, R.id.edt_advertising_price));

        // Sold and dead in Hindi, chosen from the Language tile: the server answers the status in Hindi too.
        clickRow(dashboard.findViewById(R.id.recycler_view), 9);
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recycle_lang), 1);
        Activity splash = start(waitForNext(dashboard));
        // Moves the looper's clock past the splash's delay so it goes on to the dashboard.
        idleFor(3000);
        dashboard = start(waitForNext(splash));
        // Read from resources after the switch, so both labels are the Hindi ones the server now
        // sends.
        String sold = dashboard.getString(R.string.status_sold), dead = dashboard.getString(R.string.status_dead);
        AppPreferences prefs = new AppPreferences(dashboard);
        // Status choices arrive from the server after the dashboard opens; the picker needs them.
        waitFor(() -> prefs.getAnimalStatusList().contains(sold));
        b = openRow(dashboard, 1);
        pick(b, R.id.btn_status, sold);
        assertEquals(View.VISIBLE, b.findViewById(R.id.crd_sold).getVisibility());
        // Sold with no selling date is refused with the date error.
        save(b, b.getString(R.string.err_vaccine_date));
        type(b, R.id.edt_selling_date, "05-03-2024");
        type(b, R.id.edt_selling_price, "55000");
        type(b, R.id.edt_selling_remark, "Market");
        save(b, "Animal updated successfully");
        serverHas("S1", "\"SoldPrice\":\"55000\"");
        AddAnimalActivity c = openRow(dashboard, 1);
        assertEquals(sold, text(c, R.id.txt_status));
        assertEquals("05-03-2024", text(c, R.id.edt_selling_date));
        assertEquals("55000", text(c, R.id.edt_selling_price));
        assertEquals("Market", text(c, R.id.edt_selling_remark));

        AddAnimalActivity d = openRow(dashboard, 0);
        pick(d, R.id.btn_status, dead);
        // Dead with no date of death is refused the same way.
        save(d, d.getString(R.string.err_vaccine_date));
        type(d, R.id.edt_dead_date, "06-03-2024");
        type(d, R.id.edt_dead_reason, "Illness");
        save(d, "Animal updated successfully");
        serverHas("D1", "DateOfDeath");
        AddAnimalActivity e = openRow(dashboard, 0);
        assertEquals(dead, text(e, R.id.txt_status));
        assertEquals(View.VISIBLE, e.findViewById(R.id.crd_dead).getVisibility());
        assertEquals("06-03-2024", text(e, R.id.edt_dead_date));
        assertEquals("Illness", text(e, R.id.edt_dead_reason));
        // The list's rows show each animal's status in the chosen language.
        RecyclerView rv = list(openAnimals(dashboard));
        assertEquals(dead, ((TextView) row(rv, 0).findViewById(R.id.txt_status)).getText().toString());
        assertEquals(sold, ((TextView) row(rv, 1).findViewById(R.id.txt_status)).getText().toString());
    }

    @Test
    public void deleteCheckedAnimalsThenOneFromItsScreen() {
        DashboardActivity dashboard = farmWithBreed();
        serverAnimal("X1", "Female");
        serverAnimal("X2", "Female");
        serverAnimal("X3", "Male");
        HomeActivity home = openAnimals(dashboard);
        RecyclerView rv = list(home);
        // Ticking rows' boxes enters selection mode, and the toolbar counts the selection.
        row(rv, 0).findViewById(R.id.chk_delete).performClick();
        row(rv, 1).findViewById(R.id.chk_delete).performClick();
        assertEquals("2 " + home.getString(R.string.str_selected), text(home, R.id.txt_toolbar));
        click(home, R.id.img_delete);
        yes();
        // X3 and X2 were rows 0 and 1 (newest first), so only X1 should remain.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && tagOf(rv, 0).endsWith("X1"));
        // After the delete, the toolbar goes back to the screen's title.
        assertEquals(home.getString(R.string.menu_animal), text(home, R.id.txt_toolbar));

        AddAnimalActivity a = openRow(dashboard, 0);
        click(a, R.id.btn_delete);
        yes();
        waitForToast("Animal deleted successfully");
        assertTrue(a.isFinishing());
        HomeActivity after = openAnimals(dashboard);
        // With no animals left, the list is empty and the no-data view shows.
        assertEquals(0, list(after).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, after.findViewById(R.id.rl_no_data).getVisibility());
    }

    /** Taps the toolbar's scanner and answers as the camera app would, with a picture of a QR code of code. */
    private static void scan(HomeActivity home, String code) throws Exception {
        click(home, R.id.img_scanner);
        // The list starts ScannerActivity for a result; this takes that request so the result can
        // be handed back.
        ShadowActivity.IntentForResult toScanner = shadowOf(home).getNextStartedActivityForResult();
        // Granted before the scanner starts, so its onCreate opens the camera instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, toScanner.intent).setup().get();
        // The camera request ScannerActivity sent, with the content Uri it wants the picture
        // written to.
        ShadowActivity.IntentForResult camera = shadowOf(scanner).getNextStartedActivityForResult();
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Set modules are black and the rest white; x and y both run 0 to 299.
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++) picture.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        // Writes through the content Uri, as the camera app must, checking the request granted
        // write permission.
        try (java.io.OutputStream out = cameraOutput(scanner, camera.intent)) {
            javax.imageio.ImageIO.write(picture, "png", out);
        }
        // RESULT_OK makes the scanner decode the file, delete it and finish with the text or with
        // RESULT_CANCELED.
        shadowOf(scanner).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(scanner.isFinishing());
        // Drops activities the list started earlier, so the next waitForNext sees only what the
        // scan result starts.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(toScanner.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void scanningATagOpensThatAnimal() throws Exception {
        DashboardActivity dashboard = farmWithBreed();
        serverAnimal("Q7", "Female");
        HomeActivity home = openAnimals(dashboard);
        // A known tag opens that animal's screen.
        scan(home, "Q7");
        AddAnimalActivity a = start(waitForNext(home));
        waitFor(() -> "Q7".equals(text(a, R.id.edt_tag_id)));

        scan(home, "ZZ9");
        // An unknown tag opens nothing and shows a toast.
        waitForToast("Animal not found");
    }
}
