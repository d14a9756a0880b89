/*
 * Robolectric tests that build a cow-keeping farm on the test server through direct API calls as
 * its owner. They then log in and open each of the four items of the dashboard's Reports sub-menu,
 * checking the counts, lists, tabs and filters these show, and finally the print flow. farm()
 * stores the owner's token and breed id in fields, so it must run before animal() or api(), and
 * every date is sent as MM/dd/yyyy counted back from today. report() walks dashboard tile,
 * sub-menu and item, while page, choose and pickDate drive tabs, selection dialogs and date
 * pickers, idling the main looper after each tap.
 */
package com.tech.dairycattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tech.dairycattle.activity.AddAnimalActivity;
import com.tech.dairycattle.activity.DashboardActivity;
import com.tech.dairycattle.activity.GeneratedReportListActivity;
import com.tech.dairycattle.activity.VaccineReportListActivity;
import com.tech.dairycattle.activity.ViewReportActivity;
import com.tech.dairycattle.activity.WebPrintActivity;
import com.tech.dairycattle.adapter.ViewPagerAdapter;
import com.tech.dairycattle.utils.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The four reports of the dashboard's Reports tile, and printing the report's animals. */
public class ReportTest extends AppTest {

    /**
     * Position of the Reports tile in the dashboard grid.
     */
    private static final int REPORTS_TILE = 8;
    /**
     * The request date format the server takes for birth, mating, sold, vaccine and weight dates.
     */
    private static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    /**
     * Both are set by farm() and stay null until it runs, so api() and animal() depend on it being
     * called first.
     */
    private String token, breed;

    /** Calls the server as the farm's owner (set-up only). */
    private String api(String method, String path, String body) {
        return http(method, path, token, body);
    }

    /** A new owner's farm keeping cows, with the breed Gir. */
    private String farm() {
        String id = signUpOwner("secret123");
        token = token(id, "secret123");
        // Allows only animal type 1 (cows) with unit id 1 for weight and height. The Gir breed is
        // then created and its BreedId kept for animal().
        api("POST", "api/SaveSetting", "{\"WeightUnit_Id\":1,\"HeightUnit_Id\":1,\"UserAnimalSettingList\":[{\"AnimalTypeId\":1}]}");
        breed = field(api("POST", "api/BreedAPI", "{\"animalTypeId\":1,\"breedType\":\"Gir\"}"), "BreedId");
        return id;
    }

    /** A purchased cow born that many days ago, with these extra fields; returns its AnimalId. */
    private String animal(String tag, String gender, int bornDaysAgo, String more) {
        // more is appended right after birthDate's closing quote, so it must be empty or begin
        // with a comma, as in ",\"Breeder\":\"true\"".
        return field(api("POST", "api/AddAnimalDetails/0", "{\"tagId\":\"" + tag + "\",\"gender\":\"" + gender
                + "\",\"animalTypeId\":1,\"sourceId\":1,\"breedId\":" + breed + ",\"birthDate\":\"" + ago(bornDaysAgo) + "\"" + more + "}"), "AnimalId");
    }

    private static String ago(int days) {
        // For example, ago(100) is the day 100 days before today, formatted as MM/dd/yyyy.
        return LocalDate.now().minusDays(days).format(US);
    }

    /** Dashboard -> Reports tile -> item of the Reports sub-menu. */
    private static <T extends Activity> T report(DashboardActivity d, int item) {
        // Each step waits for the intent the click started and starts it. Items are 0 herd
        // summary, 1 female condition, 2 vaccinations due and 3 report builder.
        clickRow(d.findViewById(R.id.recycler_view), REPORTS_TILE);
        Activity menu = start(waitForNext(d));
        clickRow(menu.findViewById(R.id.recycler_view), item);
        return start(waitForNext(menu));
    }

    /** The tag column of the list's rows, joined. */
    private static String tags(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        // Each row's tag text, including its label, followed by ';'. An empty list gives "", and
        // two rows give for example "Tag Id: E2;Tag Id: E1;".
        for (int i = 0; i < count(rv); i++) s.append(text(row(rv, i), R.id.txt_tag_id)).append(';');
        return s.toString();
    }

    /** Selects the tab and returns the page's view. */
    private static View page(Activity a, int tabs, int pager, int pos) {
        ((TabLayout) a.findViewById(tabs)).getTabAt(pos).select();
        // Idles the main looper so that the pager has followed the tab before its current item is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager vp = a.findViewById(pager);
        assertEquals("the tab turns the pager", pos, vp.getCurrentItem());
        // Returns the fragment's view for that tab from ViewPagerAdapter, so that lookups stay
        // inside that page.
        return ((ViewPagerAdapter) vp.getAdapter()).getItem(pos).getView();
    }

    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks row pos of the selection dialog the field opens, once its list has loaded. */
    private static void choose(View field, int pos) {
        // Retried by waitFor. Each attempt taps the field; until a showing dialog has its list,
        // the attempt returns false and tries again. It succeeds once the picked row has filled
        // the field.
        waitFor(() -> {
            tap(field);
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing() || d.findViewById(R.id.recycler_view) == null) return false;
            clickRow(d.findViewById(R.id.recycler_view), pos);
            return !((EditText) field).getText().toString().isEmpty();
        });
    }

    /** Answers the date picker the field opens, as the user would. */
    private static void pickDate(View field, LocalDate date) {
        tap(field);
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, hence the minus one. Calling onClick with the
        // positive button acts as pressing OK.
        p.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        p.onClick(p, DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void herdSummaryCountsTheLiveCowsAndFemaleListsThemAndOpensOne() {
        String id = farm();
        // Six cows: H1 male aged 60 days (kid 0-3 months), H2 male breeder, H3 pregnant female, H4
        // female aged 120 days (3-6 months), H5 female aged 220 days (6-9 months), and H6 sold
        // yesterday. The live count is therefore 5: 2 male and 3 female.
        animal("H1", "Male", 60, "");
        animal("H2", "Male", 800, ",\"Breeder\":\"true\"");
        String pregnant = animal("H3", "Female", 1000, ",\"Purchase_Female_Condition\":\"Pregnant\",\"MatingDate\":\"" + ago(100) + "\"");
        animal("H4", "Female", 120, "");
        animal("H5", "Female", 220, "");
        api("POST", "api/AnimalSold", "{\"animalId\":" + animal("H6", "Female", 900, "") + ",\"soldDate\":\"" + ago(1) + "\"}");
        DashboardActivity d = login(id, "secret123");

        Activity sum = report(d, 0);
        // The summary's scroll view becomes visible once its data is shown. The selected animal
        // type must be Cow, the farm's only type.
        waitFor(() -> sum.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        assertEquals("Cow", text(sum.getWindow().getDecorView(), R.id.txt_select_animal_type));
        View v = sum.getWindow().getDecorView();
        assertEquals("5 2 3", text(v, R.id.txt_total_animal_value) + " " + text(v, R.id.txt_total_male_value) + " " + text(v, R.id.txt_total_female_value));
        assertEquals("Breeder - 1", text(v, R.id.txt_total_breeder));
        assertEquals("Pregnant - 1", text(v, R.id.txt_total_pregnant));
        assertEquals("Kids (0-3 months) - 1", text(v, R.id.txt_kid_0_3));
        assertEquals("Kids (3-6 months) - 1", text(v, R.id.txt_total_kids_3_6));
        assertEquals("Kids (6-9 months) - 1", text(v, R.id.txt_total_kid_6_9));
        com.github.mikephil.charting.charts.PieChart chart = sum.findViewById(R.id.piechart);
        assertEquals("Total\n5", chart.getCenterText().toString());
        assertEquals(7, chart.getData().getDataSet().getEntryCount());

        // Tapping the female total lists the three live females in ViewReportActivity, H3 first
        // with its condition Pregnant. Tapping a row opens AddAnimalActivity with that cow's
        // animal_id, and the form loads its tag.
        click(sum, R.id.rl_total_female);
        Intent next = waitForNext(sum);
        assertEquals(ViewReportActivity.class.getName(), next.getComponent().getClassName());
        Activity females = start(next);
        RecyclerView rows = females.findViewById(R.id.recycler_view);
        waitFor(() -> count(rows) == 3);
        assertEquals("Tag Id: H3;Tag Id: H4;Tag Id: H5;", tags(rows));
        assertEquals("Pregnant", text(row(rows, 0), R.id.txt_shed));
        clickRow(rows, 0);
        Intent open = waitForNext(females);
        assertEquals(AddAnimalActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(pregnant, open.getStringExtra("animal_id"));
        Activity animal = start(open);
        waitFor(() -> "H3".equals(((EditText) animal.findViewById(R.id.edt_tag_id)).getText().toString()));
    }

    @Test
    public void femalesByConditionInTheirTabsWithDaysAndTheFiltersNarrowThePregnantOnes() {
        String id = farm();
        // P1 and ten Q cows were mated 290 days ago, making 11 pregnant cows with the same count;
        // P2 was mated 270 days ago. MT1 is mated, E1 was never mated, E2's mating 100 days ago is
        // later given status 1, and M1 is male and is not listed.
        animal("P1", "Female", 1500, ",\"Purchase_Female_Condition\":\"Pregnant\",\"MatingDate\":\"" + ago(290) + "\"");
        for (int i = 0; i < 10; i++)
            animal("Q" + i, "Female", 1500, ",\"Purchase_Female_Condition\":\"Pregnant\",\"MatingDate\":\"" + ago(290) + "\"");
        animal("P2", "Female", 1500, ",\"Purchase_Female_Condition\":\"Pregnant\",\"MatingDate\":\"" + ago(270) + "\"");
        animal("MT1", "Female", 1500, ",\"Purchase_Female_Condition\":\"Mated\",\"MatingDate\":\"" + ago(30) + "\"");
        animal("E1", "Female", 1500, "");
        String e2 = animal("E2", "Female", 1500, "");
        String mated = "\"AnimalId\":" + e2 + ",\"MatingTypeId\":1,\"MatingDate\":\"" + ago(100) + "\"";
        api("POST", "api/MatingAPI/Post", "{" + mated + "}");
        // Reads back the new mating's MatingId so that the PUT can set its status.
        String mating = field(api("GET", "api/MatingList?AnimalId=" + e2, null), "MatingId");
        api("PUT", "api/MatingAPI/Put", "{" + mated + ",\"MatingId\":" + mating + ",\"MatingStatusId\":1}");
        animal("M1", "Male", 1500, "");
        DashboardActivity d = login(id, "secret123");

        Activity fc = report(d, 1);
        // Opens the Empty tab first and waits for its two rows.
        RecyclerView emptyRows = page(fc, R.id.tabs, R.id.view_pager, 2).findViewById(R.id.mRecyclerView);
        waitFor(() -> "Tag Id: E2;Tag Id: E1;".equals(tags(emptyRows)));
        View preg = page(fc, R.id.tabs, R.id.view_pager, 0);
        RecyclerView rows = preg.findViewById(R.id.mRecyclerView);
        // Eleven rows show while the count reads "10 Entries". The count reaches 11 only after row
        // 10 is brought on screen, and the list holds P1 and the Q cows but not P2.
        waitFor(() -> count(rows) == 11);
        assertEquals("10 Entries", text(preg, R.id.edt_search));
        assertEquals("No. of Days : 290 days", text(row(rows, 0), R.id.txt_due_date));
        row(rows, 10);
        idleFor(1000);
        waitFor(() -> "11 Entries".equals(text(preg, R.id.edt_search)));
        assertEquals("overdue only, both pages", 11, count(rows));
        assertTrue(tags(rows).startsWith("Tag Id: P1;") && !tags(rows).contains("P2"));

        // A custom range without dates is refused with err_date_range. The dates are then typed as
        // day-month-year without zero padding, from today to 30 days ahead, after which only P2
        // remains.
        tap(preg.findViewById(R.id.txt_options));
        Dialog f = ShadowDialog.getLatestDialog();
        tap(f.findViewById(R.id.rd_custom_range));
        tap(f.findViewById(R.id.btnSubmit));
        assertEquals(fc.getString(R.string.err_date_range), ShadowToast.getTextOfLatestToast());
        LocalDate today = LocalDate.now();
        ((TextView) f.findViewById(R.id.txt_start_date)).setText(today.getDayOfMonth() + "-" + today.getMonthValue() + "-" + today.getYear());
        LocalDate end = today.plusDays(30);
        ((TextView) f.findViewById(R.id.txt_end_date)).setText(end.getDayOfMonth() + "-" + end.getMonthValue() + "-" + end.getYear());
        tap(f.findViewById(R.id.btnSubmit));
        assertFalse(f.isShowing());
        waitFor(() -> "Tag Id: P2;".equals(tags(rows)));
        assertEquals("1 Entry", text(preg, R.id.edt_search));

        // Reopens the filter and sets only the end date, 300 days back. The start date remains
        // today, so the list is empty, shows no-data and counts "0 Entry".
        tap(preg.findViewById(R.id.txt_options));
        Dialog back = ShadowDialog.getLatestDialog();
        LocalDate before = today.minusDays(300);
        ((TextView) back.findViewById(R.id.txt_end_date)).setText(before.getDayOfMonth() + "-" + before.getMonthValue() + "-" + before.getYear());
        tap(back.findViewById(R.id.btnSubmit));
        waitFor(() -> preg.findViewById(R.id.txt_nodata).getVisibility() == View.VISIBLE);
        assertEquals("an end before the start finds none", "0 Entry", text(preg, R.id.edt_search));

        // The Mated tab shows MT1 with the days since its mating, which is 30.
        View matedPage = page(fc, R.id.tabs, R.id.view_pager, 1);
        RecyclerView matedRows = matedPage.findViewById(R.id.mRecyclerView);
        waitFor(() -> "Tag Id: MT1;".equals(tags(matedRows)));
        assertEquals("Period Since Mating: 30 days", text(row(matedRows, 0), R.id.txt_due_date));

        // Returning to the Empty tab lists E2 first (100 days since its failed mating, with a
        // last-mating date) and then E1 at 0 days.
        page(fc, R.id.tabs, R.id.view_pager, 2);
        waitFor(() -> "Tag Id: E2;Tag Id: E1;".equals(tags(emptyRows)));
        assertEquals("Empty Since: 100 days", text(row(emptyRows, 0), R.id.txt_due_date));
        assertTrue("E2's last mating failed", text(row(emptyRows, 0), R.id.txt_date).startsWith(fc.getString(R.string.str_last_mating_date)));
        assertEquals("Empty Since: 0 days", text(row(emptyRows, 1), R.id.txt_due_date));
        clickRow(emptyRows, 0);
        Intent open = waitForNext(fc);
        assertEquals(AddAnimalActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(e2, open.getStringExtra("animal_id"));

        // A new mating for E2 yesterday must drop it from Empty. Switching to tab 1 and back makes
        // the Empty tab reload.
        api("POST", "api/MatingAPI/Post", "{\"AnimalId\":" + e2 + ",\"MatingTypeId\":1,\"MatingDate\":\"" + ago(1) + "\"}");
        page(fc, R.id.tabs, R.id.view_pager, 1);
        page(fc, R.id.tabs, R.id.view_pager, 2);
        waitFor(() -> "Tag Id: E1;".equals(tags(emptyRows)));
        assertEquals("a never-mated cow shows no date in E2's row", "", text(row(emptyRows, 0), R.id.txt_date));
    }

    @Test
    public void vaccinationsDueCountPerVaccineAndACountListsItsAnimalsInItsTab() {
        String id = farm();
        // FMD is given every 30 days and HS every year. V1 had FMD 40 days ago (10 days overdue),
        // V2 25 days ago (5 days left) and V3 10 days ago (20 days left); V1's HS was 400 days
        // ago, so it is overdue too.
        String fmd = field(api("POST", "api/AddVacccine", "{\"VaccineName\":\"FMD\",\"GivenEvery\":\"30\",\"Unit\":\"D\"}"), "VaccineId");
        String hs = field(api("POST", "api/AddVacccine", "{\"VaccineName\":\"HS\",\"GivenEvery\":\"1\",\"Unit\":\"Y\"}"), "VaccineId");
        java.util.Map<String, String> cows = new java.util.HashMap<>();
        for (String tag : new String[]{"V1", "V2", "V3"}) cows.put(tag, animal(tag, "Female", 900, ""));
        String[][] given = {{"V1", fmd, "40"}, {"V2", fmd, "25"}, {"V3", fmd, "10"}, {"V1", hs, "400"}};
        for (String[] g : given)
            api("POST", "api/singlevaccination", "{\"AnimalId\":" + cows.get(g[0]) + ",\"VaccineID\":" + g[1] + ",\"VaccineDate\":\"" + ago(Integer.parseInt(g[2])) + "\"}");
        DashboardActivity d = login(id, "secret123");

        Activity vr = report(d, 2);
        RecyclerView rows = vr.findViewById(R.id.recycle_view);
        waitFor(() -> count(rows) == 2);
        View first = row(rows, 0), second = row(rows, 1);
        // FMD counts 1 overdue, 1 in the next week (V2) and 2 in the next month (V2 and V3), so
        // the month count includes the week's animals. HS counts only V1 as overdue.
        assertEquals("FMD 1 1 2", text(first, R.id.txt_vaccine_name) + " " + text(first, R.id.txt_overdue) + " "
                + text(first, R.id.txt_next_week) + " " + text(first, R.id.txt_next_month));
        assertEquals("HS 1 0 0", text(second, R.id.txt_vaccine_name) + " " + text(second, R.id.txt_overdue) + " "
                + text(second, R.id.txt_next_week) + " " + text(second, R.id.txt_next_month));

        // The next-month card opens VaccineReportListActivity with search_by "M", preselecting tab
        // 2. That tab lists V2 and V3 with their days left.
        tap(first.findViewById(R.id.crd_next_month));
        Intent next = waitForNext(vr);
        assertEquals(VaccineReportListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M", next.getStringExtra("search_by"));
        Activity list = start(next);
        assertEquals(2, ((TabLayout) list.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        assertEquals("Cow", text(list.getWindow().getDecorView(), R.id.txtAnimalType));
        RecyclerView month = page(list, R.id.tabLayout, R.id.viewPager, 2).findViewById(R.id.list);
        waitFor(() -> count(month) == 2);
        assertEquals("Tag Id : V2;Tag Id : V3;", tags(month));
        assertEquals("Days Left : 5", text(row(month, 0), R.id.txt_exp_days));
        assertEquals("Days Left : 20", text(row(month, 1), R.id.txt_exp_days));

        // The overdue tab lists V1 only, with 10 days expired. V1's HS row belongs to the other
        // vaccine.
        RecyclerView overdue = page(list, R.id.tabLayout, R.id.viewPager, 0).findViewById(R.id.list);
        waitFor(() -> count(overdue) == 1);
        assertEquals("Tag Id : V1;", tags(overdue));
        assertEquals("Expired : 10 days ago", text(row(overdue, 0), R.id.txt_exp_days));
    }

    @Test
    public void reportBuilderNeedsEveryFilterAndListsTheMatchingCowsThenThreeTagsGiveThoseThree() {
        String id = farm();
        // Rows are {tag, gender, days since birth, weight in kg}. Under the filters below only R1
        // matches: R2 weighs 500, above the maximum; R3 is male; R4, born 900 days ago, is outside
        // the 500-to-300-days range; R5 is sold.
        String[][] cows = {{"R1", "Female", "400", "300"}, {"R2", "Female", "400", "500"}, {"R3", "Male", "400", "300"},
                {"R4", "Female", "900", "300"}, {"R5", "Female", "400", "300"}};
        String r5 = null;
        for (String[] c : cows) {
            r5 = animal(c[0], c[1], Integer.parseInt(c[2]), "");
            api("POST", "api/WeightAPI", "{\"animalId\":" + r5 + ",\"weightDate\":\"" + ago(5) + "\",\"weightInKg\":\"" + c[3] + "\"}");
        }
        // After the loop r5 holds the last animal's id, which is R5's, so R5 is the cow that is
        // sold.
        api("POST", "api/AnimalSold", "{\"animalId\":" + r5 + ",\"soldDate\":\"" + ago(1) + "\"}");
        DashboardActivity d = login(id, "secret123");

        Activity gr = report(d, 3);
        View b = page(gr, R.id.tab_layout, R.id.view_pager, 0);
        // Applying with nothing chosen is refused with err_gender first.
        tap(b.findViewById(R.id.btn_apply));
        assertEquals(gr.getString(R.string.err_gender), ShadowToast.getTextOfLatestToast());
        choose(b.findViewById(R.id.edt_gender), 1);
        choose(b.findViewById(R.id.edt_breed), 0);
        choose(b.findViewById(R.id.edt_status), 0);
        choose(b.findViewById(R.id.edt_source), 0);
        choose(b.findViewById(R.id.edt_ready_to_sell), 1);
        ((EditText) b.findViewById(R.id.edt_min)).setText("200");
        ((EditText) b.findViewById(R.id.edt_max)).setText("400");
        assertEquals("Female Gir Live Purchase No", text(b, R.id.edt_gender) + " " + text(b, R.id.edt_breed) + " "
                + text(b, R.id.edt_status) + " " + text(b, R.id.edt_source) + " " + text(b, R.id.edt_ready_to_sell));
        LocalDate today = LocalDate.now();
        pickDate(b.findViewById(R.id.edt_from), today.minusDays(500));
        // Without a to date the builder refuses with err_to_date. A to date before the from date
        // shows err_report_date and leaves the field empty.
        tap(b.findViewById(R.id.btn_apply));
        assertEquals(gr.getString(R.string.err_to_date), ShadowToast.getTextOfLatestToast());
        pickDate(b.findViewById(R.id.edt_to), today.minusDays(600));
        assertEquals(gr.getString(R.string.err_report_date), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(b, R.id.edt_to));
        pickDate(b.findViewById(R.id.edt_to), today.minusDays(300));
        tap(b.findViewById(R.id.btn_apply));
        Activity result = start(waitForNext(gr));
        RecyclerView rows = result.findViewById(R.id.recycler_view);
        assertEquals("Tag Id : R1;", tags(rows));
        assertEquals("Weight: 300 kg", text(row(rows, 0), R.id.txt_weight));

        View t = page(gr, R.id.tab_layout, R.id.view_pager, 1);
        // By tag, both apply and add with an empty tag are refused. Resetting the toasts in
        // between shows that the second refusal raised a toast of its own.
        tap(t.findViewById(R.id.btn_apply));
        assertEquals(gr.getString(R.string.err_scanner_tag_id), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(t.findViewById(R.id.btn_add));
        assertEquals(gr.getString(R.string.err_scanner_tag_id), ShadowToast.getTextOfLatestToast());
        // Three tags are added one by one. The result lists them in the order added, and R5
        // appears although it is sold.
        for (String tag : new String[]{"R5", "R2", "R3"}) {
            ((EditText) t.findViewById(R.id.edt_tag_id)).setText(tag);
            tap(t.findViewById(R.id.btn_add));
        }
        assertEquals(3, count(t.findViewById(R.id.recycle)));
        tap(t.findViewById(R.id.btn_apply));
        Activity byTag = start(waitForNext(gr));
        assertEquals("Tag Id : R5;Tag Id : R2;Tag Id : R3;", tags(byTag.findViewById(R.id.recycler_view)));
    }

    /** Picks the print popup's item on the report list. */
    private static void print(Activity list, int item) {
        // The popup is not clicked through its views. Its item listener is called directly with
        // the chosen menu item, and the looper is then idled.
        click(list, R.id.img_print);
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the print screen the list started and returns the script it runs once the Print page has loaded. */
    private static String printScript(Activity list, String type, String ids) {
        // The list must start WebPrintActivity with the print type and the checked ids.
        Intent next = waitForNext(list);
        assertEquals(WebPrintActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getStringExtra("print_type"));
        assertEquals(ids, next.getStringExtra("selected_animal_ids"));
        Activity web = start(next);
        WebView view = web.findViewById(R.id.web_view_print);
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/Print"));
        // Firing onPageFinished for the /Print address makes the activity load its javascript:
        // call, which is then the last loaded URL and is returned.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void printTheCheckedReportAnimalsWithAndWithoutPriceAndNothingCheckedIsRefused() {
        String id = farm();
        String[] ids = new String[3];
        // Three ready-to-sell cows: T0 at 310 kg and 25000, T1 at 311 and 25001, T2 at 312 and
        // 25002.
        for (int i = 0; i < 3; i++) {
            ids[i] = animal("T" + i, "Female", 400, "");
            api("POST", "api/ReadyToSell", "{\"animalId\":" + ids[i] + ",\"isReadyToSell\":\"true\",\"currentWeight\":\"31" + i
                    + "\",\"sellingPrice\":\"2500" + i + "\"}");
        }
        DashboardActivity d = login(id, "secret123");
        // The farm id from the session is passed as the third argument of funReportData.
        String farmId = String.valueOf(new SessionManager(d).getUserModel().getFarmId());

        Activity gr = report(d, 3);
        View t = page(gr, R.id.tab_layout, R.id.view_pager, 1);
        for (int i = 0; i < 3; i++) {
            ((EditText) t.findViewById(R.id.edt_tag_id)).setText("T" + i);
            tap(t.findViewById(R.id.btn_add));
        }
        tap(t.findViewById(R.id.btn_apply));
        Activity list = start(waitForNext(gr));
        assertTrue(list instanceof GeneratedReportListActivity);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals("Selling Price: 25000", text(row(rows, 0), R.id.txt_selling_price));

        // Printing with no row checked shows err_select_animal. Closing it starts nothing.
        print(list, R.id.with_price);
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.err_select_animal), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shadowOf(list).getNextStartedActivity() == null);

        // Checking rows 0 and 2 yields their animal ids joined by a comma in row order. Both print
        // types pass that list and the farm id to the page script.
        tap(row(rows, 0).findViewById(R.id.chk_print));
        tap(row(rows, 2).findViewById(R.id.chk_print));
        String checked = ids[0] + "," + ids[2];
        print(list, R.id.with_price);
        assertEquals("javascript:funReportData('with-price','" + checked + "','" + farmId + "')", printScript(list, "with-price", checked));
        print(list, R.id.without_price);
        assertEquals("javascript:funReportData('without-price','" + checked + "','" + farmId + "')", printScript(list, "without-price", checked));

        // The Print page the WebView loads, and the data its funReportData fetches, as a browser would.
        String page = http("GET", "Print", null);
        assertTrue(page.contains("function funReportData(printType, ids, farmId)"));
        assertTrue(page.contains("'api/PrintData?farmId=' + encodeURIComponent(farmId) + '&ids=' + encodeURIComponent(ids)"));
        assertTrue("price only with-price", page.contains("if (printType === 'with-price') line(box, 'Price', a.SellingPrice);"));
        String data = http("GET", "api/PrintData?farmId=" + farmId + "&ids=" + checked, null);
        assertTrue(data, data.contains("\"TagId\":\"T0\"") && data.contains("\"TagId\":\"T2\"") && !data.contains("\"TagId\":\"T1\""));
        assertTrue(data, data.contains("\"SellingPrice\":\"25000\"") && data.contains("\"SellingPrice\":\"25002\""));
        assertTrue(data, data.contains("\"Weight\":\"310\""));
    }
}
