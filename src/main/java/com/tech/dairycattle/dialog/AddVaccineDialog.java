/*
 * Records a vaccination for an animal, or edits or deletes an existing one, by talking to the
 * server through APIManager. A null VaccinationModel puts the dialog in add mode; a non-null one
 * puts it in edit mode with the fields prefilled and a delete button. onCreate inflates the layout
 * and calls init, which loads the cached vaccine catalogue from AppPreferences, picks the mode and
 * then wires the listeners. Picking a vaccine in VaccineSelectionDialog fills the vaccine id,
 * interval, unit and remarks. Save validates the form, closes the dialog and POSTs a new record or
 * PUTs the edited one, while Delete asks for confirmation first. Results reach the caller through
 * AddVaccineDialogInterface.
 */
package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AnimalModel;
import com.tech.dairycattle.model.VaccinationModel;
import com.tech.dairycattle.model.VaccineModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVaccineDialog extends Dialog {

    Context context;
    TextView txtTitle,txtUnit,txt_no_of_days;
    ImageView imgClose;
    EditText edtVaccineDate, edtVaccineName, edtRemark, edt_no_of_days, edt_vaccine_valid_date;
    Button btnSave, btnDelete;
    AddVaccineDialogInterface mListener;
    AnimalModel animalModel;
    VaccinationModel vaccinationModel;
    /**
     * Id of the chosen vaccine, sent as VaccineID. setData fills it from the existing record and
     * the selection callback overwrites it; if neither ran, the empty string is sent.
     */
    private String vaccineID = "";
    ArrayList<VaccineModel> vaccineList;
    VaccineSelectionDialog selectionDialog;
    ProgressBar progressBar;
    /**
     * Vaccination ids to delete, sent as the JSON array "Ids". The confirm button adds the current
     * record's id just before the request goes out.
     */
    ArrayList<String> delIds;
    LinearLayout ll_vaccine_valid_till;

    private String noOfDays;

    private int mYear, mMonth, mDay;

    /**
     * vaccinationModel may be null, which selects add mode. animalModel supplies AnimalId only in
     * add mode. mListener is called without a null check in every success callback, so it must be
     * non-null.
     */
    public AddVaccineDialog(Context context, VaccinationModel vaccinationModel,AnimalModel animalModel, AddVaccineDialogInterface mListener) {
        super(context);
        this.context = context;
        this.vaccinationModel = vaccinationModel;
        this.animalModel = animalModel;
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_vaccine);
        // A transparent window background means only the layout's own background is drawn, not the
        // default dialog frame colour.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Sets the dialog to full width, with its height following the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }
    private void init() {
        txtTitle = findViewById(R.id.txt_title);
        imgClose = findViewById(R.id.img_close);
        btnSave = findViewById(R.id.btn_save);
        edtVaccineDate = findViewById(R.id.edt_vaccine_date);
        edtVaccineName = findViewById(R.id.edt_vaccine_name);
        edtRemark = findViewById(R.id.edt_remark);
        edt_no_of_days = findViewById(R.id.edt_no_of_days);
        progressBar = findViewById(R.id.progressbar);
        btnDelete = findViewById(R.id.btn_delete);
        edt_vaccine_valid_date = findViewById(R.id.edt_vaccine_valid_date);
        ll_vaccine_valid_till = findViewById(R.id.ll_vaccine_valid_till);
        txt_no_of_days = findViewById(R.id.txt_no_of_days);
        txtUnit = findViewById(R.id.txt_unit);

        delIds = new ArrayList<>();
        vaccineList = new ArrayList<>();
        // Replaces the empty list created just above with the cached catalogue. Gson returns null
        // when the stored string is null, so vaccineList can be null afterwards; the name field's
        // click listener checks for that.
        checkIfPresent();

        if (vaccinationModel == null){
            txtTitle.setText(context.getResources().getString(R.string.title_add_vaccination));
            btnDelete.setVisibility(View.GONE);
            ll_vaccine_valid_till.setVisibility(View.GONE);
        }else {
            txtTitle.setText(context.getResources().getString(R.string.title_edit_vaccination));
            btnDelete.setVisibility(View.VISIBLE);
            ll_vaccine_valid_till.setVisibility(View.VISIBLE);
            // setData runs after the valid-till row is made visible, so it can hide that row again
            // for vaccines given only once.
            setData();
        }
        setListeners();

    }



    private void setListeners() {

        // The name field opens the picker only when the catalogue has entries; otherwise a click
        // does nothing.
        edtVaccineName.setOnClickListener(v -> {
            if (vaccineList != null && vaccineList.size() > 0) {
                openSelectionDialog();
            }
        });
        // The dialog is dismissed before the request starts, so the outcome is reported by a Toast
        // and the listener rather than inside this dialog.
        btnSave.setOnClickListener(v -> {
            if (isValid()) {
                dismiss();
                if (vaccinationModel == null){
                    addSingleVaccination();
                }else {
                    updateVaccineAPI();
                }
            }
        });
        btnDelete.setOnClickListener(v -> confirmationDialog());

        imgClose.setOnClickListener(v -> dismiss());

        // The valid-till date is computed only when a vaccine is picked, using whatever is in this
        // date field at that moment. Changing the date afterwards does not recompute it.
        edtVaccineDate.setOnClickListener(v -> AppUtils.showDatePickerDialogNew(context, edtVaccineDate));
    }


    private void checkIfPresent() {
        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build VaccineModel items instead of plain maps.
        Type type = new TypeToken<ArrayList<VaccineModel>>() {
        }.getType();
        AppPreferences sp = new AppPreferences(context);
        vaccineList = new Gson().fromJson(sp.getVaccineList(), type);
    }

    /**
     * Copies the stored record into the fields. Dates pass through AppUtils.dateFormatForField,
     * and vaccineID is taken from the record so that saving without re-picking keeps the same
     * vaccine.
     */
    private void setData(){
        vaccineID = vaccinationModel.getVaccineId();
        edtVaccineDate.setText(AppUtils.dateFormatForField(vaccinationModel.getVaccineDate()));
        edt_vaccine_valid_date.setText(AppUtils.dateFormatForField(vaccinationModel.getValidTill()));
        edt_no_of_days.setText(vaccinationModel.getGivenEvery());
        edtVaccineName.setText(vaccinationModel.getVaccineName());
        edtRemark.setText(vaccinationModel.getRemarks());


        // Unit codes D, M and Y are matched case-insensitively. A null or other code leaves the
        // unit label as the layout set it.
        if (vaccinationModel.getUnit() != null && vaccinationModel.getUnit().equalsIgnoreCase("D")){
            txtUnit.setText(context.getResources().getString(R.string.str_days));
        }else if (vaccinationModel.getUnit() != null && vaccinationModel.getUnit().equalsIgnoreCase("M")){
            txtUnit.setText(context.getResources().getString(R.string.str_months));
        }else if (vaccinationModel.getUnit() != null && vaccinationModel.getUnit().equalsIgnoreCase("Y")){
            txtUnit.setText(context.getResources().getString(R.string.str_year));
        }


        // A null, "0" or "0.0" day count means a one-time vaccine, so the valid-till row is
        // hidden. For example, "30" keeps the row and shows "(30 " followed by the days string and
        // ")". The label always uses the days string, whatever the unit is.
        if (vaccinationModel.getNoOfDays() == null || vaccinationModel.getNoOfDays().equalsIgnoreCase("0") || vaccinationModel.getNoOfDays().equalsIgnoreCase("0.0")){
            ll_vaccine_valid_till.setVisibility(View.GONE);
            txt_no_of_days.setText("(" + context.getResources().getString(R.string.str_given_one_time) + ")");
        }else {
            noOfDays = vaccinationModel.getNoOfDays();
            txt_no_of_days.setText("("+vaccinationModel.getNoOfDays() + " " +context.getResources().getString(R.string.str_days) +")");
            ll_vaccine_valid_till.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first failing check shows its Toast and returns false. The date is only tested for
     * emptiness, while the name is trimmed first, so whitespace alone counts as missing.
     */
    private boolean isValid() {

        if (edtVaccineDate.getText().toString().isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.err_vaccine_date), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtVaccineName.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.err_select_vaccine), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The dialog cannot be cancelled, so only Yes or No closes it. Yes closes both dialogs, queues
     * this record's id and sends the delete request.
     */
    private void confirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.msg_delete_vaccination));
        builder.setPositiveButton(R.string.btn_yes, (dialogInterface, i) -> {
            dismiss();
            dialogInterface.dismiss();
            delIds.add(vaccinationModel.getVaccinationId());
            deleteVaccinationAPI();

        });
        builder.setNegativeButton(R.string.btn_no, (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });

        builder.setCancelable(false);
        builder.show();
    }

    private void openSelectionDialog() {
        // The callback closes the picker and copies the chosen vaccine's name, id, interval,
        // remarks and unit into the form, overwriting any values loaded by setData.
        selectionDialog = new VaccineSelectionDialog(context, context.getResources().getString(R.string.title_select_vaccine), vaccineList, new VaccineSelectionDialog.VaccineSelectionDialogInterface() {
            @Override
            public void onItemClick(VaccineModel vaccineModel) {
                selectionDialog.dismiss();
                edtVaccineName.setText(vaccineModel.getVaccineName());
                vaccineID = vaccineModel.getVaccineId();
                edt_no_of_days.setText(vaccineModel.getGivenEvery());
                edtRemark.setText(vaccineModel.getRemarks());

                if (vaccineModel.getUnit() != null && vaccineModel.getUnit().equalsIgnoreCase("D")){
                    txtUnit.setText(context.getResources().getString(R.string.str_days));
                }else if (vaccineModel.getUnit() != null && vaccineModel.getUnit().equalsIgnoreCase("M")){
                    txtUnit.setText(context.getResources().getString(R.string.str_months));
                }else if (vaccineModel.getUnit() != null && vaccineModel.getUnit().equalsIgnoreCase("Y")){
                    txtUnit.setText(context.getResources().getString(R.string.str_year));
                }

                // Uses the same zero rule as setData, but reads getNumberOfDays from the catalogue
                // entry.
                if (vaccineModel.getNumberOfDays() == null || vaccineModel.getNumberOfDays().equalsIgnoreCase("0") || vaccineModel.getNumberOfDays().equalsIgnoreCase("0.0")){
                    ll_vaccine_valid_till.setVisibility(View.GONE);
                    txt_no_of_days.setText("("+context.getResources().getString(R.string.str_given_one_time)+")");
                }else {
                    noOfDays = vaccineModel.getNumberOfDays();
                    // The expiry date is written before the row is shown. It is based on the
                    // vaccine date currently in the date field.
                    setValidVaccineDate(vaccineModel.getNumberOfDays());
                    txt_no_of_days.setText("("+vaccineModel.getNumberOfDays() + " " +context.getResources().getString(R.string.str_days) +")");
                    ll_vaccine_valid_till.setVisibility(View.VISIBLE);
                }



            }
        });
        selectionDialog.show();
    }

    /**
     * Delegates to AppUtils.getExpiryDate with the displayed date string and the day count as a
     * string; how the two are combined is decided there.
     */
    private void setValidVaccineDate(String noOfDays){
        edt_vaccine_valid_date.setText(AppUtils.getExpiryDate(edtVaccineDate.getText().toString(),noOfDays));
    }

    /**
     * Posts a record with vaccinationId 0 and lowercase keys, using the field dates converted by
     * dateFormatForAPI. On error it only hides the progress bar.
     */
    private void addVaccineAPI() {
        // Every request appends the stored app language as the lang query parameter.
        String url = AppConstant.GET_VACCINATION_LIST_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vaccinationId", 0);
            jsonObject.put("animalId", animalModel.getAnimalId());
            jsonObject.put("vaccineName", edtVaccineName.getText().toString());
            jsonObject.put("vaccineDate", AppUtils.dateFormatForAPI(edtVaccineDate.getText().toString()));
            jsonObject.put("remarks", edtRemark.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postAPI(url, jsonObject, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                mListener.onAddedSuccess();
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Creates a new vaccination. It uses AnimalId from animalModel, the picked vaccine id, and the
     * date converted by dateFormatForAPI2.
     */
    private void addSingleVaccination() {

        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AnimalId", animalModel.getAnimalId());
            jsonObject.put("VaccineID", vaccineID);
            jsonObject.put("VaccineDate", AppUtils.dateFormatForAPI2(edtVaccineDate.getText().toString()));
            jsonObject.put("remarks", edtRemark.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppConstant.ADD_SINGLE_VACCINATION__API + "?lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).postAPI(url, jsonObject, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                mListener.onAddedSuccess();
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Updates an existing record with PUT. AnimalId comes from the existing record rather than
     * animalModel, and the record's own VaccinationId identifies which row changes.
     */
    private void updateVaccineAPI() {
        String url = AppConstant.UPDATE_SINGLE_VACCINATION__API + "?lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("VaccinationId", vaccinationModel.getVaccinationId());
            jsonObject.put("AnimalId", vaccinationModel.getAnimalId());
            jsonObject.put("VaccineID",  vaccineID);
            jsonObject.put("VaccineDate",  AppUtils.dateFormatForAPI2(edtVaccineDate.getText().toString()));
            jsonObject.put("remarks", edtRemark.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).putAPI(url, jsonObject, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                // A shared static flag is set before the listener is notified. The add path does
                // not set it.
                AppConstant.IS_LOADING = true;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                mListener.onAddedSuccess();
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void deleteVaccinationAPI() {
        String url = AppConstant.DELETE_VACCINATIONS_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);

        // Builds the array from the list of id strings, so each id is sent as a JSON string.
        JSONArray jsonArray = new JSONArray(delIds);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postAPI(url, jsonObject, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                AppConstant.IS_LOADING = true;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                mListener.onDeleteSuccess();
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                // A delete error is shown to the user, but only when the message is non-empty.
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * onAddedSuccess is called after both a successful add and a successful update;
     * onDeleteSuccess is called after a successful delete.
     */
    public interface AddVaccineDialogInterface {
        void onAddedSuccess();
        void onDeleteSuccess();
    }
}
