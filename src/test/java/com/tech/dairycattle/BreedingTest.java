/*
 * Checks weights, matings and births end to end in Robolectric, each test on a fresh farm. farm
 * signs up an owner and keeps that owner's token in the token field. It then seeds settings, a
 * "Gir" breed and the named animals over the server API before logging in. Each test seeds extra
 * history through api, opens a dashboard tile with tile, and works its dialogs through set, tap,
 * choose and pickDate. Those helpers idle the main looper after each click, so asserts see the
 * result. Server-driven dialogs and lists load later, so waitFor, waitForAlert and waitForToast
 * are used wherever the screen updates after a reply.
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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.activity.AddMatingActivity;
import com.tech.dairycattle.activity.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Weights, matings and births, from the dashboard's Weight, Matings and Breeding tiles. */
public class BreedingTest extends AppTest {

    /**
     * Dashboard tile positions used by tile; a different tile order would open the wrong screen.
     */
    private static final int ANIMAL_TILE = 1, WEIGHT_TILE = 5, MATING_TILE = 6, BREEDING_TILE = 7;
    private static final DateTimeFormatter FIELD = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * Set by farm and read by api, so api only works after farm has run in the same test.
     */
    private String token;

    /** Calls the server as the farm's owner (set-up only). */
    private String api(String method, String path, String body) {
        return http(method, path, token, body);
    }

    /** A farm counting in lb and inch, with a breed and these animals ("tag:Gender"); logs in. */
    private DashboardActivity farm(String... animals) {
        String id = signUpOwner("secret123");
        token = token(id, "secret123");
        // Farm units are the ones the weight card is expected to show: the hint "Weight(lb)" and
        // rows ending in "lb" and "inch".
        api("POST", "api/SaveSetting", "{\"WeightUnit_Id\":2,\"HeightUnit_Id\":2,\"UserAnimalSettingList\":[{\"AnimalTypeId\":1}]}");
        // The new breed's id is read back from the reply and attached to every seeded animal,
        // which is why male tags later show breed "Gir".
        String breed = field(api("POST", "api/BreedAPI", "{\"animalTypeId\":1,\"breedType\":\"Gir\"}"), "BreedId");
        for (String a : animals) {
            // Each argument is "tag:Gender", for example "F1:Female" gives tagId F1 and gender
            // Female; an argument without a colon would throw on p[1].
            String[] p = a.split(":");
            api("POST", "api/AddAnimalDetails/0", "{\"tagId\":\"" + p[0] + "\",\"gender\":\"" + p[1] + "\",\"animalTypeId\":1,"
                    + "\"sourceId\":1,\"breedId\":" + breed + "}");
        }
        return login(id, "secret123");
    }

    private static <T extends Activity> T tile(DashboardActivity d, int pos) {
        clickRow(d.findViewById(R.id.recycler_view), pos);
        return start(waitForNext(d));
    }

    private static void set(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps this field and picks row pos of the selection dialog, if it opened with its list. */
    private static void choose(Dialog d, int field, int pos) {
        tap(d, field);
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // If the list has not loaded yet, nothing is clicked, so callers repeat choose inside
        // waitFor until the field shows the choice.
        if (rv != null && count(rv) > pos) clickRow(rv, pos);
    }

    /** Answers the date picker that opens on tapping this field, as the user would. */
    private static void pickDate(Dialog d, int field, LocalDate date) {
        tap(d, field);
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so one is taken from the month value; for example, a
        // date in March is passed as 2.
        p.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Calling onClick with the positive button runs the dialog's listener just as a user's OK
        // tap would, which fills the field.
        p.onClick(p, DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the latest alert, answered with its positive button. */
    private static String answerAlert() {
        // Reads the message before clicking, because the click dismisses the dialog.
        androidx.appcompat.app.AlertDialog a = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        String msg = ((TextView) a.findViewById(android.R.id.message)).getText().toString();
        a.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return msg;
    }

    private static String waitForAlert() {
        // The alert opens only after the server replies, so the test waits until the latest dialog
        // is a showing androidx AlertDialog before answering it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return answerAlert();
    }

    @Test
    public void weightsByTagAndOnTheAnimalCardNewestFirstInFarmUnitsEditedAndDeleted() {
        DashboardActivity d = farm("W1:Female");
        String animalId = field(api("GET", "api/AnimalDetails?TagId=W1", null), "AnimalId");
        // Each string closes the date value and then opens weightInKg, so the concatenation below
        // yields, for example, "weightDate":"11/01/2023","weightInKg":"280".
        for (String w : new String[]{"11/01/2023\",\"weightInKg\":\"280", "12/01/2023\",\"weightInKg\":\"290"})
            api("POST", "api/WeightAPI", "{\"weightRecordId\":0,\"animalId\":" + animalId + ",\"weightDate\":\"" + w + "\"}");

        Activity w = tile(d, WEIGHT_TILE);
        type(w, R.id.edt_taG_id, "ZZ9");
        click(w, R.id.btn_add_scanid);
        // An unknown tag is refused with a toast before the weight form is shown.
        waitForToast("Animal not found");
        type(w, R.id.edt_taG_id, "W1");
        click(w, R.id.btn_add_scanid);
        waitFor(() -> w.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        type(w, R.id.edt_date, "01-02-2024");
        click(w, R.id.btn_submit);
        // Only the date is filled at this point, so the submit is refused for the missing weight.
        assertEquals(w.getString(R.string.err_weight), ShadowToast.getTextOfLatestToast());
        type(w, R.id.edt_weight, "300");
        type(w, R.id.edt_height, "50");
        type(w, R.id.edt_taG_id, "W2");
        click(w, R.id.btn_submit);
        assertEquals("a tag typed after the lookup is not the animal shown", w.getString(R.string.err_no_tag_id), ShadowToast.getTextOfLatestToast());
        type(w, R.id.edt_taG_id, "W1");
        click(w, R.id.btn_submit);
        waitForToast("Weight added successfully");
        assertTrue(w.isFinishing());

        Activity list = tile(d, ANIMAL_TILE);
        waitFor(() -> count(list.findViewById(R.id.recycler_view)) == 1);
        clickRow(list.findViewById(R.id.recycler_view), 0);
        Activity animal = start(waitForNext(list));
        RecyclerView card = animal.findViewById(R.id.recycler_view_weight);
        // Two seeded weights plus the one just submitted.
        waitFor(() -> count(card) == 3);
        click(animal, R.id.btn_add_weight);
        Dialog add = ShadowDialog.getLatestDialog();
        assertEquals("Weight(lb)", ((EditText) add.findViewById(R.id.edt_weight)).getHint().toString());
        set(add, R.id.edt_weight_date, "01-03-2024");
        set(add, R.id.edt_weight, "310");
        tap(add, R.id.btn_save);
        waitForToast("Weight added successfully");
        // After a fourth weight the card still holds three rows, and the "see all" link appears;
        // row 2 is 290, so 280 has dropped off the card.
        waitFor(() -> animal.findViewById(R.id.txt_see_all_weight).getVisibility() == View.VISIBLE);
        assertEquals("01 Mar 2024", text(row(card, 0), R.id.txt_weight_date));
        assertEquals("Weight : 310 lb", text(row(card, 0), R.id.txt_weight));
        assertEquals("Weight : 300 lb", text(row(card, 1), R.id.txt_weight));
        assertEquals("Height : 50 inch", text(row(card, 1), R.id.txt_height));
        assertEquals("Weight : 290 lb", text(row(card, 2), R.id.txt_weight));

        // Row 1 is the 300 entry added from the weight tile; editing it to 305 must keep its
        // place.
        clickRow(card, 1);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("300", ((EditText) edit.findViewById(R.id.edt_weight)).getText().toString());
        set(edit, R.id.edt_weight, "305");
        tap(edit, R.id.btn_save);
        waitForToast("Weight updated successfully");
        waitFor(() -> text(row(card, 1), R.id.txt_weight).equals("Weight : 305 lb"));

        click(animal, R.id.txt_see_all_weight);
        Activity all = start(waitForNext(animal));
        RecyclerView rows = all.findViewById(R.id.recyclerView);
        // The full list has all four weights, newest first: 310, 305, 290, 280.
        waitFor(() -> count(rows) == 4);
        assertEquals("rows here delete by checkbox", View.GONE, row(rows, 0).findViewById(R.id.img_delete).getVisibility());
        click(all, R.id.img_delete);
        assertEquals(all.getString(R.string.err_select_weight), ShadowToast.getTextOfLatestToast());
        // Rows 2 and 3 are 290 and 280; deleting them leaves 310 and 305, so row 1 must read 305.
        row(rows, 2).findViewById(R.id.chk_delete).performClick();
        row(rows, 3).findViewById(R.id.chk_delete).performClick();
        click(all, R.id.img_delete);
        assertEquals(all.getString(R.string.msg_delete_weight), answerAlert());
        waitFor(() -> count(rows) == 2);
        assertEquals("Weight : 305 lb", text(row(rows, 1), R.id.txt_weight));
        // The toast is reset so that the next assertion can only pass on a new toast.
        ShadowToast.reset();
        click(all, R.id.img_delete);
        assertEquals("nothing is checked after the delete", all.getString(R.string.err_select_weight), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void matingsNaturalThenArtificialOneOpenAtATimeAndPregnantOutcome() {
        DashboardActivity d = farm("F1:Female", "M1:Male");
        Activity m = tile(d, MATING_TILE);
        type(m, R.id.edt_tag_id, "M1");
        click(m, R.id.btn_add_scanid);
        // A male tag is refused with an alert instead of the mating list.
        assertEquals(m.getString(R.string.err_female_tag_id), waitForAlert());

        type(m, R.id.edt_tag_id, "F1");
        click(m, R.id.btn_add_scanid);
        waitFor(() -> m.findViewById(R.id.txt_no_mating_record).getVisibility() == View.VISIBLE);
        LocalDate first = LocalDate.now().minusDays(60);
        click(m, R.id.btn_add_mating);
        Dialog add = ShadowDialog.getLatestDialog();
        pickDate(add, R.id.edt_mating_date, first);
        // The two labels show the dates 20 and 44 days after the mating date; for a date 60 days
        // ago, that is 40 and 16 days ago.
        assertEquals(first.plusDays(20).format(FIELD), text(add.getWindow().getDecorView(), R.id.txt_21_days));
        assertEquals(first.plusDays(44).format(FIELD), text(add.getWindow().getDecorView(), R.id.txt_45_days));
        waitFor(() -> {
            choose(add, R.id.edt_mating_type, 0);
            return "Natural".equals(((EditText) add.findViewById(R.id.edt_mating_type)).getText().toString());
        });
        set(add, R.id.edt_male_tagid, "M1");
        waitFor(() -> "Gir".equals(((EditText) add.findViewById(R.id.edt_male_breed)).getText().toString()));
        tap(add, R.id.btn_save);
        waitForToast("Mating added successfully");
        RecyclerView rows = m.findViewById(R.id.recycler_view_mating);
        waitFor(() -> count(rows) == 1);
        assertEquals("1st Mating", text(row(rows, 0), R.id.txt_sequence));

        click(m, R.id.btn_add_mating);
        // While the first mating has no outcome, adding another is blocked with an alert.
        assertEquals(m.getString(R.string.err_update_mating_status), answerAlert());
        row(rows, 0).findViewById(R.id.rl_edit).performClick();
        Dialog outcome = ShadowDialog.getLatestDialog();
        tap(outcome, R.id.rd_not_successful);
        tap(outcome, R.id.btn_save);
        waitForToast("Mating updated successfully");
        // the reload after an update changes nothing on screen; wait for it before the next tap
        waitFor(() -> ((AddMatingActivity) m).getMList().get(0).getMatingStatus() != null);

        // The second mating is recent, so its due date (283 days later) is still ahead.
        LocalDate second = LocalDate.now().minusDays(10);
        click(m, R.id.btn_add_mating);
        Dialog ai = ShadowDialog.getLatestDialog();
        pickDate(ai, R.id.edt_mating_date, second);
        waitFor(() -> {
            // Row 1 of the type list is the one that shows the artificial-insemination fields; the
            // test waits for ll_artificial to appear.
            choose(ai, R.id.edt_mating_type, 1);
            return ai.findViewById(R.id.ll_artificial).getVisibility() == View.VISIBLE;
        });
        set(ai, R.id.edt_semen, "HF-77");
        set(ai, R.id.edt_technician, "Ravi");
        tap(ai, R.id.btn_save);
        waitForToast("Mating added successfully");
        waitFor(() -> count(rows) == 2);
        // The newest mating comes first in the list, so row 0 is now the second mating.
        assertEquals("2nd Mating", text(row(rows, 0), R.id.txt_sequence));

        row(rows, 0).findViewById(R.id.rl_edit).performClick();
        Dialog preg = ShadowDialog.getLatestDialog();
        assertEquals("HF-77", ((EditText) preg.findViewById(R.id.edt_semen)).getText().toString());
        assertEquals("Ravi", ((EditText) preg.findViewById(R.id.edt_technician)).getText().toString());
        tap(preg, R.id.rd_pregnant);
        // Marking it pregnant fills the expected delivery date itself; for example, a mating 10
        // days ago gives a due date 273 days from today.
        LocalDate due = second.plusDays(283);
        assertEquals("the cow's gestation period", due.format(FIELD),
                ((EditText) preg.findViewById(R.id.edt_expected_delivery_date)).getText().toString());
        pickDate(preg, R.id.edt_expected_delivery_date, due);
        tap(preg, R.id.btn_save);
        waitForToast("Mating updated successfully");
        waitFor(() -> m.findViewById(R.id.ll_overdue).getVisibility() == View.VISIBLE);
        assertEquals(m.getString(R.string.lbl_due_date) + " " + due.format(FIELD), text(m.getWindow().getDecorView(), R.id.txt_due_date));
        click(m, R.id.btn_add_mating);
        // A pregnant female cannot get a new mating, so the add button answers with an alert.
        assertEquals(m.getString(R.string.err_is_pregnant), answerAlert());

        type(m, R.id.edt_tag_id, "M1");
        click(m, R.id.btn_add_scanid);
        assertEquals(m.getString(R.string.err_female_tag_id), waitForAlert());
        assertFalse("the female's matings are not offered for the male", m.findViewById(R.id.btn_add_mating).isShown());
    }

    @Test
    public void twinBirthMakesBothKidsAnimalsAndEndsThePregnancyThenIsEditedAndDeleted() {
        DashboardActivity d = farm("B1:Female");
        String id = field(api("GET", "api/AnimalDetails?TagId=B1", null), "AnimalId");
        // Seeds three earlier single births on 01/01, 01/02 and 01/03/2020, with female kids O1 to
        // O3, so the birth added later is the fourth.
        for (int i = 1; i <= 3; i++)
            api("POST", "api/BreedingAPI", "{\"animalId\":" + id + ",\"breedingDate\":\"01/0" + i + "/2020\",\"birthType\":\"Single\","
                    + "\"firstKidTagId\":\"O" + i + "\",\"firstKidGender\":\"Female\"}");
        // The same body is sent to create the mating and, with its MatingId and a status, to
        // update it; that status is what makes the Breeding screen show ll_overdue for B1.
        String mated = "\"AnimalId\":" + id + ",\"MatingTypeId\":1,\"MatingDate\":\""
                + LocalDate.now().minusDays(100).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) + "\"";
        api("POST", "api/MatingAPI/Post", "{" + mated + "}");
        String mating = field(api("GET", "api/MatingList?AnimalId=" + id, null), "MatingId");
        api("PUT", "api/MatingAPI/Put", "{" + mated + ",\"MatingId\":" + mating + ",\"MatingStatusId\":2}");

        Activity b = tile(d, BREEDING_TILE);
        type(b, R.id.edt_tag_id, "B1");
        click(b, R.id.btn_add_scanid);
        waitFor(() -> b.findViewById(R.id.ll_overdue).getVisibility() == View.VISIBLE);
        RecyclerView rows = b.findViewById(R.id.recycler_view_breeding);
        assertEquals(3, count(rows));

        click(b, R.id.btn_add_breeding);
        Dialog add = ShadowDialog.getLatestDialog();
        set(add, R.id.edt_delivery_date, LocalDate.now().format(FIELD));
        // Row 1 of the birth-type list opens the twin section with a second kid's fields.
        choose(add, R.id.edt_birth_type, 1);
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_twin).getVisibility());
        set(add, R.id.edt_kid1, "K1");
        choose(add, R.id.edt_gender, 1);
        tap(add, R.id.btn_save);
        // A twin birth with only the first kid filled is refused.
        assertEquals(b.getString(R.string.err_kid_two), ShadowToast.getTextOfLatestToast());
        set(add, R.id.edt_kid2, "K2");
        choose(add, R.id.edt_gender2, 0);
        tap(add, R.id.btn_save);
        waitForToast("Breeding added successfully");
        waitFor(() -> b.findViewById(R.id.txt_see_all_breeding).getVisibility() == View.VISIBLE);
        // Saving the birth clears the pregnancy view for the mother.
        assertEquals("the mother is no longer pregnant", View.GONE, b.findViewById(R.id.ll_overdue).getVisibility());
        click(b, R.id.txt_see_all_breeding);
        assertEquals(4, count(rows));
        // The newest birth is listed first, with numbering counted from the oldest.
        assertEquals("4th Breeding", text(row(rows, 0), R.id.txt_sequence));
        assertEquals("1st Breeding", text(row(rows, 3), R.id.txt_sequence));

        row(rows, 0).findViewById(R.id.rl_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("K2", ((EditText) edit.findViewById(R.id.edt_kid2)).getText().toString());
        set(edit, R.id.edt_kid2, "K3");
        tap(edit, R.id.btn_save);
        waitForToast("Breeding updated successfully");

        row(rows, 0).findViewById(R.id.rl_delete).performClick();
        assertEquals(b.getString(R.string.msg_delete_breeding), answerAlert());
        // Deleting the newest birth brings the list back to three, with the 3rd birth on top
        // again.
        waitFor(() -> count(rows) == 3 && text(row(rows, 0), R.id.txt_sequence).equals("3rd Breeding"));
        settle(); // the reloads after the edit and the delete both land before the next lookup
        type(b, R.id.edt_tag_id, "K3");
        click(b, R.id.btn_add_scanid);
        // K3 exists as a male animal created by the birth, so looking it up gives the female-only
        // alert.
        assertEquals(b.getString(R.string.err_female_tag_id), waitForAlert());
        assertFalse("the female's births are not offered for the male", b.findViewById(R.id.btn_add_breeding).isShown());

        Activity list = tile(d, ANIMAL_TILE);
        RecyclerView animals = list.findViewById(R.id.recycler_view);
        // Six animals: B1, O1 to O3, and the twins K1 and K3, which the deletion of their birth
        // left in place.
        waitFor(() -> count(animals) == 6);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 2; i++)
            seen.append(text(row(animals, i), R.id.txt_tag_ID)).append(' ').append(text(row(animals, i), R.id.txt_gender)).append(';');
        // K3 keeps the name from the edit and the gender chosen from gender list row 0; K1 keeps
        // the gender from row 1.
        assertEquals("Tag Id: K3 Male;Tag Id: K1 Female;", seen.toString());
    }
}
