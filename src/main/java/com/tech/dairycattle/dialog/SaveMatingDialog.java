/*
 * Runs a form dialog that either creates a new mating record for an animal or edits and deletes an
 * existing one, depending on whether a MatingModel was passed in. On creation, init binds the
 * views, fills them from the model in edit mode, then attaches listeners, labels the status radio
 * buttons from a JSON list kept in AppPreferences and fetches the mating types from the server.
 * Picked dates drive derived values: the mating date yields the two heat-check dates and the
 * expected delivery date, and the chosen mating type decides which input sections are shown. Save
 * validates the form and then posts a new record or puts the edited one, delete asks for
 * confirmation first, and each success is reported through SaveMatingDialogInterface. Typing a
 * male tag id triggers a lookup that may fill in the male breed.
 */
package com.tech.dairycattle.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AnimalModel;
import com.tech.dairycattle.model.MatingModel;
import com.tech.dairycattle.model.SelectionModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mode is fixed at construction: a null matingModel means add and a non-null one means edit,
 * and that same test is made again on every save to choose between the POST and PUT requests.
 */
public class SaveMatingDialog extends Dialog {
    Context context;
    /**
     * Receives the success callbacks; it is called without a null check, so a listener must be
     * supplied.
     */
    SaveMatingDialogInterface mListener;
    /**
     * Record being edited, or null when adding; setData, updateMatingAPI, confirmationDialog and
     * deleteMatingAPI read it, and they run only in edit mode.
     */
    MatingModel matingModel;
    AnimalModel animalModel;
    ProgressBar progressBar;
    TextView txtTitle, txt21Days, txt45Days;
    ImageView imgClose;
    TextInputLayout txtInputDeliveryDueDate;
    Button btnSave, btnDelete;
    /**
     * Seed values for the date pickers; both picker methods overwrite them with today's date just
     * before opening.
     */
    private int mYear, mMonth, mDay;

    /**
     * Mating types from the server, filled asynchronously by getMattingTypeListAPI and empty until
     * that call succeeds.
     */
    private ArrayList<SelectionModel> matingTypeList;
    private SelectionDialog selectionDialog;
    /**
     * Id of the chosen mating type, set by the selection dialog or copied from the model in edit
     * mode; isValid rejects null or empty values.
     */
    private String matingTypeID;
    /**
     * Status id and text sent by updateMatingAPI; they stay empty until the model or a radio
     * button supplies them.
     */
    private String matingStatusId = "", matingStatus = "";
    /**
     * Status list read from preferences; positions 0, 1 and 2 must match the not successful,
     * pregnant and miscarriage buttons, because checkListIfPresent and the radio listener both
     * index it by position.
     */
    ArrayList<MatingModel> matingStatusList;
    RadioButton rdNotSuccessful, rdPregnant, rdMiscarriage;
    RelativeLayout rlMatingStatus;
    RadioGroup rgStatus;
    View viewDeliveryDueDate;
    private EditText edtMatingDate, edtTechnician, edtRemark, edtDose, edtMaleBreed,
            edtMaleTagid, edtTime, edtMatingType, edtSemen, edtExpectedDeliveryDate, edtMiscarriageDate, edtMiscarriageReason, edtEmbryo;
    private LinearLayout llHeatEstrus, llMiscarriage, llNatural, llArtificial, llEmbryo, llCommonArtificialEmbryo;
    /**
     * Receives the record's id in confirmationDialog just before the delete request is sent.
     */
    ArrayList<String> delIds;

    /**
     * Only stores the arguments; views are bound later in onCreate, so nothing here may touch the
     * layout.
     */
    public SaveMatingDialog(Context context, MatingModel matingModel, AnimalModel animalModel, SaveMatingDialogInterface mListener) {
        super(context);
        this.context = context;
        this.matingModel = matingModel;
        this.animalModel = animalModel;
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_mating);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }

    /**
     * Binds every view, then prepares the form in this order: mode-specific title and data,
     * listeners, status labels, and a background fetch of mating types, which may still be empty
     * when the user first taps the type field.
     */
    public void init() {
        edtMatingDate = findViewById(R.id.edt_mating_date);
        edtMatingType = findViewById(R.id.edt_mating_type);
        edtMaleTagid = findViewById(R.id.edt_male_tagid);
        edtMaleBreed = findViewById(R.id.edt_male_breed);
        edtEmbryo = findViewById(R.id.edt_embryo);
        edtTechnician = findViewById(R.id.edt_technician);
        edtDose = findViewById(R.id.edt_dose);
        edtSemen = findViewById(R.id.edt_semen);
        edtTime = findViewById(R.id.edt_time);
        edtRemark = findViewById(R.id.edt_remark);
        btnSave = findViewById(R.id.btn_save);
        btnDelete = findViewById(R.id.btn_delete);
        progressBar = findViewById(R.id.progress_bar);
        txtTitle = findViewById(R.id.txt_title);
        imgClose = findViewById(R.id.img_close);
        txt21Days = findViewById(R.id.txt_21_days);
        txt45Days = findViewById(R.id.txt_45_days);
        rlMatingStatus = findViewById(R.id.rl_mating_status);
        rdNotSuccessful = findViewById(R.id.rd_not_successful);
        rdPregnant = findViewById(R.id.rd_pregnant);
        rdMiscarriage = findViewById(R.id.rd_miscarriage);
        viewDeliveryDueDate = findViewById(R.id.view_delivery_due_date);
        rgStatus = findViewById(R.id.rg_status);
        txtInputDeliveryDueDate = findViewById(R.id.txt_input_delivery_due_date);
        edtExpectedDeliveryDate = findViewById(R.id.edt_expected_delivery_date);
        edtMiscarriageDate = findViewById(R.id.edt_miscarriage_date);
        edtMiscarriageReason = findViewById(R.id.edt_miscarriage_reason);
        llMiscarriage = findViewById(R.id.ll_miscarriage);
        llHeatEstrus = findViewById(R.id.ll_heat_estrus);
        llNatural = findViewById(R.id.ll_natural);
        llArtificial = findViewById(R.id.ll_artificial);
        llEmbryo = findViewById(R.id.ll_embryo);
        llCommonArtificialEmbryo = findViewById(R.id.ll_embryo_artificial_common);

        // Fresh lists on each init; checkListIfPresent later replaces matingStatusList with the
        // stored one.
        delIds = new ArrayList<>();
        matingStatusList = new ArrayList<>();
        matingTypeList = new ArrayList<>();
        // Add mode hides delete, and the status section keeps its layout default.
        if (matingModel == null) {
            txtTitle.setText(context.getResources().getString(R.string.title_add_mating));
            btnDelete.setVisibility(View.GONE);

        } else {
            txtTitle.setText(context.getResources().getString(R.string.title_edit_mating));
            btnDelete.setVisibility(View.VISIBLE);
            rlMatingStatus.setVisibility(View.VISIBLE);

            // Runs before setListener, so its setChecked and setText calls trigger neither the
            // status listener nor the tag-id lookup.
            setData();
        }

        setListener();
        // Status labels come from preferences, not from the server call that follows.
        checkListIfPresent();
        // Fetched once up front; the result arrives later through the callback and simply replaces
        // matingTypeList.
        getMattingTypeListAPI();
    }

    /**
     * Wires every interactive view; the handlers read and write the shared fields, so their
     * effects depend on what setData and the selection dialog already stored.
     */
    private void setListener() {

        btnSave.setOnClickListener(view -> {
            // Invalid input stops here with a toast from isValid, and nothing is sent.
            if (isValid()) {
                // Same null test as init, so the request type always matches the title shown.
                if (matingModel == null) {
                    addMatingAPI();
                } else {
                    updateMatingAPI();
                }

            }
        });

        btnDelete.setOnClickListener(view -> {
            confirmationDialog();
        });

        imgClose.setOnClickListener(view -> {
            dismiss();
        });

        // Mode 0 marks this as the mating date, so picking it also recalculates the derived dates.
        edtMatingDate.setOnClickListener(view -> {
            showDatePickerDialog(edtMatingDate, 0);
        });

        // Every edit to the tag id, down to a single keystroke or deletion, sends a lookup
        // request; only afterTextChanged is used.
        edtMaleTagid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getMatingByTagIDIfPresent();
            }
        });

        // Each branch copies the status id and text from a fixed list position, then shows only
        // the inputs that status needs.
        rgStatus.setOnCheckedChangeListener((radioGroup, id) -> {
            if (id == R.id.rd_pregnant) {
                // Position 1 is pregnant; choosing it also rewrites the expected delivery date
                // from the mating date, replacing any date picked earlier.
                matingStatusId = matingStatusList.get(1).getMatingStatusId();
                matingStatus = matingStatusList.get(1).getMatingStatus();
                txtInputDeliveryDueDate.setVisibility(View.VISIBLE);
                edtExpectedDeliveryDate.requestFocus();
                viewDeliveryDueDate.setVisibility(View.VISIBLE);
                llMiscarriage.setVisibility(View.GONE);
                calculateDaysDeliveryDueDate();

            } else if (id == R.id.rd_not_successful) {
                // Position 0 hides both the delivery date and the miscarriage inputs, but their
                // text stays in the fields and is still sent by updateMatingAPI.
                matingStatusId = matingStatusList.get(0).getMatingStatusId();
                matingStatus = matingStatusList.get(0).getMatingStatus();
                llMiscarriage.setVisibility(View.GONE);
                txtInputDeliveryDueDate.setVisibility(View.GONE);
                viewDeliveryDueDate.setVisibility(View.GONE);
            } else if (id == R.id.rd_miscarriage) {
                // Position 2 shows the miscarriage inputs; isValid then requires a miscarriage
                // date.
                matingStatusId = matingStatusList.get(2).getMatingStatusId();
                matingStatus = matingStatusList.get(2).getMatingStatus();
                llMiscarriage.setVisibility(View.VISIBLE);
                txtInputDeliveryDueDate.setVisibility(View.GONE);
                viewDeliveryDueDate.setVisibility(View.GONE);
            }
        });

        edtExpectedDeliveryDate.setOnClickListener(view -> {
            // Uses the picker that has no maximum date, so a future delivery date can be chosen.
            showDatePickerDialogNew(edtExpectedDeliveryDate);
        });

        edtMiscarriageDate.setOnClickListener(view -> {
            // Mode 1 keeps the today limit but skips the heat-check and due-date recalculation.
            showDatePickerDialog(edtMiscarriageDate, 1);
        });

        edtMatingType.setOnClickListener(v -> {
            // If the types have not arrived yet, a tap starts another fetch instead of opening an
            // empty dialog, and the user must tap again once it completes.
            if (matingTypeList.size() > 0) {
                openSelectionDialog(context.getResources().getString(R.string.select_mating_type), matingTypeList);
            } else {
                getMattingTypeListAPI();
            }
        });
        edtTime.setOnClickListener(v -> {
            setUpTimePickerDialog(edtTime);
        });

    }

    /**
     * Opens a 12-hour time picker that starts at midnight and writes the chosen time into the
     * given field in h:mm a form.
     */
    private void setUpTimePickerDialog(EditText editText) {
        final Calendar c = Calendar.getInstance();
        TimePickerDialog mTimePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
                    // Joins the raw hour and minute as 24-hour text and reformats it; for example
                    // 14 and 5 become "14:5", which prints as 2:05 PM, with the AM/PM marker taken
                    // from the default locale. A parse failure is only printed and leaves the
                    // field unchanged.
                    String date = formatter.format(new SimpleDateFormat("HH:mm").parse(selectedHour + ":" + selectedMinute));
                    editText.setText(date);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 0, 0, false);
        mTimePickerDialog.setTitle("Select Time");
        mTimePickerDialog.show();
    }

    /**
     * Shows the list in a SelectionDialog; a pick closes it, stores the type id, shows the type
     * name and toggles the type-specific sections.
     */
    private void openSelectionDialog(String title, ArrayList<SelectionModel> list) {
        selectionDialog = new SelectionDialog(context, title, list, new SelectionDialog.SelectionDialogInterface() {
            @Override
            public void onItemClick(SelectionModel selectionModel) {
                selectionDialog.dismiss();
                matingTypeID = selectionModel.getMatingTypeId();
                edtMatingType.setText(selectionModel.getMatingType());
                // Natural shows only its own section, while embryo and artificial each show their
                // own section plus the shared one. A type matching none of the three constants, or
                // with a null name, leaves the sections as they were.
                if (selectionModel.getMatingType() != null && selectionModel.getMatingType().equalsIgnoreCase(AppConstant.NATURAL_MATING_TYPE)) {
                    llNatural.setVisibility(View.VISIBLE);
                    llArtificial.setVisibility(View.GONE);
                    llEmbryo.setVisibility(View.GONE);
                    llCommonArtificialEmbryo.setVisibility(View.GONE);
                } else if (selectionModel.getMatingType() != null && selectionModel.getMatingType().equalsIgnoreCase(AppConstant.EMBRYO_MATING_TYPE)) {
                    llNatural.setVisibility(View.GONE);
                    llArtificial.setVisibility(View.GONE);
                    llEmbryo.setVisibility(View.VISIBLE);
                    llCommonArtificialEmbryo.setVisibility(View.VISIBLE);
                } else if (selectionModel.getMatingType() != null && selectionModel.getMatingType().equalsIgnoreCase(AppConstant.ARTIFICIAL_MATING_TYPE)) {
                    llNatural.setVisibility(View.GONE);
                    llArtificial.setVisibility(View.VISIBLE);
                    llEmbryo.setVisibility(View.GONE);
                    llCommonArtificialEmbryo.setVisibility(View.VISIBLE);
                }
            }
        });
        selectionDialog.show();
    }

    /**
     * Parses the status list stored as JSON in AppPreferences with Gson and labels the radio
     * buttons by position; entries past index 2 are ignored, and a shorter list leaves the
     * remaining buttons with their layout text.
     */
    private void checkListIfPresent() {
        Type type = new TypeToken<ArrayList<MatingModel>>() {
        }.getType();
        matingStatusList = new Gson().fromJson(new AppPreferences(context).getMatingStatusList(), type);

        for (int i = 0; i < matingStatusList.size(); i++) {
            if (i == 0) {
                rdNotSuccessful.setText(matingStatusList.get(i).getMatingStatus());
            } else if (i == 1) {
                rdPregnant.setText(matingStatusList.get(i).getMatingStatus());
            } else if (i == 2) {
                rdMiscarriage.setText(matingStatusList.get(i).getMatingStatus());
            }
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure with one toast: mating date, mating
     * type, then a delivery date if pregnant is checked and a miscarriage date if miscarriage is
     * checked. All other fields are optional.
     */
    private boolean isValid() {
        if (edtMatingDate.getText().toString().isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.err_mating_date), Toast.LENGTH_SHORT).show();
            return false;
        } else if (matingTypeID == null || matingTypeID.equalsIgnoreCase("")) {
            Toast.makeText(context, context.getResources().getString(R.string.err_mating_type), Toast.LENGTH_SHORT).show();
            return false;
        } else if (rdPregnant.isChecked() && edtExpectedDeliveryDate.getText().toString().isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.err_expected_delivery_due_date), Toast.LENGTH_SHORT).show();
            return false;
        } else if (rdMiscarriage.isChecked() && edtMiscarriageDate.getText().toString().isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.err_miscarriage_date), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Opens a date picker starting at today and writes the pick as day, month and year joined by
     * dashes through the AppUtils helpers. With num 0 it also reveals the heat-check section and
     * recomputes both heat dates and the expected delivery date; any other num only sets the text.
     */
    private void showDatePickerDialog(EditText edtDate, int num) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edtDate.setText(AppUtils.retDay(dayOfMonth) + "-" + AppUtils.retMonth(monthOfYear) + "-" + year);
                if (num == 0) {
                    llHeatEstrus.setVisibility(View.VISIBLE);
                    calculateDays();
                    calculateDaysDeliveryDueDate();
                }
            }
        }, mYear, mMonth, mDay);
        // Caps the selectable date at the current moment, so mating and miscarriage dates cannot
        // lie in the future.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Works like showDatePickerDialog but without a maximum date and without any recalculation.
     */
    private void showDatePickerDialogNew(EditText edtDate) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edtDate.setText(AppUtils.retDay(dayOfMonth) + "-" + AppUtils.retMonth(monthOfYear) + "-" + year);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Derives the two heat-check dates by adding 20 and 44 days to the mating date parsed as
     * dd-MM-yyyy. For a mating on the 5th of a 31-day month, the 21-day label shows the 25th and
     * the 45-day label shows the 18th of the following month.
     */
    private void calculateDays() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar c = Calendar.getInstance();
        try {
            //Setting the date to the given date
            c.setTime(sdf.parse(edtMatingDate.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //Number of Days to add
        c.add(Calendar.DAY_OF_MONTH, 20);
        //Date after adding the days to the given date
        String newDate1 = sdf.format(c.getTime());
        txt21Days.setVisibility(View.VISIBLE);
        txt21Days.setText(newDate1);

        // 45 Days
        SimpleDateFormat sdf45 = new SimpleDateFormat("dd-MM-yyyy");
        Calendar c45 = Calendar.getInstance();
        try {
            //Setting the date to the given date
            c45.setTime(sdf45.parse(edtMatingDate.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //Number of Days to add
        c45.add(Calendar.DAY_OF_MONTH, 44);
        //Date after adding the days to the given date
        String newDate45 = sdf45.format(c45.getTime());
        txt45Days.setVisibility(View.VISIBLE);
        txt45Days.setText(newDate45);
    }

    /**
     * Adds AppConstant.GASTATION_PERIOD days to the mating date and overwrites the expected
     * delivery field, replacing a hand-picked date each time it runs; the same fallback to today
     * applies if parsing fails.
     */
    private void calculateDaysDeliveryDueDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar c = Calendar.getInstance();
        try {
            //Setting the date to the given date
            c.setTime(sdf.parse(edtMatingDate.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //Number of Days to add
        c.add(Calendar.DAY_OF_MONTH, AppConstant.GASTATION_PERIOD);
        //Date after adding the days to the given date
        String newDate1 = sdf.format(c.getTime());
        edtExpectedDeliveryDate.setText(newDate1);
    }

    /**
     * Copies the stored record into the form, converting dates and time through AppUtils for
     * display, and restores the ids, the visible sections and the status choice.
     */
    private void setData() {
        edtMatingDate.setText(AppUtils.dateFormatForField(matingModel.getMatingDate()));
        llHeatEstrus.setVisibility(View.VISIBLE);
        edtMaleTagid.setText(matingModel.getMaleTagId());
        edtMaleBreed.setText(matingModel.getMaleBreed());
        edtRemark.setText(matingModel.getRemark());
        edtMatingType.setText(matingModel.getMatingType());
        edtSemen.setText(matingModel.getSemen());
        edtDose.setText(matingModel.getDose());
        edtTechnician.setText(matingModel.getTechnician());
        edtTime.setText(AppUtils.timeFormatForMattingUI(matingModel.getTime()));
        // calculateDays, called right below, recomputes both labels from the mating date field and
        // replaces these values.
        txt21Days.setText(AppUtils.dateFormatForField(matingModel.getHeatDetect21Date()));
        txt45Days.setText(AppUtils.dateFormatForField(matingModel.getHeatDetect45Date()));
        calculateDays();

        // Copied straight into the fields that updateMatingAPI sends, so an edit that changes
        // nothing resubmits the stored ids.
        matingStatusId = matingModel.getMatingStatusId();
        matingStatus = matingModel.getMatingStatus();
        matingTypeID = matingModel.getMatingTypeId();
        // Same section rules as openSelectionDialog, keyed on the stored type name.
        if (matingModel.getMatingType().equalsIgnoreCase(AppConstant.NATURAL_MATING_TYPE)) {
            llNatural.setVisibility(View.VISIBLE);
            llArtificial.setVisibility(View.GONE);
            llEmbryo.setVisibility(View.GONE);
            llCommonArtificialEmbryo.setVisibility(View.GONE);
        } else if (matingModel.getMatingType().equalsIgnoreCase(AppConstant.EMBRYO_MATING_TYPE)) {
            llNatural.setVisibility(View.GONE);
            llArtificial.setVisibility(View.GONE);
            llEmbryo.setVisibility(View.VISIBLE);
            llCommonArtificialEmbryo.setVisibility(View.VISIBLE);
        } else if (matingModel.getMatingType().equalsIgnoreCase(AppConstant.ARTIFICIAL_MATING_TYPE)) {
            llNatural.setVisibility(View.GONE);
            llArtificial.setVisibility(View.VISIBLE);
            llEmbryo.setVisibility(View.GONE);
            llCommonArtificialEmbryo.setVisibility(View.VISIBLE);
        }

        // The status is matched against localized string resources rather than the preference
        // list, so the stored text must equal one of them, ignoring case, for a button to be
        // checked. In the pregnant case the delivery date comes from the record, not from
        // calculateDaysDeliveryDueDate.
        if (matingModel.getMatingStatus() != null) {
            if (matingModel.getMatingStatus().equalsIgnoreCase(context.getString(R.string.st_not_successful))) {
                rdNotSuccessful.setChecked(true);
            } else if (matingModel.getMatingStatus().equalsIgnoreCase(context.getString(R.string.st_pregnant))) {
                rdPregnant.setChecked(true);
                txtInputDeliveryDueDate.setVisibility(View.VISIBLE);
                viewDeliveryDueDate.setVisibility(View.VISIBLE);
                edtExpectedDeliveryDate.setText(AppUtils.dateFormatForField(matingModel.getExpectedDueDate()));
            } else if (matingModel.getMatingStatus().equalsIgnoreCase(context.getString(R.string.st_miscarriage))) {
                rdMiscarriage.setChecked(true);
                llMiscarriage.setVisibility(View.VISIBLE);
                edtMiscarriageDate.setText(AppUtils.dateFormatForField(matingModel.getMiscarriageDate()));
                edtMiscarriageReason.setText(matingModel.getMiscarriageReason());
            }
        }
    }

    /**
     * Asks before deleting; the prompt cannot be dismissed by tapping outside, so one of its two
     * buttons must be used.
     */
    private void confirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.msg_delete_mating));
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The form is closed before the request starts; the request still runs, and its
                // callbacks update the progress bar, show toasts and notify the listener
                // afterwards.
                dismiss();
                dialog.dismiss();
                delIds.add(matingModel.getMatingId());
                deleteMatingAPI();
            }
        });

        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /*-----------------------------------API----------------------------------------*/
    private void getMattingTypeListAPI() {
        // Requests the types for the app language stored in preferences; success replaces
        // matingTypeList with the decoded SelectionModel list, and errors are only logged, leaving
        // the list as it was.
        String url = AppConstant.GET_MATTING_TYPE_LIST_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null, SelectionModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                matingTypeList = (ArrayList<SelectionModel>) resultObj;

            }

            @Override
            public void onError(String msg) {
                Log.e("TAG", msg);
            }
        });
    }

    /**
     * Posts a new record with MatingId 0, the animal id and the form fields, but without status,
     * heat-check, delivery or miscarriage values. The progress bar stays visible until one of the
     * callbacks hides it.
     */
    private void addMatingAPI() {
        String url = AppConstant.MANAGE_MATING_API + "/Post?lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("MatingId", 0);
            requestParams.put("AnimalId", animalModel.getAnimalId());
            requestParams.put("MaleTagId", edtMaleTagid.getText().toString());
            requestParams.put("MaleBreed", edtMaleBreed.getText().toString());
            // Only the mating date passes through both AppUtils conversions; the form holds it as
            // day-month-year text.
            requestParams.put("MatingDate", AppUtils.replaceDigitsMarToEng(AppUtils.dateFormatForMattingAPI(edtMatingDate.getText().toString())));
            requestParams.put("Remark", edtRemark.getText().toString());
            requestParams.put("MatingTypeId", matingTypeID);
            requestParams.put("Semen", edtSemen.getText().toString());
            requestParams.put("Technician", edtTechnician.getText().toString());
            requestParams.put("Dose", edtDose.getText().toString());
            requestParams.put("Time", AppUtils.timeFormatForMattingAPI(edtTime.getText().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIManager.getInstance(context).postAPI(url, requestParams, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                // This dialog is not dismissed here; the listener decides what happens next.
                mListener.onAddedSuccess();
            }

            @Override
            public void onError(String msg) {
                progressBar.setVisibility(View.GONE);
                // Null or empty error messages are dropped without a toast.
                if (msg != null && !msg.equalsIgnoreCase("")) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the full record through PUT: everything addMatingAPI sends plus the status fields and
     * all derived and optional dates. Hidden fields are included with whatever text they hold,
     * empty or not.
     */
    private void updateMatingAPI() {
        String url = AppConstant.MANAGE_MATING_API + "/Put?lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("MatingId", matingModel.getMatingId());
            requestParams.put("AnimalId", animalModel.getAnimalId());
            requestParams.put("MaleTagId", edtMaleTagid.getText().toString());
            requestParams.put("MaleBreed", edtMaleBreed.getText().toString());
            requestParams.put("MatingDate", AppUtils.replaceDigitsMarToEng(AppUtils.dateFormatForMattingAPI(edtMatingDate.getText().toString())));
            requestParams.put("Remark", edtRemark.getText().toString());
            requestParams.put("MatingTypeId", matingTypeID);
            requestParams.put("Semen", edtSemen.getText().toString());
            requestParams.put("Technician", edtTechnician.getText().toString());
            requestParams.put("Dose", edtDose.getText().toString());
            requestParams.put("Time", AppUtils.timeFormatForMattingAPI(edtTime.getText().toString()));
            requestParams.put("MatingStatusId", matingStatusId);
            requestParams.put("MatingStatus", matingStatus);
            requestParams.put("HeatDetect21Date", AppUtils.dateFormatForMattingAPI(txt21Days.getText().toString()));
            requestParams.put("HeatDetect45Date", AppUtils.dateFormatForMattingAPI(txt45Days.getText().toString()));
            requestParams.put("ExpectedDueDate", AppUtils.dateFormatForMattingAPI(edtExpectedDeliveryDate.getText().toString()));
            requestParams.put("MiscarriageDate", AppUtils.dateFormatForMattingAPI(edtMiscarriageDate.getText().toString()));
            requestParams.put("MiscarriageReason", edtMiscarriageReason.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIManager.getInstance(context).putAPI(url, requestParams, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                // Sets the shared AppConstant.IS_LOADING flag, which the add path leaves
                // untouched.
                AppConstant.IS_LOADING = true;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                mListener.onAddedSuccess();
            }

            @Override
            public void onError(String msg) {
                progressBar.setVisibility(View.GONE);
                if (msg != null && !msg.equalsIgnoreCase("")) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Callbacks to the host: onAddedSuccess follows a successful add or update, and
     * onDeleteSuccess a successful delete.
     */
    public interface SaveMatingDialogInterface {
        void onAddedSuccess();

        void onDeleteSuccess();
    }

    /**
     * Deletes by id passed in the query with no body; like update, it sets AppConstant.IS_LOADING
     * on success.
     */
    private void deleteMatingAPI() {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppConstant.MANAGE_MATING_API + "?MatingId=" + matingModel.getMatingId() + "&lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).deleteAPI(url, null, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                AppConstant.IS_LOADING = true;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                mListener.onDeleteSuccess();
            }

            @Override
            public void onError(String msg) {
                progressBar.setVisibility(View.GONE);
                if (msg != null && !msg.equalsIgnoreCase("")) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Looks up the typed tag id and copies a non-empty breed type into the male breed field;
     * errors are ignored, and an empty breed leaves whatever the user typed.
     */
    private void getMatingByTagIDIfPresent() {
        String url = AppConstant.SEARCH_BYTAGID_IF_PRESENT + "?TagId=" + edtMaleTagid.getText().toString();
        APIManager.getInstance(context).getAPI(url, null, MatingModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                MatingModel model = (MatingModel) resultObj;
                // Responses arrive asynchronously, one per text change, so whichever matching
                // response returns last sets the breed.
                if (!model.getBreedType().equalsIgnoreCase("")) {
                    edtMaleBreed.setText(model.getBreedType());
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
}
