/*
 * Tests the income and expense screens reached from the dashboard's Financials tile. openLedger
 * logs in a new owner and keeps the IncomeExpenseActivity controller in the ledger field.
 * backToLedger then pauses and resumes it after a child screen finishes, as Android would. Helpers
 * add categories through their dialog, add entries by filling AddIncomeExpenseActivity, and read
 * each ViewPager tab as category:amount:remark rows and the header as income/expense/net. Saves go
 * to the server and refresh later, so expect retries until both match. The receipt test answers
 * the camera and crop steps itself and runs the upload service by hand.
 */
package com.tech.dairycattle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tech.dairycattle.activity.AddIncomeExpenseActivity;
import com.tech.dairycattle.activity.DashboardActivity;
import com.tech.dairycattle.activity.ExpenseCategoryListActivity;
import com.tech.dairycattle.activity.IncomeExpenseActivity;
import com.tech.dairycattle.activity.ViewImageActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import net.gotev.uploadservice.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Income and expense from the Financials tile: categories, entries, totals, filters, receipts. */
public class FinanceTest extends AppTest {

    /**
     * Set by openLedger and used by backToLedger and recreate, so every test must call openLedger
     * first.
     */
    private ActivityController<IncomeExpenseActivity> ledger;

    /** Logs a new owner in and taps the dashboard's Financials tile. */
    private IncomeExpenseActivity openLedger() {
        DashboardActivity dash = login(signUpOwner("secret123"), "secret123");
        RecyclerView tiles = dash.findViewById(R.id.recycler_view);
        // The Financials tile is found by its label rather than a fixed position, so the label
        // must be in the grid.
        int pos = 0;
        while (!dash.getString(R.string.menu_financials).equals(text(row(tiles, pos), R.id.txt_menu_name))) pos++;
        clickRow(tiles, pos);
        // Built through a controller rather than start, so the test can later pause, resume and
        // recreate this same instance.
        ledger = Robolectric.buildActivity(IncomeExpenseActivity.class, waitForNext(dash)).setup();
        return ledger.get();
    }

    /** Back on the ledger after another screen finished, as Android pauses and resumes it. */
    private void backToLedger() {
        // The tests rely on this resume to show entries and categories saved on other screens.
        ledger.pause().resume();
    }

    private static String day(int daysAgo) {
        // Dates are typed as dd-MM-yyyy counted back from today, so day(0) is today and day(3)
        // three days earlier.
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void answer(Dialog d, int button) {
        ((androidx.appcompat.app.AlertDialog) d).getButton(button).performClick();
        idleFor(0);
    }

    private ExpenseCategoryListActivity openCategories(IncomeExpenseActivity a) {
        click(a, R.id.txt_add_category);
        return start(waitForNext(a));
    }

    private void addCategory(ExpenseCategoryListActivity c, String name) {
        // The size before the add is kept, so the wait ends only once the saved category shows up
        // as one more row.
        int before = c.getList().size();
        click(c, R.id.flt_btn_add);
        dialog().<TextView>findViewById(R.id.edt_category_name).setText(name);
        dialog().findViewById(R.id.btn_save).performClick();
        waitFor(() -> c.getList().size() == before + 1);
    }

    /** The names the category screen lists. */
    private static String names(RecyclerView rv) {
        List<String> s = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) s.add(text(row(rv, i), R.id.txt_name));
        return String.join(",", s);
    }

    private AddIncomeExpenseActivity openAdd(IncomeExpenseActivity a) {
        click(a, R.id.flt_btn_add);
        AddIncomeExpenseActivity add = start(waitForNext(a));
        // The category list arrives after the screen starts, and picking before then would find no
        // rows.
        waitFor(() -> add.getCategoryList().size() > 0);
        return add;
    }

    private static void pickCategory(AddIncomeExpenseActivity add, String name) {
        RecyclerView rv = openPicker(add, R.id.edt_select_category).findViewById(R.id.recycler_view);
        // The row is searched by name, so the name must already be in the list.
        int pos = 0;
        while (!name.equals(text(row(rv, pos), R.id.txt_name))) pos++;
        clickRow(rv, pos);
    }

    private static void fill(AddIncomeExpenseActivity add, String date, String category, boolean income, String amount, String remark) {
        type(add, R.id.edt_date, date);
        pickCategory(add, category);
        // The radio button decides whether the amount counts as income or expense.
        click(add, income ? R.id.rd_btn_income : R.id.rd_btn_expense);
        type(add, R.id.edt_amount, amount);
        type(add, R.id.edt_remark, remark);
    }

    private void addEntry(IncomeExpenseActivity a, String date, String category, boolean income, String amount, String remark) {
        AddIncomeExpenseActivity add = openAdd(a);
        fill(add, date, category, income, amount, remark);
        click(add, R.id.btn_save);
        // The add screen finishes once the save succeeds, and only then is the ledger resumed to
        // refresh.
        waitFor(add::isFinishing);
        backToLedger();
    }

    private static RecyclerView tabList(IncomeExpenseActivity a, int tab) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recycle);
    }

    /** One tab's rows as category:amount:remark, top to bottom. */
    private static String rows(IncomeExpenseActivity a, int tab) {
        RecyclerView rv = tabList(a, tab);
        List<String> s = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            // Each row reads as type:amount:remark, for example Dairy:1200:feed.
            s.add(text(r, R.id.txt_type) + ":" + text(r, R.id.txt_amount) + ":" + text(r, R.id.txt_remarks));
        }
        return String.join(",", s);
    }

    private static String totals(Activity a) {
        View v = a.getWindow().getDecorView();
        // Reads as income/expense/net, for example 5000/1500/3500 after a 5000 income and expenses
        // of 1200 and 300.
        return text(v, R.id.txt_total_income) + "/" + text(v, R.id.txt_total_expense) + "/" + text(v, R.id.txt_net_balance);
    }

    /** Waits until the tab lists these rows and the header these totals. */
    private static void expect(IncomeExpenseActivity a, int tab, String rows, String totals) {
        // If the wait times out, the catch compares expected with actual, so the failure message
        // shows what the screen held.
        try {
            waitFor(() -> rows.equals(rows(a, tab)) && totals.equals(totals(a)));
        } catch (AssertionError e) {
            assertEquals(rows + " " + totals, rows(a, tab) + " " + totals(a));
        }
    }

    /**
     * Clicks the tab's own view as a user would, rather than setting the pager's page directly.
     */
    private static void selectTab(IncomeExpenseActivity a, int tab) {
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(tab).view.performClick();
        idleFor(0);
    }

    @Test
    public void addRenameAndDeleteACategory() {
        ExpenseCategoryListActivity c = openCategories(openLedger());
        RecyclerView rv = c.findViewById(R.id.recycle_view);

        click(c, R.id.flt_btn_add);
        // Saving with an empty name must show err_category_name and keep the dialog open, so the
        // same latest dialog is filled next.
        dialog().findViewById(R.id.btn_save).performClick();
        assertEquals(c.getString(R.string.err_category_name), ShadowToast.getTextOfLatestToast());
        dialog().<TextView>findViewById(R.id.edt_category_name).setText("Feed");
        dialog().findViewById(R.id.btn_save).performClick();
        waitForToast("Category added successfully");
        waitFor(() -> "Feed".equals(names(rv)));

        // Tapping a row reopens the dialog filled with that category's name for editing.
        clickRow(rv, 0);
        assertEquals("Feed", dialog().<TextView>findViewById(R.id.edt_category_name).getText().toString());
        dialog().<TextView>findViewById(R.id.edt_category_name).setText("Fodder");
        dialog().findViewById(R.id.btn_save).performClick();
        waitForToast("Category updated successfully");
        waitFor(() -> "Fodder".equals(names(rv)));

        // Delete asks for confirmation, and only the positive answer removes the category. The
        // empty list then shows txt_no_data.
        row(rv, 0).findViewById(R.id.img_delete).performClick();
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast("Category deleted successfully");
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, c.findViewById(R.id.txt_no_data).getVisibility());
    }

    @Test
    public void entriesListNewestFirstWithTotalsByTabCategoryAndDate() {
        IncomeExpenseActivity a = openLedger();
        ExpenseCategoryListActivity c = openCategories(a);
        addCategory(c, "Dairy");
        addCategory(c, "Health");
        c.finish();
        backToLedger();

        AddIncomeExpenseActivity add = openAdd(a);
        // Validation checks the category first and then the amount, and each save stops at the
        // first missing field.
        click(add, R.id.btn_save);
        assertEquals(add.getString(R.string.err_select_category), ShadowToast.getTextOfLatestToast());
        pickCategory(add, "Dairy");
        click(add, R.id.rd_btn_income);
        click(add, R.id.btn_save);
        assertEquals(add.getString(R.string.err_enter_amount), ShadowToast.getTextOfLatestToast());
        // Entries are made 10, 0 and 3 days ago, out of order, so the list must sort them newest
        // first: feed, vet, milk sale.
        fill(add, day(10), "Dairy", true, "5000", "milk sale");
        click(add, R.id.btn_save);
        waitFor(add::isFinishing);
        backToLedger();
        addEntry(a, day(0), "Dairy", false, "1200", "feed");
        addEntry(a, day(3), "Health", false, "300", "vet");

        // Tab 0 lists all entries, tab 1 income and tab 2 expense. The header stays 5000/1500/3500
        // on every tab: 5000 income, 1200 + 300 expense, and a net of 5000 - 1500.
        expect(a, 0, "Dairy:1200:feed,Health:300:vet,Dairy:5000:milk sale", "5000/1500/3500");
        selectTab(a, 1);
        expect(a, 1, "Dairy:5000:milk sale", "5000/1500/3500");
        selectTab(a, 2);
        expect(a, 2, "Dairy:1200:feed,Health:300:vet", "5000/1500/3500");
        selectTab(a, 0);
        // Recreated (the screen turned): the filters reach the tabs it shows.
        a = ledger.recreate().get();

        // Filter row 0 is Dairy, the first category added. With Health left out, expense drops to
        // 1200 and net to 3800.
        click(a, R.id.txt_search_categories);
        waitFor(() -> dialog() instanceof com.tech.dairycattle.dialog.MultiSelectionDialog);
        clickRow(dialog().findViewById(R.id.recycler_view), 0);
        dialog().findViewById(R.id.btn_submit).performClick();
        expect(a, 0, "Dairy:1200:feed,Dairy:5000:milk sale", "5000/1200/3800");
        assertEquals("1 categories selected", text(a.getWindow().getDecorView(), R.id.txt_search_categories));

        // Range row 2 takes its own start and end dates. Combined with the Dairy filter, 12 to 2
        // days ago keeps only the 10-days-ago income, so totals become 5000/0/5000.
        click(a, R.id.rl_date_filter);
        Dialog filter = dialog();
        RecyclerView ranges = filter.findViewById(R.id.recyclerView);
        row(ranges, 2).findViewById(R.id.rl_item).performClick();
        pickDate(row(ranges, 2).findViewById(R.id.txt_start_date), 12);
        pickDate(row(ranges, 2).findViewById(R.id.txt_end_date), 2);
        filter.findViewById(R.id.btnSubmit).performClick();
        expect(a, 0, "Dairy:5000:milk sale", "5000/0/5000");
        assertEquals(day(12) + " To " + day(2), text(a.getWindow().getDecorView(), R.id.txt_days));
    }

    private static void pickDate(View field, int daysAgo) {
        field.performClick();
        DatePickerDialog d = (DatePickerDialog) dialog();
        LocalDate date = LocalDate.now().minusDays(daysAgo);
        // DatePickerDialog counts months from 0, hence getMonthValue() - 1.
        d.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    @Test
    public void editOneEntryAndDeleteAnotherAfterConfirmingTotalsFollow() {
        IncomeExpenseActivity a = openLedger();
        ExpenseCategoryListActivity c = openCategories(a);
        addCategory(c, "Feed");
        c.finish();
        backToLedger();
        addEntry(a, day(1), "Feed", true, "5000", "milk sale");
        addEntry(a, day(0), "Feed", false, "1200", "feed");
        expect(a, 0, "Feed:1200:feed,Feed:5000:milk sale", "5000/1200/3800");

        // Row 0 is the newest entry, today's 1200 expense, so the edit screen opens filled with
        // it.
        clickRow(tabList(a, 0), 0);
        AddIncomeExpenseActivity edit = start(waitForNext(a));
        assertEquals("1200", text(edit.getWindow().getDecorView(), R.id.edt_amount));
        assertEquals(day(0), text(edit.getWindow().getDecorView(), R.id.edt_date));
        type(edit, R.id.edt_amount, "1500");
        click(edit, R.id.btn_save);
        waitForToast("Record updated successfully");
        waitFor(edit::isFinishing);
        backToLedger();
        // Raising the expense from 1200 to 1500 moves the net from 3800 to 3500.
        expect(a, 0, "Feed:1500:feed,Feed:5000:milk sale", "5000/1500/3500");

        // Row 1 is the 5000 income. Deleting it leaves 0 income and a net of 0 - 1500 = -1500.
        clickRow(tabList(a, 0), 1);
        AddIncomeExpenseActivity del = start(waitForNext(a));
        click(del, R.id.btn_delete);
        Dialog confirm = dialog();
        assertEquals(del.getString(R.string.msg_delete_income_expense),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        answer(confirm, DialogInterface.BUTTON_POSITIVE);
        waitForToast("Record deleted successfully");
        waitFor(del::isFinishing);
        backToLedger();
        expect(a, 0, "Feed:1500:feed", "0/1500/-1500");
    }

    /** Taps Add photo, answers the camera intent as the camera app would, then crops; returns the cropped file. */
    private static File takePhoto(AddIncomeExpenseActivity add) throws Exception {
        // Item 0 of the photo source list is taken as the camera choice.
        click(add, R.id.txt_add_photo);
        ((androidx.appcompat.app.AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        idleFor(0);
        ShadowActivity shadow = shadowOf(add);
        java.io.ByteArrayOutputStream picture = new java.io.ByteArrayOutputStream();
        // A 40x30 black JPEG is written as the photo's bytes, and answerCamera returns it as the
        // camera's result.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
        answerCamera(add, shadow.getNextStartedActivityForResult().intent, picture.toByteArray());
        // Answering the camera starts a crop activity for a result, which is read as the next one
        // started.
        return crop(add, shadow.getNextStartedActivityForResult().intent);
    }

    /** Runs the upload the app started, as Android would start UploadService for it. */
    private static void runUpload(AddIncomeExpenseActivity add) {
        // Robolectric records startService calls instead of running them, so the service is built
        // and its onStartCommand is called here.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UploadService.class, service).create().get().onStartCommand(service, 0, 1);
        // The add screen finishes once the upload's reply comes back.
        waitFor(add::isFinishing);
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole stored image from the URL the app shows, so its bytes can be compared
        // with the cropped file.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private AddIncomeExpenseActivity openRow(IncomeExpenseActivity a, int pos) {
        clickRow(tabList(a, 0), pos);
        return start(waitForNext(a));
    }

    private static RecyclerView images(AddIncomeExpenseActivity e) {
        return e.findViewById(R.id.recycler_view_images);
    }

    @Test
    public void expenseWithReceiptPhotoThenAPhotoAddedToAnEntryAndDeleted() throws Exception {
        // Camera and storage permissions are granted up front, so taking a photo asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IncomeExpenseActivity a = openLedger();
        ExpenseCategoryListActivity c = openCategories(a);
        addCategory(c, "Feed");
        c.finish();
        backToLedger();
        addEntry(a, day(2), "Feed", false, "300", "vet");

        AddIncomeExpenseActivity add = openAdd(a);
        fill(add, day(0), "Feed", false, "800", "receipt");
        File receipt = takePhoto(add);
        // The photo shows as one row named Image 1 before anything is uploaded.
        assertEquals(1, images(add).getAdapter().getItemCount());
        assertEquals("Image 1", text(row(images(add), 0), R.id.txt_name));
        click(add, R.id.btn_save);
        // Saving with a photo goes through UploadService, so the upload must be run here before
        // the screen finishes.
        runUpload(add);
        backToLedger();
        expect(a, 0, "Feed:800:receipt,Feed:300:vet", "0/1100/-1100");

        AddIncomeExpenseActivity saved = openRow(a, 0);
        waitFor(() -> images(saved).getAdapter().getItemCount() == 1);
        row(images(saved), 0).findViewById(R.id.rl_view_image).performClick();
        ViewImageActivity view = start(waitForNext(saved));
        String url = view.getImageModel().getImage();
        // The server must hold exactly the bytes of the cropped file.
        assertArrayEquals(java.nio.file.Files.readAllBytes(receipt.toPath()), fetch(url));
        waitFor(() -> ((android.widget.ImageView) view.findViewById(R.id.image)).getDrawable() != null);

        // Row 1 is the older 300 expense. Adding a photo to it must leave amounts and totals
        // unchanged.
        AddIncomeExpenseActivity other = openRow(a, 1);
        takePhoto(other);
        click(other, R.id.btn_save);
        runUpload(other);
        waitForToast("Record updated successfully");
        backToLedger();
        expect(a, 0, "Feed:800:receipt,Feed:300:vet", "0/1100/-1100");
        AddIncomeExpenseActivity withPhoto = openRow(a, 1);
        waitFor(() -> images(withPhoto).getAdapter().getItemCount() == 1);

        // Deleting the only image must hide the image list.
        row(images(withPhoto), 0).findViewById(R.id.imgDelete).performClick();
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast("Image deleted successfully");
        waitFor(() -> images(withPhoto).getVisibility() == View.GONE);
    }
}
