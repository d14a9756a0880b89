/*
 * Runs end-to-end screen tests for shed moves, tag replacement and blank tag printing against the
 * stub server. Each test signs up a fresh owner, seeds breeds and cows over authorised POST calls,
 * logs in, and drives the dashboard by tapping tiles and rows and typing into fields. The helpers
 * chain so that the dashboard opens a tile's screen, the Location tile's sub-menu opens a second
 * screen, and lookup helpers read back what a screen shows once its asynchronous load lands. A
 * test first checks a rejected attempt that leaves the screen open. It then checks a successful
 * one that finishes the screen, and finally reopens a fresh screen to confirm that the server kept
 * the change.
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
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.activity.AddLocationShedActivity;
import com.tech.dairycattle.activity.AddMassLocationShedActivity;
import com.tech.dairycattle.activity.DashboardActivity;
import com.tech.dairycattle.activity.PrintTagIdActivity;
import com.tech.dairycattle.activity.ReplaceTagActivity;
import com.tech.dairycattle.activity.WebPrintActivity;
import com.tech.dairycattle.utils.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The Location tile's sub-menu, the Replace tag and Print tag tiles. */
public class ShedTagPrintTest extends AppTest {
    /**
     * The same password is used to sign up, fetch the token and log in, so each test's new owner
     * can always log in.
     */
    private static final String PASSWORD = "secret123";

    /** Set-up on the server with the owner's token: a cow breed and live cows with these tags and sheds. */
    private static void addCows(String loginId, String... tagAndShed) throws Exception {
        // One token serves the breed call and every cow insert below.
        String token = token(loginId, PASSWORD);
        String breed = authed(token, "api/BreedAPI", "{\"animalTypeId\":1,\"breedType\":\"Gir\"}");
        // The BreedId from the response's "response" object is spliced into each cow body as a
        // bare number; if it is missing, the test errors before any cow is added.
        String breedId = com.google.gson.JsonParser.parseString(breed).getAsJsonObject()
                .getAsJsonObject("response").get("BreedId").getAsString();
        // The varargs are read in pairs, with the tag at i and its shed at i+1, so
        // ("M1","North","M4","South") adds two cows. An odd-length list throws on the last tag.
        // Each insert must report "status":true.
        for (int i = 0; i < tagAndShed.length; i += 2)
            assertTrue(authed(token, "api/AddAnimalDetails/0", "{\"tagId\":\"" + tagAndShed[i] + "\",\"animalTypeId\":1,"
                    + "\"gender\":\"Female\",\"sourceId\":1,\"breedId\":" + breedId + ",\"shed\":\"" + tagAndShed[i + 1]
                    + "\"}").contains("\"status\":true"));
    }

    private static String authed(String token, String path, String body) throws Exception {
        return http("POST", path, token, body);
    }

    /** Taps dashboard tile pos and opens the screen it starts. */
    private static Activity tile(DashboardActivity dashboard, int pos) {
        clickRow(dashboard.findViewById(R.id.recycler_view), pos);
        // Starts whatever screen the tap launched, so the caller gets a live activity rather than
        // an intent.
        return start(waitForNext(dashboard));
    }

    /** Location tile, then item pos of its sub-menu. */
    private static Activity location(DashboardActivity dashboard, int pos) {
        // Dashboard position 3 is the Location tile. In its sub-menu, item 0 opens the one-animal
        // screen and item 1 opens the many-animals screen.
        Activity menu = tile(dashboard, 3);
        clickRow(menu.findViewById(R.id.recycler_view), pos);
        return start(waitForNext(menu));
    }

    /** Looks the tag up on the one-animal screen and returns the current shed it shows. */
    private static String currentShed(Activity move, String tag) {
        type(move, R.id.edt_tag_id, tag);
        click(move, R.id.btn_add_scanid);
        // The lookup is asynchronous, so the helper waits until the existing-location field is
        // filled before reading it.
        waitFor(() -> !text(move, R.id.edt_existing_location).isEmpty());
        return text(move, R.id.edt_existing_location);
    }

    /** Opens the shed list on the many-animals screen and returns its rows' text. */
    private static java.util.List<String> sheds(Activity mass) {
        // The picker dialog is left open. Callers dismiss it themselves with
        // ShadowDialog.getLatestDialog().dismiss().
        RecyclerView rv = openPicker(mass, R.id.edt_shed_mass).findViewById(R.id.recycler_view);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            rows.add(((TextView) row(rv, i).findViewById(R.id.txt_name)).getText().toString());
        return rows;
    }

    @Test
    public void moveOneAnimalToANewShed() throws Exception {
        String owner = signUpOwner(PASSWORD);
        addCows(owner, "C1", "ShedA");
        DashboardActivity dashboard = login(owner, PASSWORD);

        Activity move = location(dashboard, 0);
        assertTrue(move instanceof AddLocationShedActivity);
        assertEquals("ShedA", currentShed(move, "C1"));
        // Submitting with an empty new location must show err_new_location and keep the screen
        // open.
        click(move, R.id.btn_submit);
        assertEquals(move.getString(R.string.err_new_location), ShadowToast.getTextOfLatestToast());
        assertFalse(move.isFinishing());
        type(move, R.id.edt_new_location, "ShedB");
        type(move, R.id.edt_tag_id, "C2");
        click(move, R.id.btn_submit);
        // The submit is checked against the animal from the last lookup, so a different tag typed
        // afterwards is refused with err_no_tag_id.
        assertEquals("a tag typed after the lookup is not the animal shown", move.getString(R.string.err_no_tag_id), ShadowToast.getTextOfLatestToast());
        type(move, R.id.edt_tag_id, "C1");
        click(move, R.id.btn_submit);
        waitForToast("Animal moved successfully");
        assertTrue(move.isFinishing());

        // A second, fresh one-animal screen reads the shed from the server again. This proves that
        // ShedB was stored and was not just shown.
        assertEquals("ShedB", currentShed(location(dashboard, 0), "C1"));
    }

    /** Picks shed pos in the list and waits for its n animals. */
    private static RecyclerView pick(Activity mass, int pos, int n) {
        // Picking a shed reloads the animal list. The wait ends only when it holds exactly n rows,
        // so n must match the seeded count.
        clickRow(openPicker(mass, R.id.edt_shed_mass).findViewById(R.id.recycler_view), pos);
        RecyclerView animals = mass.findViewById(R.id.recycler_view_animals);
        waitFor(() -> animals.getAdapter().getItemCount() == n);
        return animals;
    }

    @Test
    public void moveTwoAnimalsOfAShedAtOnce() throws Exception {
        String owner = signUpOwner(PASSWORD);
        addCows(owner, "M1", "North", "M2", "North", "M3", "North", "M4", "South");
        DashboardActivity dashboard = login(owner, PASSWORD);

        Activity mass = location(dashboard, 1);
        assertTrue(mass instanceof AddMassLocationShedActivity);
        // Two sheds are expected because North and South are the only distinct sheds among the
        // four cows.
        waitFor(() -> ((AddMassLocationShedActivity) mass).getLocationShedList().size() == 2);
        // Each row shows the shed name with its live-animal count: North has M1–M3 and South has
        // M4.
        assertEquals(java.util.Arrays.asList("North (3)", "South (1)"), sheds(mass));
        ShadowDialog.getLatestDialog().dismiss();

        // An animal checked in the shed shown before must not be moved with the others.
        row(pick(mass, 1, 1), 0).findViewById(R.id.chk_delete).performClick();
        // Switching to North must replace South's list with North's three animals.
        RecyclerView animals = pick(mass, 0, 3);
        // Nothing in North is checked yet, so Add location brings up the select-at-least-one alert
        // instead of the location dialog.
        click(mass, R.id.btn_add_location);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mass.getString(R.string.hint_select_atleast),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Rows 0 and 2, M1 and M3, are checked first. The select-all below must still leave all
        // three checked.
        for (int i : new int[]{0, 2}) row(animals, i).findViewById(R.id.chk_delete).performClick();
        // Select all, then M1 unchecked again: M1 stays where it is.
        click(mass, R.id.chk_select_all_loc);
        row(animals, 0).findViewById(R.id.chk_delete).performClick();
        click(mass, R.id.btn_add_location);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_location)).setText("East");
        dialog.findViewById(R.id.btn_save).performClick();
        waitForToast("2 animals moved successfully");
        assertTrue(mass.isFinishing());

        Activity again = location(dashboard, 1);
        waitFor(() -> ((AddMassLocationShedActivity) again).getLocationShedList().size() == 3);
        // East holds M2 and M3 and North keeps M1. South still has M4, because the animal checked
        // while South was shown was not carried over.
        assertEquals(java.util.Arrays.asList("East (2)", "North (1)", "South (1)"), sheds(again));
        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView east = pick(again, 0, 2);
        for (int i = 0; i < 2; i++)
            assertEquals("Tag Id: M" + (i + 2), ((TextView) row(east, i).findViewById(R.id.txt_tag_id)).getText().toString());
    }

    /** Looks a tag up on a new replace screen; true when the server knows it (the new-tag part shows). */
    private static boolean found(Activity replace, String tag) {
        // The toast is cleared so that a toast from an earlier lookup can't end the wait below at
        // once.
        ShadowToast.reset();
        type(replace, R.id.edt_tag_id, tag);
        click(replace, R.id.btn_add_scanid);
        View part = replace.findViewById(R.id.ll_replace);
        // The wait ends on either outcome: the replace part appears for a known tag, or a toast
        // appears for an unknown one.
        waitFor(() -> part.getVisibility() == View.VISIBLE || ShadowToast.getTextOfLatestToast() != null);
        return part.getVisibility() == View.VISIBLE;
    }

    @Test
    public void replaceATag() throws Exception {
        String owner = signUpOwner(PASSWORD);
        addCows(owner, "OLD1", "ShedA", "USED1", "ShedA");
        DashboardActivity dashboard = login(owner, PASSWORD);

        // Dashboard position 12 is the Replace tag tile.
        Activity replace = tile(dashboard, 12);
        assertTrue(replace instanceof ReplaceTagActivity);
        assertTrue(found(replace, "OLD1"));
        type(replace, R.id.edt_replace_tag_id, "USED1");
        click(replace, R.id.btn_replace);
        // USED1 already belongs to another cow, so the replacement is refused and the screen stays
        // open.
        waitForToast("Tag Id already exists");
        assertFalse(replace.isFinishing());
        type(replace, R.id.edt_replace_tag_id, "NEW1");
        click(replace, R.id.btn_replace);
        waitForToast("Tag Id replaced successfully");
        assertTrue(replace.isFinishing());

        assertTrue(found(tile(dashboard, 12), "NEW1"));
        assertFalse(found(tile(dashboard, 12), "OLD1"));
        // found() reset the toasts before the OLD1 lookup, so this toast can only come from that
        // lookup.
        assertEquals("Tag Id not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void printTenBlankTags() throws Exception {
        String owner = signUpOwner(PASSWORD);
        DashboardActivity dashboard = login(owner, PASSWORD);

        // Dashboard position 13 is the Print tag tile.
        Activity print = tile(dashboard, 13);
        assertTrue(print instanceof PrintTagIdActivity);
        click(print, R.id.btn_print);
        assertEquals(print.getString(R.string.err_no_of_goat), ShadowToast.getTextOfLatestToast());
        // With no count entered, Print must only toast and must start no activity.
        assertNull(shadowOf(print).getNextStartedActivity());
        type(print, R.id.edt_no_of_goat, "10");
        click(print, R.id.btn_print);
        Activity web = start(waitForNext(print));
        assertTrue(web instanceof WebPrintActivity);

        WebView view = web.findViewById(R.id.web_view_print);
        ShadowWebView shadow = shadowOf(view);
        String page = stubserver.StubServer.baseUrl() + "Print";
        assertEquals(page, shadow.getLastLoadedUrl());
        // Firing onPageFinished by hand makes the activity load a javascript: URL. That URL calls
        // funReportData with 'empty', the typed count as a string and the logged-in farm id.
        shadow.getWebViewClient().onPageFinished(view, page);
        String farmId = String.valueOf(new SessionManager(web).getUserModel().getFarmId());
        assertEquals("javascript:funReportData('empty','10','" + farmId + "')", shadow.getLastLoadedUrl());

        String html = http("GET", "Print", null);
        // The served page is fetched directly to check how the page handles the call. For 'empty',
        // parseInt("10",10) gives 10, so ten blank tag divs are drawn, and a non-number gives 0.
        int fn = html.indexOf("function funReportData(printType, ids, farmId)");
        assertTrue(html, fn > 0);
        // The function body is cut from its header to the first "\n}\n" after it, so the
        // function's closing brace must start a line.
        String body = html.substring(fn, html.indexOf("\n}\n", fn));
        assertTrue(body, body.contains("if (printType === 'empty')"));
        assertTrue(body, body.contains("var n = parseInt(ids, 10) || 0;"));
        assertTrue(body, body.contains("for (var i = 0; i < n; i++) { var b = document.createElement('div'); b.className = 'tag'; tags.appendChild(b); }"));
    }
}
