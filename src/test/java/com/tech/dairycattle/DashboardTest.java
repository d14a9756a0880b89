/*
 * Robolectric tests that sign up an owner on the test server, log in, and drive the dashboard
 * through its tile grid and navigation drawer. Each test checks which screen a tap starts, which
 * dialog appears, and what AppPreferences and SessionManager hold afterwards. The private helpers
 * carry the shared steps: tap clicks a row and reads the next started Intent, assertTarget and
 * assertOpens check that Intent, tour finds the showcase overlay, and listsLoaded blocks until the
 * cached lookup lists are present. Server state is prepared through asUser before logging in. The
 * tests that change shared state (the stub server's app version, a listener on the request queue)
 * restore it in a finally block.
 */
package com.tech.dairycattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.tech.dairycattle.activity.*;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.MyMaterialShowcaseView;
import com.tech.dairycattle.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The dashboard, its tiles and drawer, the tour, language, logout, share, help and farm settings. */
public class DashboardTest extends AppTest {

    /**
     * The dashboard's tile grid. Tests address tiles by adapter position: for example 8 is
     * Reports, 9 is the language tile and 14 is the farm-setting tile.
     */
    private static RecyclerView tiles(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    /**
     * The navigation drawer list. Row 0 is Dashboard, rows 1-13 mirror tiles 0-12, and rows 14, 15
     * and 16 are share, help and logout.
     */
    private static RecyclerView drawer(Activity a) {
        return a.findViewById(R.id.recycler_view_nav);
    }

    /** Taps row i of the list and returns the activity it started, or null. */
    private static Intent tap(Activity a, RecyclerView rv, int i) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // tap reads only the activity that this click started, or null if it started none.
        clickRow(rv, i);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Compares the fully qualified class name of the intent's component. A null key skips the
     * extra check, as the plain screens without an is_from or title extra need.
     */
    private static void assertOpens(Intent next, Class<?> target, String key, String value) {
        assertNotNull(target.getSimpleName() + " not started", next);
        assertEquals(target.getName(), next.getComponent().getClassName());
        if (key != null) assertEquals(value, next.getStringExtra(key));
    }

    /** Checks a tap's result: the screen and extra of target, or (target null) the language dialog. */
    private static void assertTarget(Intent next, Object[] target) {
        // Each target row is {activity class, extra key, expected extra value}. A null class means
        // the tap must start no activity and must show the language dialog instead.
        if (target[0] != null) {
            assertOpens(next, (Class<?>) target[0], (String) target[1], (String) target[2]);
            return;
        }
        // The language tile starts nothing. The latest dialog must contain the language list, and
        // it is dismissed so that the next tap's dialog is the latest one again.
        assertNull(next);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d.findViewById(R.id.recycle_lang));
        d.dismiss();
    }

    /** Calls the server as the given user (set-up): returns the body. */
    private static String asUser(String loginId, String path, String body) {
        // Every account in these tests uses the password secret123, so a token for any login id is
        // built with it.
        return http("POST", path, token(loginId, "secret123"), body);
    }

    private static MyMaterialShowcaseView tour(Activity a) {
        // The showcase overlay is attached as a direct child of the window's decor view, so only
        // the top level is scanned. A null result means no tour step is on screen.
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i) instanceof MyMaterialShowcaseView) return (MyMaterialShowcaseView) decor.getChildAt(i);
        return null;
    }

    private static void touch(View v, float x, float y) {
        // A down and an up at the same instant and spot form a tap. The short idle lets the
        // overlay's handlers react before the caller looks again.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(10);
    }

    /** Touches the middle of the tile, in the overlay's coordinates. */
    private static void touchTile(MyMaterialShowcaseView overlay, View tile) {
        // Converts window coordinates into the overlay's own coordinates. For example, a tile at
        // window (40, 300) sized 200x100 with the overlay at (0, 24) is touched at (40 - 0 + 100,
        // 300 - 24 + 50) = (140, 326).
        int[] t = new int[2], o = new int[2];
        tile.getLocationInWindow(t);
        overlay.getLocationInWindow(o);
        touch(overlay, t[0] - o[0] + tile.getWidth() / 2f, t[1] - o[1] + tile.getHeight() / 2f);
    }

    /** Waits until the dashboard has cached every lookup list. */
    private static AppPreferences listsLoaded(Activity a) {
        AppPreferences p = new AppPreferences(a);
        // Polls until all twelve cached lists are non-null. These are the values that the logout
        // test later expects to be cleared.
        waitFor(() -> p.getEmployeetypeList() != null && p.getAnimalStatusList() != null && p.getAnimalSourceList() != null
                && p.getAnimalTypeList() != null && p.getAnimalBreedList() != null && p.getGenderList() != null
                && p.getBirthTypeList() != null && p.getMatingStatusList() != null && p.getVaccineList() != null
                && p.getWeightUnitList() != null && p.getHeightUnitList() != null && p.getMilkUnitList() != null);
        return p;
    }

    /** The message of the latest alert, which is then closed. */
    private static String alertText() {
        // Assumes the latest dialog is an alert with the platform message view. Dismissing it
        // keeps the next alert from being confused with this one.
        Dialog d = ShadowDialog.getLatestDialog();
        String text = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.dismiss();
        return text;
    }

    /** Opens a unit picker and picks its row pos. */
    private static void pick(Activity a, int id, int pos) {
        // The click opens the picker dialog, whose list reuses the id recycler_view. Rows are
        // chosen by position; in the settings test, row 1 of the weight picker turns "kg" into
        // "lb".
        click(a, id);
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), pos);
    }

    @Test
    public void loginShowsTilesDrawerListsAndTheTourOnce() {
        // An owner sees all 16 tiles and 17 drawer rows. Tile 0 is labelled with menu_breed.
        DashboardActivity dash = login(signUpOwner("secret123"), "secret123");
        assertEquals(16, tiles(dash).getAdapter().getItemCount());
        assertEquals(dash.getString(R.string.menu_breed), ((TextView) row(tiles(dash), 0).findViewById(R.id.txt_menu_name)).getText().toString());
        assertEquals(17, drawer(dash).getAdapter().getItemCount());
        assertEquals("Asha Patil", ((TextView) dash.findViewById(R.id.txt_full_name)).getText().toString());
        // Waits for the lookup lists, then spot-checks their cached JSON text: worker types, the
        // mating statuses in order, kg as the weight unit, and Cow among the allowed types.
        AppPreferences p = listsLoaded(dash);
        assertTrue(p.getEmployeetypeList(), p.getEmployeetypeList().contains("Worker"));
        assertTrue(p.getMatingStatusList(), p.getMatingStatusList().matches(".*Not successful.*Pregnant.*Miscarriage.*"));
        assertTrue(p.getUnits(), p.getUnits().contains("\"weight_Code\":\"kg\""));
        assertTrue(p.getAllowedAnimalTypeList(), p.getAllowedAnimalTypeList().contains("Cow"));

        // The tour starts once the farm-setting tile (position 14) is on screen: steps 1-5 over
        // tiles 0, 1, 14, 2, 4, each dismissed by touching its tile.
        row(tiles(dash), 14);
        // Step n is dismissed by touching tile tileOfStep[n - 1]; for example, step 3 sits over
        // tile 14.
        int[] tileOfStep = {0, 1, 14, 2, 4};
        List<String> steps = new ArrayList<>();
        for (int step = 1; step <= 5; step++) {
            // Each step's overlay appears only after a delay, so the test idles 600 ms before
            // looking for it.
            idleFor(600);
            MyMaterialShowcaseView overlay = tour(dash);
            assertNotNull("no step " + step, overlay);
            // The overlay's first child holds the step title ("Step n") at index 0 and the tip
            // text at index 1.
            steps.add(((TextView) ((ViewGroup) overlay.getChildAt(0)).getChildAt(0)).getText().toString());
            if (step == 1) {
                assertEquals(dash.getString(R.string.tip_breed), ((TextView) ((ViewGroup) overlay.getChildAt(0)).getChildAt(1)).getText().toString());
                // Touches (1, 1), a point on no tile. The step must stay, showing that only a
                // touch on the highlighted tile advances the tour.
                touch(overlay, 1, 1);
                assertNotNull("a touch off the tile keeps the step", tour(dash));
            }
            touchTile(overlay, row(tiles(dash), tileOfStep[step - 1]));
        }
        idleFor(600);
        assertEquals(List.of("Step 1", "Step 2", "Step 3", "Step 4", "Step 5"), steps);
        assertNull(tour(dash));

        // Built directly, without logging in again. Scrolling to tile 14 must not start the tour a
        // second time, so the "already shown" state outlives the first activity.
        DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        row(tiles(again), 14);
        idleFor(600);
        assertNull("the tour shows once", tour(again));
    }

    @Test
    public void everyTileAndDrawerItemOpensItsScreen() {
        String owner = signUpOwner("secret123");
        // Adds an FMD vaccine before login. The test then waits until the dashboard's cached
        // vaccine list includes it before tapping any tile.
        asUser(owner, "api/AddVacccine", "{\"VaccineName\":\"FMD\",\"GivenEvery\":\"6\",\"Unit\":\"M\"}");
        DashboardActivity dash = login(owner, "secret123");
        waitFor(() -> new AppPreferences(dash).getVaccineList() != null && new AppPreferences(dash).getVaccineList().contains("FMD"));
        String isFrom = "is_from", title = "title";
        // Indexed by tile position. The three DashboardNextActivity rows (positions 3, 4 and 8)
        // are told apart only by their title extra.
        Object[][] targets = {
                {HomeActivity.class, isFrom, dash.getString(R.string.tab_breed)},
                {HomeActivity.class, isFrom, dash.getString(R.string.menu_animal)},
                {HomeActivity.class, isFrom, dash.getString(R.string.menu_employee)},
                {DashboardNextActivity.class, title, dash.getString(R.string.menu_location)},
                {DashboardNextActivity.class, title, dash.getString(R.string.menu_vaccine)},
                {AddWeightActivity.class, null, null},
                {AddMatingActivity.class, null, null},
                {AddBreedingActivity.class, null, null},
                {DashboardNextActivity.class, title, dash.getString(R.string.menu_reports)},
                {null, null, null}, // language: a dialog
                {SettingActivity.class, null, null},
                {IncomeExpenseActivity.class, null, null},
                {ReplaceTagActivity.class, null, null},
                {PrintTagIdActivity.class, null, null},
                {NewGeneralSettingActivity.class, null, null},
                {MilkingRecordActivity.class, null, null}};
        // Keeps every tile's intent so that the Location, Vaccine and Reports sub-menus (positions
        // 3, 4 and 8) can be started below.
        Intent[] opened = new Intent[16];
        for (int i = 0; i < 16; i++) {
            assertTarget(opened[i] = tap(dash, tiles(dash), i), targets[i]);
        }
        // The drawer: Dashboard only closes it; the next 13 match tiles 1-13; 15-17 are tested below.
        assertNull(tap(dash, drawer(dash), 0));
        // Drawer row i expects the same result as tile i - 1. For example, drawer row 10 must open
        // the language dialog, as tile 9 does.
        for (int i = 1; i <= 13; i++) assertTarget(tap(dash, drawer(dash), i), targets[i - 1]);
        assertOpens(tap(dash, drawer(dash), 15), WebViewActivity.class, null, null);

        // The three sub-menus the Location, Vaccine and Reports tiles open.
        Object[][] subs = {
                {opened[3], new Class<?>[]{AddLocationShedActivity.class, AddMassLocationShedActivity.class}},
                {opened[4], new Class<?>[]{HomeActivity.class, SingleVaccinationActivity.class, MassVaccinationActivity.class}},
                {opened[8], new Class<?>[]{OverAllReportActivity.class, FemaleConditionActivity.class,
                        VaccineReportActivity.class, GenerateReportActivity.class}}};
        // Starts each saved sub-menu intent and taps its rows in order. Only the Vaccine menu's
        // first row opens HomeActivity, and it must carry menu_add_vaccine as is_from.
        for (Object[] sub : subs) {
            DashboardNextActivity next = start((Intent) sub[0]);
            Class<?>[] classes = (Class<?>[]) sub[1];
            assertEquals(classes.length, tiles(next).getAdapter().getItemCount());
            for (int i = 0; i < classes.length; i++) {
                Intent started = tap(next, tiles(next), i);
                assertOpens(started, classes[i], null, null);
                if (classes[i] == HomeActivity.class)
                    assertEquals(next.getString(R.string.menu_add_vaccine), started.getStringExtra(isFrom));
            }
        }
    }

    @Test
    public void workerIsRefusedBreedAndEmployeeAndSeesNoSettingsSave() {
        String owner = signUpOwner("secret123"), worker = newLoginId();
        // The owner creates the worker through AddEmployee with empTypeId 2. The reply must report
        // status true before the worker can log in.
        String reply = asUser(owner, "api/AddEmployee", "{\"userId\":0,\"loginId\":\"" + worker + "\",\"password\":\"secret123\","
                + "\"rePassword\":\"secret123\",\"firstName\":\"Ravi\",\"lastName\":\"Kale\",\"ownerTypeId\":0,\"empTypeId\":\"2\"}");
        assertTrue(reply, reply.contains("\"status\":true"));
        DashboardActivity dash = login(worker, "secret123");
        String refused = dash.getString(R.string.str_nohave_permission);
        // Tiles 0 and 2 (breed and employee) and their drawer rows 1 and 3, offset by the
        // Dashboard row, each start nothing and show the no-permission alert.
        for (int i : new int[]{0, 2}) {
            assertNull(tap(dash, tiles(dash), i));
            assertEquals(refused, alertText());
            assertNull(tap(dash, drawer(dash), i + 1));
            assertEquals(refused, alertText());
        }
        assertOpens(tap(dash, tiles(dash), 1), HomeActivity.class, "is_from", dash.getString(R.string.menu_animal));

        // A worker can still open the farm settings. Once the weight unit reads "kg" the page has
        // loaded, and Save must be hidden.
        NewGeneralSettingActivity settings = start(tap(dash, tiles(dash), 14));
        waitFor(() -> "kg".equals(text(settings, R.id.txt_kg)));
        assertEquals(View.GONE, settings.findViewById(R.id.btn_save).getVisibility());
        // The animal types' reply may still be on its way; a late one lays the list out in the next test.
        settle();
    }

    @Test
    public void changingLanguageRestartsAtSplashAndCallsCarryIt() throws Exception {
        DashboardActivity dash = login(signUpOwner("secret123"), "secret123");
        // Lets the English lists finish loading before the language is switched.
        listsLoaded(dash);
        // Tile 9 opens the language dialog; row 1 of its list is Hindi, stored as "hi" and applied
        // to the resources' locale at once.
        clickRow(tiles(dash), 9);
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recycle_lang), 1);
        assertEquals("hi", new AppPreferences(dash).getAppLanguage());
        assertEquals("hi", dash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent restart = shadowOf(dash).getNextStartedActivity();
        assertOpens(restart, SplashActivity.class, null, null);
        // The restart clears the task, so no English screen stays behind the splash.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        SplashActivity splash = start(restart);
        // The splash is idled for three seconds before its next screen is read; for this logged-in
        // owner that screen is the dashboard.
        idleFor(3000);
        Intent back = waitForNext(splash);
        assertOpens(back, DashboardActivity.class, null, null);
        settle(); // the first dashboard's last replies, asked for in English
        // Reads APIManager's static requestQueue through reflection, so that a finished-request
        // listener can record every URL. The listener is removed in finally so that later tests do
        // not keep feeding this list.
        java.lang.reflect.Field f = APIManager.class.getDeclaredField("requestQueue");
        f.setAccessible(true);
        RequestQueue queue = (RequestQueue) f.get(null);
        List<String> urls = Collections.synchronizedList(new ArrayList<>());
        RequestQueue.RequestFinishedListener<Object> listener = r -> urls.add(r.getUrl());
        queue.addRequestFinishedListener(listener);
        try {
            DashboardActivity hindi = start(back);
            assertEquals("the Breed tile in Hindi", "नस्ल", text(row(tiles(hindi), 0), R.id.txt_menu_name));
            listsLoaded(hindi);
            // At least twelve requests must carry lang=hi, and none may name another language. The
            // loop copies the list first because Volley threads may still append to it.
            waitFor(() -> urls.stream().filter(u -> u.contains("lang=hi")).count() >= 12);
            for (String u : new ArrayList<>(urls))
                assertTrue(u, !u.contains("lang=") || u.contains("lang=hi"));
            // The owner's type comes back in Hindi, so the farm settings keep their Save.
            waitFor(() -> urls.stream().anyMatch(u -> u.contains("api/AccountAPI?lang=hi")));
            // Once the account reply in Hindi has finished, the owner's farm settings must still
            // show Save, as they do in English.
            NewGeneralSettingActivity settings = start(tap(hindi, tiles(hindi), 14));
            waitFor(() -> "kg".equals(text(settings, R.id.txt_kg)));
            assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_save).getVisibility());
        } finally {
            queue.removeRequestFinishedListener(listener);
        }
    }

    @Test
    public void logoutClearsSessionAndListsAndOpensLogin() {
        DashboardActivity dash = login(signUpOwner("secret123"), "secret123");
        AppPreferences p = listsLoaded(dash);
        // onResume asks for the units a second time; let every reply land before logging out.
        settle();
        // Drawer row 16 is logout. It first asks for confirmation with msg_logout, and only the
        // positive button logs out.
        clickRow(drawer(dash), 16);
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(dash.getString(R.string.msg_logout), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);

        // After logout the session is gone and each sampled cached list is null.
        SessionManager session = new SessionManager(dash);
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserModel());
        assertNull(p.getEmployeetypeList());
        assertNull(p.getMatingStatusList());
        assertNull(p.getMilkUnitList());
        assertNull(p.getAllowedAnimalTypeList());
        assertNull(p.getUnits());
        Intent next = shadowOf(dash).getNextStartedActivity();
        assertOpens(next, LoginActivity.class, null, null);
        // A new task with the login screen only: back has no dashboard to return to.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masks the flags so that both NEW_TASK and CLEAR_TASK must be set; other flags may also
        // be present.
        assertEquals(task, next.getFlags() & task);
        // The next start of the app lands at login too.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(3000);
        assertNext(splash, LoginActivity.class);
    }

    @Test
    public void shareStartsAChooserAndHelpFollowsTheLanguage() {
        DashboardActivity dash = login(signUpOwner("secret123"), "secret123");
        // Drawer row 14 wraps a plain-text ACTION_SEND in a chooser. The shared text must contain
        // the app's store listing address.
        Intent chooser = tap(dash, drawer(dash), 14);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.tech.dairycattle"));

        // Drawer row 15 opens help. The same intent is started twice: with no language stored, the
        // loaded address carries no lang parameter; after "mr" is stored, a fresh start appends
        // lang=mr.
        Intent help = tap(dash, drawer(dash), 15);
        WebView page = start(help).findViewById(R.id.web_view);
        assertEquals("http://www.app-help.example/help/Android", shadowOf(page).getLastLoadedUrl());
        new AppPreferences(dash).setAppLanguage("mr");
        page = start(help).findViewById(R.id.web_view);
        assertEquals("http://www.app-help.example/help/Android?lang=mr", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void farmSettingsSaveReopenAndDashboardUnitsFollow() {
        DashboardActivity dash = login(signUpOwner("secret123"), "secret123");
        AppPreferences p = listsLoaded(dash);
        NewGeneralSettingActivity settings = start(tap(dash, tiles(dash), 14));
        RecyclerView types = settings.findViewById(R.id.rvGeneralSetting);
        // Waits until the units have loaded and the first animal type's row shows as checked. Only
        // then is the page's state complete enough to edit.
        waitFor(() -> "kg".equals(text(settings, R.id.txt_kg))
                && row(types, 0).findViewById(R.id.img_check_selected).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_save).getVisibility());
        // Row 1 of each picker is chosen. The reopened page later confirms lb for weight, inch for
        // height and kg for milk.
        pick(settings, R.id.ll_measurement_kg, 1);
        pick(settings, R.id.ll_measurement_in, 1);
        pick(settings, R.id.ll_measurement_milk, 1);
        assertEquals("lb", text(settings, R.id.txt_kg));

        View buffalo = row(types, 1);
        assertEquals("Buffalo", ((TextView) buffalo.findViewById(R.id.txt_name)).getText().toString());
        // Checking Buffalo with an empty gestation field makes Save refuse. The toast is
        // err_gestation_period followed by the type's name, here "Buffalo".
        buffalo.findViewById(R.id.img_check).performClick();
        ((EditText) buffalo.findViewById(R.id.edt_gestation_day)).setText("");
        click(settings, R.id.btn_save);
        assertTrue(ShadowToast.showedToast(settings.getString(R.string.err_gestation_period) + "Buffalo"));
        ((EditText) buffalo.findViewById(R.id.edt_gestation_day)).setText("300");
        ((EditText) buffalo.findViewById(R.id.female_kid_after_days)).setText("100");
        ((EditText) buffalo.findViewById(R.id.female_adult_after_days)).setText("380");
        click(settings, R.id.btn_save);
        waitForToast("Settings saved successfully");

        // Back on the dashboard, its cached units and allowed types follow the saved ones.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(dash);
        waitFor(() -> p.getUnits().contains("\"weight_Code\":\"lb\"") && p.getAllowedAnimalTypeList().contains("Buffalo"));
        assertTrue(p.getUnits(), p.getUnits().contains("\"Height_Code\":\"inch\"") && p.getUnits().contains("\"Milk_Code\":\"kg\""));

        // Reopening the settings must show the saved choices: lb, inch, kg, Buffalo checked, and
        // 300 gestation days.
        NewGeneralSettingActivity again = start(tap(dash, tiles(dash), 14));
        RecyclerView types2 = again.findViewById(R.id.rvGeneralSetting);
        waitFor(() -> "lb".equals(text(again, R.id.txt_kg))
                && row(types2, 1).findViewById(R.id.img_check_selected).getVisibility() == View.VISIBLE);
        assertEquals("inch", text(again, R.id.txt_in));
        assertEquals("kg", text(again, R.id.txt_ltr));
        assertEquals("300", ((TextView) row(types2, 1).findViewById(R.id.edt_gestation_day)).getText().toString());
    }

    @Test
    public void dashboardOffersAPublishedNewerVersion() {
        DashboardActivity dash = login(signUpOwner("secret123"), "secret123");
        // Makes the stub server report a newer version. The finally block puts back the values the
        // other tests expect, so their dashboards show no update dialog.
        stubserver.AccountApi.setAppVersion("1.0.2", false);
        try {
            // onResume performs the version check. The resulting dialog cannot be cancelled and
            // hides its negative button, so the positive button, which starts an ACTION_VIEW
            // intent, is the only way out.
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(dash);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            android.app.AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Update App!", shadowOf(update).getTitle().toString());
            assertFalse(shadowOf(update).isCancelable());
            assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleFor(10);
            Intent store = shadowOf(dash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
        } finally {
            stubserver.AccountApi.setAppVersion("1.0.1", true);
        }
    }
}
