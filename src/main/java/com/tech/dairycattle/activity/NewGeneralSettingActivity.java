/*
 * Shows a farm-settings screen where the measurement units for weight, height and milk are chosen
 * and the animal types the farm keeps are ticked and configured, then sends both to the server in
 * one request. On start it loads cached animal types and unit options from preferences into a
 * RecyclerView, then fetches the user's saved units and saved animal settings from the server and
 * merges them into the cached list. Units are picked through a SelectionDialog and held in three
 * ID fields. Saving first runs a validation pass that also builds the JSON array of ticked
 * animals, which the save request then sends. Non-owners get the unit rows disabled and the save
 * button hidden.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.GeneralSettingAdapter;
import com.tech.dairycattle.dialog.InfoFieldDialog;
import com.tech.dairycattle.dialog.SelectionDialog;
import com.tech.dairycattle.model.AnimalGeneralSettingModel;
import com.tech.dairycattle.model.GeneralSettingModel;
import com.tech.dairycattle.model.SelectionModel;
import com.tech.dairycattle.model.UserModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;
import com.tech.dairycattle.utils.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each data load and the save request run through APIManager callbacks that update fields shared
 * with the click handlers, so the values sent depend on which loads and selections have finished
 * before Save is pressed.
 */
public class NewGeneralSettingActivity extends BaseActivity {

    private Context context;
    private Button btnSave;
    private TextView txtKg, txtIn;
    private TextView txtNoAnimalsRecord;
    private LinearLayout llMeasurementKg, llMeasurementIn;
    private RecyclerView mRecyclerView;
    private GeneralSettingAdapter mAdapter;
    /**
     * Cached animal types from preferences, shown by the adapter. The animal-settings load marks
     * entries as checked and copies server values into them.
     */
    private ArrayList<AnimalGeneralSettingModel> animalSettingList;
    /**
     * The server's saved animal settings, kept from the last successful load. The merge loop reads
     * it.
     */
    private ArrayList<AnimalGeneralSettingModel> selectedAnimalSettingList;
    /**
     * Options for each unit picker, read from preferences. A list stays null when nothing is
     * stored under its key.
     */
    private ArrayList<SelectionModel> weightUnitList, heightUnitList, milkUnitList;
    /**
     * Set either by the unit-detail load or by a picker selection, whichever happens last. Each
     * stays null until one of them runs.
     */
    private String weightUnitID, heightUnitID, milkUnitID;
    private ProgressBar progressBar;
    private SelectionDialog selectionDialog;
    private GeneralSettingModel unitSettingModel;

    private UserModel userModel;

    /**
     * Rebuilt by checkForSetting on every validation pass. saveGeneralSettingAPI sends it as is,
     * so it must only be used right after isValid returns true.
     */
    private JSONArray jsonArray;

    /**
     * Empty until the unit-detail load succeeds. It is then replaced by the server's setting ID,
     * which the save request echoes back.
     */
    private String userSettingId = "";

    private AppPreferences preferences;

    private ImageView imgKgDrop, imgInDrop, imgMeasurement, imgAllowed;

    RelativeLayout rlToggleImgMeasurement, rlToggleImgAllowed;
    RelativeLayout rl_info_height, rl_info_weight, rl_info_milk, rlHideAllowedDetail;

    LinearLayout ll_measurement_milk, llUnit;
    /**
     * Both start false, so the first tap on each toggle shows its section.
     */
    boolean isUnitHidden, isAnimalsAllowed;

    TextView txt_lbl_allowed_record, txt_milk_name,txt_ltr;
    TextView txtWeightName, txtHeightName;

    SessionManager sessionManager;
    String usertype;
    AppPreferences appPreferences;

    CardView cv_measurement;

    View view1,view_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_general_setting);

        // The layout must be inflated before init looks up views by ID.
        init();
    }

    private void init() {

        context = this;
        btnSave = findViewById(R.id.btn_save);
        imgKgDrop = findViewById(R.id.img_kg_drop);
        imgInDrop = findViewById(R.id.img_in_drop);
        imgMeasurement = findViewById(R.id.img_measurement);
        txtKg = findViewById(R.id.txt_kg);
        txtIn = findViewById(R.id.txt_in);
        llMeasurementKg = findViewById(R.id.ll_measurement_kg);
        llMeasurementIn = findViewById(R.id.ll_measurement_in);
        txtNoAnimalsRecord = findViewById(R.id.txt_no_animals_record);
        rlToggleImgMeasurement = findViewById(R.id.rl_toggle_img_measurement);
        rlToggleImgAllowed = findViewById(R.id.rl_toggle_img_allowed);
        rlHideAllowedDetail = findViewById(R.id.rl_hide_allowed_detail);
        txtWeightName = findViewById(R.id.txt_weight_name);
        txtHeightName = findViewById(R.id.txt_height_name);
        mRecyclerView = findViewById(R.id.rvGeneralSetting);

        ll_measurement_milk = findViewById(R.id.ll_measurement_milk);
        llUnit = findViewById(R.id.ll_unit);
        txt_ltr = findViewById(R.id.txt_ltr);
        txt_milk_name = findViewById(R.id.txt_milk_name);
        rl_info_milk = findViewById(R.id.rl_info_milk);
        rl_info_height = findViewById(R.id.rl_info_height);
        rl_info_weight = findViewById(R.id.rl_info_weight);
        txt_lbl_allowed_record = findViewById(R.id.txt_lbl_allowed_record);
        imgAllowed = findViewById(R.id.img_allowed);
        progressBar = findViewById(R.id.progressBar);
        cv_measurement = findViewById(R.id.cv_measurement);
        view1 = findViewById(R.id.view1);
        view_bottom = findViewById(R.id.view_bottom);

        // preferences and appPreferences below are two separate AppPreferences instances on the
        // same context. Cache reads use the first, and the unit write uses the second.
        preferences = new AppPreferences(context);
        userModel = new SessionManager(context).getUserModel();
        animalSettingList = new ArrayList<>();


        appPreferences = new AppPreferences(context);
        sessionManager = new SessionManager(context);
        usertype = sessionManager.getUserModel().getEmpType();

        // Runs once here with the session's employee type, and runs again after the animal
        // settings arrive.
        checkEmployeeType();

        setTitleWithBAck(getString(R.string.menu_farm_setting));

        // The order matters: the adapter must exist before checkIfPresent calls updateAdapter on
        // it, and listeners must be attached before the user can tap.
        setUpRecyclerView();
        setListeners();
        checkIfPresent();

        // Both requests start together, and their callbacks may finish in either order. The animal
        // merge walks whatever checkIfPresent already placed in animalSettingList.
        getUnitDetailAPI();
        getAnimalSettingDetailAPI();
    }

    /**
     * Only the owner can change units or save. Other users still see the values, but the unit rows
     * ignore taps, and the save button and its divider are removed from the layout.
     */
    private void checkEmployeeType() {
        if(!AppUtils.isOwner(usertype,context)){
            llUnit.setEnabled(false);
            llMeasurementKg.setEnabled(false);
            llMeasurementIn.setEnabled(false);
            ll_measurement_milk.setEnabled(false);
            view_bottom.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
        }
        else{
            llUnit.setEnabled(true);
            llMeasurementKg.setEnabled(true);
            llMeasurementIn.setEnabled(true);
            ll_measurement_milk.setEnabled(true);
            view_bottom.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        llMeasurementKg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelection(getString(R.string.select_weight), weightUnitList);
            }
        });

        llMeasurementIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelection(getString(R.string.select_height), heightUnitList);
            }
        });

        ll_measurement_milk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openSelection(getString(R.string.select_milk), milkUnitList);
            }
        });

        // With the flag false, a tap shows the unit section, rotates the arrow to 360 and sets the
        // flag true. With the flag true, a tap hides the section, rotates the arrow to 180 and
        // clears the flag.
        rlToggleImgMeasurement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnitHidden) {
                    isUnitHidden = false;
                    imgMeasurement.setRotation(180);
                    llUnit.setVisibility(View.GONE);
                } else {
                    isUnitHidden = true;
                    imgMeasurement.setRotation(360);
                    llUnit.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same show/hide pattern as the unit toggle, applied to the allowed-animals detail block.
        rlToggleImgAllowed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimalsAllowed) {
                    isAnimalsAllowed = false;
                    imgAllowed.setRotation(180);
                    rlHideAllowedDetail.setVisibility(View.GONE);
                } else {
                    isAnimalsAllowed = true;
                    imgAllowed.setRotation(360);
                    rlHideAllowedDetail.setVisibility(View.VISIBLE);
                }
            }
        });
        rl_info_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInfoDialog(getResources().getString(R.string.info_height_unit));
            }
        });

        rl_info_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInfoDialog(getResources().getString(R.string.info_weight_unit));
            }
        });

        rl_info_milk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInfoDialog(getResources().getString(R.string.info_milk_unit));
            }
        });

        txt_lbl_allowed_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInfoDialog(getResources().getString(R.string.info_animal_allowed));
            }
        });

        // Validation also fills jsonArray, so the request is built only after a successful pass.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    saveGeneralSettingAPI();
                }
            }
        });
    }

    /**
     * When checkForSetting stops on a field error, its own toast is shown and this generic toast
     * follows it. When no animal is ticked, only this one appears.
     */
    private boolean isValid() {
        if (!checkForSetting()) {
            Toast.makeText(context, getString(R.string.err_atleast_one_animal), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Walks ticked animals in list order and checks three errors in fixed order: gestation, female
     * kid, then female adult. The first failing animal stops the walk. For example, with A and B
     * ticked and B having a gestation error, A is added, then the method returns false.
     */
    private boolean checkForSetting() {
        // The array is reset each call, so pressing Save again after an error never sends
        // leftovers.
        jsonArray = new JSONArray();
        for (AnimalGeneralSettingModel model : animalSettingList) {
            // Unticked animals are skipped entirely and never reach the request, even when their
            // fields hold values.
            if (model.isChecked()) {
                if (model.isGastationError()) {
                    Toast.makeText(context, getString(R.string.err_gestation_period) + model.getAnimalType(), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (model.isFemaleKidError()) {
                    Toast.makeText(context, getString(R.string.err_empty_female_kid) + model.getAnimalType(), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (model.isFemaleAdultError()) {
                    Toast.makeText(context, getString(R.string.err_empty_adult_female) + model.getAnimalType(), Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("UserAnimalSettingId", model.getUserAnimalSettingId());
                        obj.put("AnimalTypeId", model.getAnimalTypeId());
                        obj.put("AnimalType", model.getAnimalType());
                        obj.put("Gastation_Period", model.getGastation_Period());
                        obj.put("Female_Kid", model.getFemale_Kid());
                        obj.put("Female_Adult", model.getFemale_Adult());

                        jsonArray.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // True only when at least one ticked animal passed all three checks. This also covers the
        // case where nothing is ticked at all.
        return jsonArray.length() > 0;
    }

    private void setUpRecyclerView() {
        mAdapter = new GeneralSettingAdapter(context, animalSettingList, new GeneralSettingAdapter.GeneralSettingAdapterInterface() {
            // Row taps do nothing here. Only the two info icons open dialogs.
            @Override
            public void itemClick(int position, AnimalGeneralSettingModel settingModel) {

            }

            @Override
            public void onGestationInfoClick(AnimalGeneralSettingModel settingModel) {
                openInfoDialog(context.getString(R.string.info_gastation_period));
            }

            @Override
            public void onFCInfoClick(AnimalGeneralSettingModel settingModel) {
                openInfoDialog(getString(R.string.info_female_condition));
            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Shows a fresh info dialog with the given explanatory text for each tap. No instance is kept.
     */
    private void openInfoDialog(String val) {
        InfoFieldDialog dialog = new InfoFieldDialog(context, val);
        dialog.show();
    }

    /**
     * Reads everything cached in preferences: the animal-type list and the three unit option
     * lists. It then toggles between the list and the empty-state text.
     */
    private void checkIfPresent() {
        Type type = new TypeToken<ArrayList<AnimalGeneralSettingModel>>() {}.getType();
        // This replaces the list the adapter was built with, so the adapter is handed the new list
        // below. It is empty when nothing is stored.
        animalSettingList = new Gson().fromJson(preferences.getAnimalTypeList(), type);
        if (animalSettingList == null) {
            animalSettingList = new ArrayList<>();
        }

        Type unitType = new TypeToken<ArrayList<SelectionModel>>() {}.getType();
        Type milkUnitType = new TypeToken<ArrayList<SelectionModel>>() {}.getType();
        // Weight and height share one list type, because both deserialize to SelectionModel lists.
        weightUnitList = new Gson().fromJson(preferences.getWeightUnitList(), unitType);
        heightUnitList = new Gson().fromJson(preferences.getHeightUnitList(), unitType);
        milkUnitList = new Gson().fromJson(preferences.getMilkUnitList(), milkUnitType);
        // An empty cache shows the no-animals message instead of the list.
        if (animalSettingList != null && animalSettingList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            txtNoAnimalsRecord.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            txtNoAnimalsRecord.setVisibility(View.VISIBLE);
        }
        mAdapter.updateAdapter(animalSettingList);
    }

    /**
     * The dialog is stored in a field so the item callback can dismiss it. The title string
     * decides which unit is updated.
     */
    private void openSelection(final String val, ArrayList<SelectionModel> list) {
        selectionDialog = new SelectionDialog(context, val, list, new SelectionDialog.SelectionDialogInterface() {
            @Override
            public void onItemClick(SelectionModel selectionModel) {
                selectionDialog.dismiss();
                // The branch is chosen by comparing the title, ignoring case. A weight title sets
                // weightUnitID from getWeightUnit_Id. A height title sets heightUnitID. Any other
                // title falls through to the milk branch.
                if (val.equalsIgnoreCase(getString(R.string.select_weight))) {
                    weightUnitID = selectionModel.getWeightUnit_Id();
                    txtKg.setText(selectionModel.getCode());
                    txtWeightName.setText(selectionModel.getCode_Description());
                } else if (val.equalsIgnoreCase(getString(R.string.select_height))) {
                    heightUnitID = selectionModel.getHeightUnit_Id();
                    txtIn.setText(selectionModel.getCode());
                    txtHeightName.setText(selectionModel.getCode_Description());
                } else {
                    milkUnitID = selectionModel.getMilkUnit_Id();
                    txt_ltr.setText(selectionModel.getCode());
                    txt_milk_name.setText(selectionModel.getCode_Description());
                }
            }
        });

        selectionDialog.show();
    }

    /**
     * Fetches the user's saved units by user ID, then fills the three unit IDs and their code and
     * description labels.
     */
    private void getUnitDetailAPI() {

        String url = AppConstant.GET_UNIT_MEASUREMENT_OF_GENERAL_SETTING + "?UserId=" + userModel.getUserId();
        APIManager.getInstance(context).getAPI(url, null, GeneralSettingModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                unitSettingModel = (GeneralSettingModel) resultObj;
                if (unitSettingModel != null) {
                    // Keeping this ID lets the save request target the existing setting record.
                    userSettingId = unitSettingModel.getUserSettingId();

                    weightUnitID = unitSettingModel.getWeightUnit_Id();
                    txtKg.setText(unitSettingModel.getWeight_Code());
                    txtWeightName.setText(unitSettingModel.getWeight_Description());


                    heightUnitID = unitSettingModel.getHeightUnit_Id();
                    txtIn.setText(unitSettingModel.getHeight_Code());
                    txtHeightName.setText(unitSettingModel.getHeight_Description());


                    milkUnitID = unitSettingModel.getMilkUnit_Id();
                    txt_ltr.setText(unitSettingModel.getMilk_Code());
                    txt_milk_name.setText(unitSettingModel.getMilk_Description());

                    // Caches the whole response in preferences as JSON.
                    appPreferences.setUnits(new Gson().toJson(unitSettingModel));
                }
            }

            @Override
            public void onError(String error) {
                // Failures are only logged, so the labels keep their layout defaults and the unit
                // IDs stay null.
                Log.d("TAG", error);
            }
        });
    }

    /**
     * Fetches the user's saved animal settings in the current app language, then merges them into
     * the cached list so previously chosen animals appear ticked.
     */
    private void getAnimalSettingDetailAPI() {
        String url = AppConstant.GET_USER_ANIMAL_SETTING_OF_GENERAL_SETTING + "?UserId=" + userModel.getUserId() + "&lang="+new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null, AnimalGeneralSettingModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {

                // Unchecked cast: the response is assumed to be a list of
                // AnimalGeneralSettingModel.
                selectedAnimalSettingList = (ArrayList<AnimalGeneralSettingModel>) resultObj;

                // For each cached type, every server entry is scanned. Matching is by
                // AnimalTypeId, ignoring case. Server entries with no cached type are dropped.
                // Cached types with no server entry keep their current state. If two server
                // entries share an ID, the later one's values win.
                for (AnimalGeneralSettingModel selectModel : animalSettingList) {
                    for (AnimalGeneralSettingModel model : selectedAnimalSettingList) {

                        // A match ticks the row and overwrites its counts, IDs, female conditions,
                        // gestation period, name and sequence with the server's values.
                        if (model.getAnimalTypeId().equalsIgnoreCase(selectModel.getAnimalTypeId())) {
                            selectModel.setChecked(true);

                            selectModel.setTotalAnimalCount(model.getTotalAnimalCount());
                            selectModel.setUserAnimalSettingId(model.getUserAnimalSettingId());
                            selectModel.setFemale_Kid(model.getFemale_Kid());
                            selectModel.setFemale_Adult(model.getFemale_Adult());
                            selectModel.setGastation_Period(model.getGastation_Period());
                            selectModel.setAnimalType(model.getAnimalType());
                            selectModel.setAnimalTypeId(model.getAnimalTypeId());
                            selectModel.setSequenceNo(model.getSequenceNo());

                        }
                    }
                }
                // The same list object is passed back so the adapter redraws the merged state.
                mAdapter.updateAdapter(animalSettingList);
                // Applies the same owner check again once the list has been refreshed.
                checkEmployeeType();
            }

            @Override
            public void onError(String error) {
                Log.d("TAG", error);
            }
        });
    }

    /**
     * Builds one request from the unit IDs, the setting ID and the animal array prepared by
     * checkForSetting. The progress bar stays visible until either callback runs.
     */
    private void saveGeneralSettingAPI() {
        String url = AppConstant.SAVE_GENERAL_SETTING_API + "?lang="+new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);
        JSONObject requestObj = new JSONObject();
        try {
            // Values missing at this point are sent as they are. A null unit ID is treated like
            // the null dates below.
            requestObj.put("UserSettingId", userSettingId);
            requestObj.put("WeightUnit_Id", weightUnitID);
            requestObj.put("HeightUnit_Id", heightUnitID);
            requestObj.put("MilkUnit_Id", milkUnitID);
            requestObj.put("UserAnimalSettingList", jsonArray);
            requestObj.put("CreatedBy", userModel.getUserId());
            // With org.json, putting null removes the key, so the dates are left out of the
            // request.
            requestObj.put("CreatedDate", null);
            requestObj.put("ModifiedBy", userModel.getUserId());
            requestObj.put("ModifiedDate", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postAPI(url, requestObj, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBar.setVisibility(View.GONE);
                // The server's message is preferred, and the local success text is used only when
                // the message is empty or null.
                if (msg != null && !msg.equalsIgnoreCase("")) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getString(R.string.settings_update_success_message), Toast.LENGTH_SHORT).show();
                }
                // Sets a shared static flag on success only.
                AppConstant.IS_LOADING = true;
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                // Empty or null errors produce no toast, but the progress bar is still hidden.
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
