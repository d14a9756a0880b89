/*
 * Records a calving event: a delivery date, a birth type and up to four offspring, each with a
 * tag, gender, weight and remark, sent to the breeding endpoint. A null breed record given to the
 * constructor means add mode, which POSTs with id 0. A non-null record means edit mode, which
 * pre-fills the form, shows a delete button and sends PUT or DELETE with that record's id.
 * Birth-type and gender options are parsed from JSON strings kept in AppPreferences and picked
 * through one shared SelectionDialog, whose title decides which fields a pick updates. The birth
 * type picked shows one to four offspring panels and sets how many offspring isValid requires;
 * outcomes reach the caller through AddBreedingDialogInterface.
 */
package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AnimalModel;
import com.tech.dairycattle.model.BreedModel;
import com.tech.dairycattle.model.SelectionModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view field stays null until onCreate has run init, so the dialog must be shown before any
 * of them is touched.
 */
public class AddBreedingDialog extends Dialog {

    /**
     * Receives onAddedSuccess after a successful add or update and onDeleteSuccess after a
     * successful delete; neither callback runs on error.
     */
    AddBreedingDialogInterface mListener;
    Button btnSave, btnDelete;
    EditText edtDeliveryDate, edtBirthType, edtKid1, edtKid2, edtKid3, edtKid4, edtGender, edtGender2, edtGender3, edtGender4,
            edtBirthWeight, edtBirthWeight2, edtBirthWeight3, edtBirthWeight4, edtRemark, edtRemark2, edtRemark3, edtRemark4;
    TextView txtTitle;
    AppPreferences appPreferences;
    LinearLayout llSingle, llTwin, llTriplet, llQuadruplet;
    SelectionDialog selectionDialog;
    /**
     * mList holds the birth-type options and genderList the gender options; checkIfPresent
     * replaces both, and the birth-type click handler allows for mList being null.
     */
    ArrayList<SelectionModel> mList, genderList;
    ProgressBar progressBar;
    /**
     * Null selects add mode; when set, it supplies the pre-filled values and the id used by update
     * and delete.
     */
    BreedModel breedModel;
    AnimalModel animalModel;
    Context context;
    ArrayList<String> delIds;
    /**
     * isGenderClicked holds "1" to "4" for the gender field that opened the shared picker.
     * birthType is the value sent as birthType in the request; it stays "" if the displayed type
     * matches none of the four birth-type strings.
     */
    String isGenderClicked = "", birthType = "";

    private int mYear, mMonth, mDay;

    /**
     * Only stores the arguments; views are bound later in onCreate.
     */
    public AddBreedingDialog(Context context, BreedModel breedModel, AnimalModel animalModel, AddBreedingDialogInterface mListener) {
        super(context);
        this.context = context;
        this.breedModel = breedModel;
        this.animalModel = animalModel;
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because findViewById on the dialog searches this
        // content.
        setContentView(R.layout.dialog_add_breeding);

        init();
    }

    private void init() {
        edtDeliveryDate = findViewById(R.id.edt_delivery_date);
        edtBirthType = findViewById(R.id.edt_birth_type);

        llSingle = findViewById(R.id.ll_single);
        llTwin = findViewById(R.id.ll_twin);
        llTriplet = findViewById(R.id.ll_triplet);
        llQuadruplet = findViewById(R.id.ll_quadruplet);


        edtKid1 = findViewById(R.id.edt_kid1);
        edtGender = findViewById(R.id.edt_gender);
        edtBirthWeight = findViewById(R.id.edt_birth_weight);
        edtRemark = findViewById(R.id.edt_remark);


        edtKid2 = findViewById(R.id.edt_kid2);
        edtGender2 = findViewById(R.id.edt_gender2);
        edtBirthWeight2 = findViewById(R.id.edt_birth_weight2);
        edtRemark2 = findViewById(R.id.edt_remark2);

        edtKid3 = findViewById(R.id.edt_kid3);
        edtGender3 = findViewById(R.id.edt_gender3);
        edtBirthWeight3 = findViewById(R.id.edt_birth_weight3);
        edtRemark3 = findViewById(R.id.edt_remark3);

        edtKid4 = findViewById(R.id.edt_kid4);
        edtGender4 = findViewById(R.id.edt_gender4);
        edtBirthWeight4 = findViewById(R.id.edt_birth_weight4);
        edtRemark4 = findViewById(R.id.edt_remark4);


        btnSave = findViewById(R.id.btn_save);
        btnDelete = findViewById(R.id.btn_delete);
        txtTitle = findViewById(R.id.txt_title);

        progressBar = findViewById(R.id.progressBar);

        mList = new ArrayList<>();
        genderList = new ArrayList<>();
        appPreferences = new AppPreferences(context);
        delIds = new ArrayList<>();

        // Listeners are attached before the mode branch, and the handlers only read fields when
        // they fire, so the order of the steps below does not affect them.
        setListeners();

        // Edit mode: title and delete button change, then setData fills the fields from the
        // record.
        if (breedModel != null) {
            txtTitle.setText(context.getResources().getString(R.string.title_edit_breeding));
            btnDelete.setVisibility(View.VISIBLE);
            setData();
        } else {
            txtTitle.setText(context.getResources().getString(R.string.title_add_breeding));
            btnDelete.setVisibility(View.GONE);
        }

        // Runs last in both modes and overwrites the empty lists created above with the lists
        // stored in preferences.
        checkIfPresent();

    }

    private void setListeners() {
        // Validation runs first. The form is dismissed before the request is sent, and breedModel
        // chooses add (POST) or update (PUT).
        btnSave.setOnClickListener(v -> {
            if (isValid()) {
                dismiss();

                if (breedModel == null)
                    addBreedingAPI();
                else
                    updateBreedingAPI();
            }
        });

        btnDelete.setOnClickListener(v -> {
            confirmationDialog();
        });

        edtDeliveryDate.setOnClickListener(view -> {
            AppUtils.showDatePickerDialogNew(context, edtDeliveryDate);
        });

        // When the birth-type list was not loaded, this tap only retries loading it, so the user
        // has to tap again to open the picker.
        edtBirthType.setOnClickListener(view -> {
            if (mList != null)
                openSelectionDialog(context.getResources().getString(R.string.select_birth_type), mList);
            else
                checkIfPresent();
        });

        // Each gender field records its slot before opening the shared picker; for example,
        // tapping the third field sets "3", and the chosen gender is then written into edtGender3.
        edtGender.setOnClickListener(view -> {
            isGenderClicked = "1";
            openSelectionDialog(context.getResources().getString(R.string.select_gender), genderList);
        });

        edtGender2.setOnClickListener(view -> {
            isGenderClicked = "2";
            openSelectionDialog(context.getResources().getString(R.string.select_gender), genderList);
        });

        edtGender3.setOnClickListener(view -> {
            isGenderClicked = "3";
            openSelectionDialog(context.getResources().getString(R.string.select_gender), genderList);
        });

        edtGender4.setOnClickListener(view -> {
            isGenderClicked = "4";
            openSelectionDialog(context.getResources().getString(R.string.select_gender), genderList);
        });
    }

    //set data to edit item
    private void setData() {
        // The displayed birth type is compared with the localized resource strings to pick the
        // panels. All four offspring slots are filled whatever the birth type, so hidden panels
        // still hold the stored values and are sent back on update.
        if (breedModel != null) {
            // The stored date is reformatted for display here; both request builders convert it
            // back with dateFormatForAPI.
            edtDeliveryDate.setText(AppUtils.dateFormatForField(breedModel.getBreedingDate()));
            edtBirthType.setText(breedModel.getBirthType());

            if (breedModel.getBirthType() != null) {
                if (breedModel.getBirthType().equalsIgnoreCase(context.getResources().getString(R.string.birth_type_single))) {
                    // The field shows the localized name, while the request uses the English
                    // variant stored here.
                    birthType = breedModel.getBirthType_en();

                    llSingle.setVisibility(View.VISIBLE);
                    llTwin.setVisibility(View.GONE);
                    llTriplet.setVisibility(View.GONE);
                    llQuadruplet.setVisibility(View.GONE);
                } else if (breedModel.getBirthType().equalsIgnoreCase(context.getResources().getString(R.string.birth_type_twin))) {
                    birthType = breedModel.getBirthType_en();

                    llSingle.setVisibility(View.VISIBLE);
                    llTwin.setVisibility(View.VISIBLE);
                    llTriplet.setVisibility(View.GONE);
                    llQuadruplet.setVisibility(View.GONE);
                } else if (breedModel.getBirthType().equalsIgnoreCase(context.getResources().getString(R.string.birth_twin_triplet))) {
                    birthType = breedModel.getBirthType_en();

                    llSingle.setVisibility(View.VISIBLE);
                    llTwin.setVisibility(View.VISIBLE);
                    llTriplet.setVisibility(View.VISIBLE);
                    llQuadruplet.setVisibility(View.GONE);
                } else if (breedModel.getBirthType().equalsIgnoreCase(context.getResources().getString(R.string.birth_type_quad))) {
                    birthType = breedModel.getBirthType_en();

                    llSingle.setVisibility(View.VISIBLE);
                    llTwin.setVisibility(View.VISIBLE);
                    llTriplet.setVisibility(View.VISIBLE);
                    llQuadruplet.setVisibility(View.VISIBLE);
                }


                // kid one
                edtKid1.setText(breedModel.getFirstKidTagId());
                // Gender fields show the English variant of each stored gender, not a localized
                // one.
                edtGender.setText(breedModel.getFirstKidGender_en());
                edtBirthWeight.setText(breedModel.getFirstKidWeight());
                edtRemark.setText(breedModel.getFirstKidRemark());

                // kid two
                edtKid2.setText(breedModel.getSecondKidTagId());
                edtGender2.setText(breedModel.getSecondKidGender_en());
                edtBirthWeight2.setText(breedModel.getSecondKidWeight());
                edtRemark2.setText(breedModel.getSecondKidRemark());

                // kid three
                edtKid3.setText(breedModel.getThirdKidTagId());
                edtGender3.setText(breedModel.getThirdKidGender_en());
                edtBirthWeight3.setText(breedModel.getThirdKidWeight());
                edtRemark3.setText(breedModel.getThirdKidRemark());

                // kid four
                edtKid4.setText(breedModel.getFourthKidTagId());
                edtGender4.setText(breedModel.getFourthKidGender_en());
                edtBirthWeight4.setText(breedModel.getFourthKidWeight());
                edtRemark4.setText(breedModel.getFourthKidRemark());
            }
        }
    }

    /**
     * Parses the two JSON strings from preferences into SelectionModel lists, using a TypeToken so
     * the element type survives generic erasure. It is called from init and again from the
     * birth-type tap when mList is null.
     */
    private void checkIfPresent() {
        Type type = new TypeToken<ArrayList<SelectionModel>>() {
        }.getType();
        mList = new Gson().fromJson(appPreferences.getBirthTypeList(), type);

        Type type2 = new TypeToken<ArrayList<SelectionModel>>() {
        }.getType();
        genderList = new Gson().fromJson(appPreferences.getGenderList(), type2);
    }

    private void openSelectionDialog(String title, ArrayList<SelectionModel> list) {
        // The callback branches on the title, which callers pass from the same resource strings it
        // compares against; a title matching neither branch only dismisses the picker. The field
        // is reassigned on each call, so the callback dismisses the picker that was just opened.
        selectionDialog = new SelectionDialog(context, title, list, selectionModel -> {

            if (title.equalsIgnoreCase(context.getResources().getString(R.string.select_birth_type))) {
                edtBirthType.setText(selectionModel.getBirthType());

                // On a pick, birthType takes the option's id, unlike setData, which uses the
                // English name. Panels are cumulative: single shows panel 1, twin shows 1 and 2,
                // triplet shows 1 to 3 and quad shows all four. Hiding a panel does not clear its
                // fields.
                if (selectionModel.getBirthType().equalsIgnoreCase(context.getResources().getString(R.string.birth_type_single))) {
                    birthType = selectionModel.getBirthTypeId();

                    llSingle.setVisibility(View.VISIBLE);
                    llTwin.setVisibility(View.GONE);
                    llTriplet.setVisibility(View.GONE);
                    llQuadruplet.setVisibility(View.GONE);
                } else if (selectionModel.getBirthType().equalsIgnoreCase(context.getResources().getString(R.string.birth_type_twin))) {
                    birthType = selectionModel.getBirthTypeId();

                    llSingle.setVisibility(View.VISIBLE);
                    llTwin.setVisibility(View.VISIBLE);
                    llTriplet.setVisibility(View.GONE);
                    llQuadruplet.setVisibility(View.GONE);
                } else if (selectionModel.getBirthType().equalsIgnoreCase(context.getResources().getString(R.string.birth_twin_triplet))) {
                    birthType = selectionModel.getBirthTypeId();

                    llSingle.setVisibility(View.VISIBLE);
                    llTwin.setVisibility(View.VISIBLE);
                    llTriplet.setVisibility(View.VISIBLE);
                    llQuadruplet.setVisibility(View.GONE);
                } else if (selectionModel.getBirthType().equalsIgnoreCase(context.getResources().getString(R.string.birth_type_quad))) {
                    birthType = selectionModel.getBirthTypeId();

                    llSingle.setVisibility(View.VISIBLE);
                    llTwin.setVisibility(View.VISIBLE);
                    llTriplet.setVisibility(View.VISIBLE);
                    llQuadruplet.setVisibility(View.VISIBLE);
                }
            } else if (title.equalsIgnoreCase(context.getResources().getString(R.string.select_gender))) {
                // Writes the gender into the slot recorded by the tapped field; while
                // isGenderClicked is still "" nothing is written.
                if (isGenderClicked.equalsIgnoreCase("1")) {
                    edtGender.setText(selectionModel.getGender());
                } else if (isGenderClicked.equalsIgnoreCase("2")) {
                    edtGender2.setText(selectionModel.getGender());
                } else if (isGenderClicked.equalsIgnoreCase("3")) {
                    edtGender3.setText(selectionModel.getGender());
                } else if (isGenderClicked.equalsIgnoreCase("4")) {
                    edtGender4.setText(selectionModel.getGender());
                }
            }

            selectionDialog.dismiss();
        });
        selectionDialog.show();
    }

    /**
     * Stops at the first failing check, shows that check's toast and returns false. Offspring
     * weights and remarks are never checked.
     */
    private boolean isValid() {
        // The date is checked without trimming, while the birth type below is trimmed, so a birth
        // type of only spaces is rejected.
        if (edtDeliveryDate.getText().toString().isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.err_delivery_date), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtBirthType.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.err_breed_birth_type), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (!edtBirthType.getText().toString().isEmpty()) {
                // kid 1
                if (edtKid1.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, context.getResources().getString(R.string.err_kid_one), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (edtKid1.getText().toString().trim().contains(" ")) {
                    Toast.makeText(context, context.getResources().getString(R.string.err_valid_tag_id), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (edtGender.getText().toString().isEmpty()) {
                    Toast.makeText(context, context.getResources().getString(R.string.err_gender_kid1), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            // kid 2
            if (edtBirthType.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.birth_type_twin)) || edtBirthType.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.birth_twin_triplet))
                    || edtBirthType.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.birth_type_quad))) {

                // Kid two is required for twin, triplet or quadruplet, matched on the displayed
                // localized birth-type text.
                if (edtKid2.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, context.getResources().getString(R.string.err_kid_two), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (edtKid2.getText().toString().trim().contains(" ")) {
                    Toast.makeText(context, context.getResources().getString(R.string.err_valid_tag_id), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (edtGender2.getText().toString().isEmpty()) {
                    Toast.makeText(context, context.getResources().getString(R.string.err_gender_kid2), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }


            // kid 3
            if (edtBirthType.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.birth_twin_triplet))
                    || edtBirthType.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.birth_type_quad))) {

                // Kid three is required only for triplet or quadruplet.
                if (edtKid3.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, context.getResources().getString(R.string.err_kid_three), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (edtKid3.getText().toString().trim().contains(" ")) {
                    Toast.makeText(context, context.getResources().getString(R.string.err_valid_tag_id), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (edtGender3.getText().toString().isEmpty()) {
                    Toast.makeText(context, context.getResources().getString(R.string.err_gender_kid3), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            // kid 4
            if (edtBirthType.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.birth_type_quad))) {

                // Kid four is required only for quadruplet.
                if (edtKid4.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, context.getResources().getString(R.string.err_kid_four), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (edtKid4.getText().toString().trim().contains(" ")) {
                    Toast.makeText(context, context.getResources().getString(R.string.err_valid_tag_id), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (edtGender4.getText().toString().isEmpty()) {
                    Toast.makeText(context, context.getResources().getString(R.string.err_gender_kid4), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The confirmation cannot be cancelled by back press or an outside tap; only Yes or No closes
     * it.
     */
    private void confirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.msg_delete_breeding));

        builder.setPositiveButton(R.string.btn_yes, (dialogInterface, i) -> {
            // Yes closes both the form and the confirmation, then records the id and sends the
            // delete.
            dismiss();
            dialogInterface.dismiss();
            // breedModel is non-null here, because the delete button is only visible in edit mode.
            delIds.add(breedModel.getBreedingId());
            deleteBreedingAPI();
        });

        builder.setNegativeButton(R.string.btn_no, (dialogInterface, i) -> dialogInterface.dismiss());

        builder.setCancelable(false);
        builder.show();
    }

    private void addBreedingAPI() {
        // The app language from preferences is appended as the lang query parameter.
        String url = AppConstant.MANAGE_BREEDING_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);

        JSONObject object = new JSONObject();
        try {
            // An id of 0 marks a new record, where update sends the existing id.
            object.put("breedingId", 0);
            object.put("animalId", animalModel.getAnimalId());
            object.put("breedingDate", AppUtils.dateFormatForAPI(edtDeliveryDate.getText().toString()));
            // Comes from the birth-type pick, so it is the option's id in add mode.
            object.put("birthType", birthType);
            // All four offspring slots are sent whatever the birth type; slots beyond the chosen
            // type carry whatever text is in their hidden fields.
            object.put("firstKidTagId", edtKid1.getText().toString());
            object.put("secondKidTagId", edtKid2.getText().toString());
            object.put("thirdKidTagId", edtKid3.getText().toString());
            object.put("fourthKidTagId", edtKid4.getText().toString());
            object.put("firstKidGender", edtGender.getText().toString());
            object.put("secondKidGender", edtGender2.getText().toString());
            object.put("thirdKidGender", edtGender3.getText().toString());
            object.put("fourthKidGender", edtGender4.getText().toString());
            object.put("firstKidWeight", edtBirthWeight.getText().toString());
            object.put("secondKidWeight", edtBirthWeight2.getText().toString());
            object.put("thirdKidWeight", edtBirthWeight3.getText().toString());
            object.put("fourthKidWeight", edtBirthWeight4.getText().toString());
            object.put("firstKidRemark", edtRemark.getText().toString());
            object.put("secondKidRemark", edtRemark2.getText().toString());
            object.put("thirdKidRemark", edtRemark3.getText().toString());
            object.put("fourthKidRemark", edtRemark4.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success the progress bar is hidden, the server message is shown and the listener is
        // told. On error a toast appears only for a non-empty message.
        APIManager.getInstance(context).postAPI(url, object, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                mListener.onAddedSuccess();
            }

            @Override
            public void onError(String msg) {
                if (msg != null && !msg.equalsIgnoreCase(""))
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the same body as addBreedingAPI but with the record's own breedingId, and sends it
     * with PUT.
     */
    private void updateBreedingAPI() {
        String url = AppConstant.MANAGE_BREEDING_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);

        JSONObject object = new JSONObject();
        try {
            // Identifies which stored record the server should replace.
            object.put("breedingId", breedModel.getBreedingId());
            object.put("animalId", animalModel.getAnimalId());
            object.put("breedingDate", AppUtils.dateFormatForAPI(edtDeliveryDate.getText().toString()));
            // In edit mode this is the English name from setData unless the user picked a new
            // type, which replaces it with the option's id.
            object.put("birthType", birthType);
            object.put("firstKidTagId", edtKid1.getText().toString());
            object.put("secondKidTagId", edtKid2.getText().toString());
            object.put("thirdKidTagId", edtKid3.getText().toString());
            object.put("fourthKidTagId", edtKid4.getText().toString());
            object.put("firstKidGender", edtGender.getText().toString());
            object.put("secondKidGender", edtGender2.getText().toString());
            object.put("thirdKidGender", edtGender3.getText().toString());
            object.put("fourthKidGender", edtGender4.getText().toString());
            object.put("firstKidWeight", edtBirthWeight.getText().toString());
            object.put("secondKidWeight", edtBirthWeight2.getText().toString());
            object.put("thirdKidWeight", edtBirthWeight3.getText().toString());
            object.put("fourthKidWeight", edtBirthWeight4.getText().toString());
            object.put("firstKidRemark", edtRemark.getText().toString());
            object.put("secondKidRemark", edtRemark2.getText().toString());
            object.put("thirdKidRemark", edtRemark3.getText().toString());
            object.put("fourthKidRemark", edtRemark4.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the add success path, success here also sets AppConstant.IS_LOADING to true
        // before notifying the listener.
        APIManager.getInstance(context).putAPI(url, object, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                AppConstant.IS_LOADING = true;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                mListener.onAddedSuccess();
            }

            @Override
            public void onError(String msg) {
                if (msg != null && !msg.equalsIgnoreCase(""))
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void deleteBreedingAPI() {
        progressBar.setVisibility(View.VISIBLE);
        // The record id travels in the BreedingId query parameter, alongside lang, and the delete
        // request has no body.
        String url = AppConstant.MANAGE_BREEDING_API + "?BreedingId=" + breedModel.getBreedingId() + "&lang=" + new AppPreferences(context).getAppLanguage();
        // Success sets IS_LOADING like update does, then calls onDeleteSuccess instead of
        // onAddedSuccess.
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
                // The progress bar is hidden before the error toast, which is skipped for a null
                // or empty message.
                progressBar.setVisibility(View.GONE);
                if (msg != null && !msg.equalsIgnoreCase(""))
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Implemented by whoever opens the dialog. onAddedSuccess covers both add and update, so the
     * caller cannot tell them apart from the callback alone.
     */
    public interface AddBreedingDialogInterface {
        void onAddedSuccess();

        void onDeleteSuccess();
    }
}
