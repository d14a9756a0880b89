/*
 * Shows a user's measurement units for weight, height and milk, plus a cached list of animal
 * types, and posts the chosen units back to the server. Setup reads cached animal types and unit
 * choices from preferences into the adapters, then sends two GET requests keyed by the session
 * user's id. The unit response fills the three unit-id fields and their labels. Those fields
 * change again when the user picks an item in a selection dialog, and the save request reads them
 * from there. After a save, the unit request runs again so the screen and the cached units match
 * the server.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.AnimalTypeAdapter;
import com.tech.dairycattle.adapter.GestationAdapter;
import com.tech.dairycattle.dialog.InfoFieldDialog;
import com.tech.dairycattle.dialog.SelectionDialog;
import com.tech.dairycattle.model.AnimalGeneralSettingModel;
import com.tech.dairycattle.model.AnimalTypeModel;
import com.tech.dairycattle.model.GeneralSettingModel;
import com.tech.dairycattle.model.SelectionModel;
import com.tech.dairycattle.model.UserModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralSettingActivity extends BaseActivity {

    private Context context;

    RecyclerView mRecyclerviewAnimalsAllowed;
    RecyclerView mRecyclerviewGestation;

    AnimalTypeAdapter animalTypeAdapter;
    GestationAdapter gestationAdapter;
    private ArrayList<AnimalTypeModel> animalTypeList;
    /**
     * Sent as the UserAnimalSettingList array in the save request body. Nothing in this class adds
     * to it after it is created as an empty list in init.
     */
    private ArrayList<AnimalGeneralSettingModel> selectedAnimalSettingList;
    /**
     * Replaced with the list returned by the animal-setting request once that request succeeds.
     */
    private ArrayList<AnimalGeneralSettingModel> animalSettingList;
    /**
     * Last unit response from the server. It is also the object serialized into preferences by
     * setUnits.
     */
    private GeneralSettingModel unitSettingModel;
    AppPreferences appPreferences;

    /**
     * Options for the three selection dialogs, parsed from JSON strings stored in preferences
     * during checkIfPresent.
     */
    private ArrayList<SelectionModel> weightUnitList;
    private ArrayList<SelectionModel> heightUnitList;
    private ArrayList<SelectionModel> milkUnitList;

    private TextView txtNoAnimalsRecord;
    private EditText edtWeight, edtHeight, edtDays, edt_milk;
    private Button btnSave;
    SessionManager sessionManager;
    SelectionDialog selectionDialog;
    private ImageView imgKgDrop, imgInDrop;
    ImageView imgMeasurement, imgAllowed, imgGestation, imgFemaleCondition;
    private TextView txtKg, txtIn, txtWeightName, txtHeightName,txt_milk_name, txt_ltr,txt_lbl_allowed_record;
    LinearLayout llMeasurementKg, llMeasurementIn,ll_measurement_milk,llUnit,llGestation,llF1,llF2;
    RelativeLayout rlToggleImgMeasurement,rlToggleImgAllowed,rlToggleImgGestation,rlToggleFemaleCondition,rlHideAllowedDetail,rl_info_milk,rl_info_weight, rl_info_height;

    /**
     * Each flag starts false, the Java default. A header click flips it, and true means the click
     * just made the section VISIBLE with the arrow at 360 degrees. So the first click on any
     * header always shows that section.
     */
    boolean isUnitHidden, isAnimalsAllowed, isGestationHidden, isFemaleCondition;
    /**
     * Unit ids currently chosen. They are set by the unit response or by a dialog pick, and
     * whichever happens last wins. saveGeneralSettingAPI posts them as they stand, including null
     * if neither has happened yet.
     */
    private String weightUnitID, heightUnitID,milkUnitID;
    private UserModel userModel;
    private AppPreferences preferences;
    private ProgressBar progressBar;
    CardView cv_measurement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_setting);
        init();
    }

    /**
     * Binds views, then builds helpers in dependency order. The adapters must exist before
     * checkIfPresent feeds them, and userModel must be loaded before either request builds its
     * UserId query.
     */
    private void init() {

        context = this;

        btnSave = findViewById(R.id.btnSave);

        edtWeight = findViewById(R.id.edt_weight);
        edtHeight = findViewById(R.id.edt_height);
        edtDays = findViewById(R.id.edt_days);

        imgKgDrop = findViewById(R.id.img_kg_drop);
        imgInDrop = findViewById(R.id.img_in_drop);

        txtKg = findViewById(R.id.txt_kg);
        txtIn = findViewById(R.id.txt_in);

        llMeasurementKg = findViewById(R.id.ll_measurement_kg);
        llMeasurementIn = findViewById(R.id.ll_measurement_in);

        mRecyclerviewAnimalsAllowed = findViewById(R.id.recycler_view_animals_allowed);
        txtNoAnimalsRecord = findViewById(R.id.txt_no_animals_record);

        rlToggleImgMeasurement = findViewById(R.id.rl_toggle_img_measurement);
        rlToggleImgAllowed = findViewById(R.id.rl_toggle_img_allowed);
        rlToggleImgGestation = findViewById(R.id.rl_toggle_img_gestation);
        rlToggleFemaleCondition = findViewById(R.id.rl_toggle_female_condition);
        imgMeasurement = findViewById(R.id.img_measurement);
        imgAllowed = findViewById(R.id.img_allowed);
        imgGestation = findViewById(R.id.img_gestation);
        imgFemaleCondition = findViewById(R.id.img_female_condition);
        llUnit = findViewById(R.id.ll_unit);
        rlHideAllowedDetail = findViewById(R.id.rl_hide_allowed_detail);

        llGestation = findViewById(R.id.ll_gestation);
        llF1 = findViewById(R.id.ll_f1);
        llF2 = findViewById(R.id.ll_f2);
        txtWeightName = findViewById(R.id.txt_weight_name);
        txtHeightName = findViewById(R.id.txt_height_name);

        mRecyclerviewGestation = findViewById(R.id.recycler_view_gestation);

        ll_measurement_milk=findViewById(R.id.ll_measurement_milk);
        txt_ltr=findViewById(R.id.txt_ltr);
        txt_milk_name = findViewById(R.id.txt_milk_name);

        edt_milk = findViewById(R.id.edt_milk);
        rl_info_milk = findViewById(R.id.rl_info_milk);
        rl_info_height = findViewById(R.id.rl_info_height);

        rl_info_weight = findViewById(R.id.rl_info_weight);
        txt_lbl_allowed_record = findViewById(R.id.txt_lbl_allowed_record);
        progressBar = findViewById(R.id.progressBar);
        cv_measurement = findViewById(R.id.cv_measurement);

        // Created empty so the adapters built in setUpRecyclerView have a list before the cached
        // data is read.
        animalTypeList = new ArrayList<>();
        preferences = new AppPreferences(context);
        // Supplies the UserId query parameter for both GET requests and the CreatedBy and
        // ModifiedBy fields of the save body.
        userModel = new SessionManager(context).getUserModel();
        selectedAnimalSettingList = new ArrayList<>();
        animalSettingList = new ArrayList<>();
        appPreferences  = new AppPreferences(context);

        sessionManager = new SessionManager(context);

        setTitleWithBAck(getString(R.string.menu_general_setting));

        // Must come before checkIfPresent, which calls updateAdapter on both adapters and would
        // hit null references otherwise.
        setUpRecyclerView();

        setListeners();

        checkIfPresent();

        // The two requests are issued back to back with no ordering between their callbacks. Each
        // callback writes only its own fields.
        getUnitDetailAPI();

        getAnimalSettingDetailAPI();
    }

    private void setListeners() {

        // Each of the three unit rows opens the same dialog. The title string passed in later
        // decides which unit the picked item updates.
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
                openSelection(getString(R.string.select_milk),milkUnitList) ;
            }
        });

        // Example: with isUnitHidden false, a click sets it to true, rotates the arrow to 360 and
        // shows llUnit. The next click reverses all three. The other three toggles follow the same
        // pattern on their own views.
        rlToggleImgMeasurement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUnitHidden) {
                    isUnitHidden = false;
                    imgMeasurement.setRotation((float) 180.0);
                    llUnit.setVisibility(View.GONE);
                } else {
                    isUnitHidden = true;
                    imgMeasurement.setRotation((float) 360.0);
                    llUnit.setVisibility(View.VISIBLE);
                }
            }
        });

        rlToggleImgAllowed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAnimalsAllowed) {
                    isAnimalsAllowed = false;
                    imgAllowed.setRotation((float) 180.0);
                    rlHideAllowedDetail.setVisibility(View.GONE);
                } else {
                    isAnimalsAllowed = true;
                    imgAllowed.setRotation((float) 360.0);
                    rlHideAllowedDetail.setVisibility(View.VISIBLE);
                }
            }
        });

        rlToggleImgGestation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isGestationHidden) {
                    isGestationHidden = false;
                    imgGestation.setRotation((float) 180.0);
                    mRecyclerviewGestation.setVisibility(View.GONE);
                } else {
                    isGestationHidden = true;
                    imgGestation.setRotation((float) 360.0);
                    mRecyclerviewGestation.setVisibility(View.VISIBLE);
                }
            }
        });

        // One flag drives two rows, so llF1 and llF2 are always shown or hidden together.
        rlToggleFemaleCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFemaleCondition) {
                    isFemaleCondition = false;
                    imgFemaleCondition.setRotation((float) 180.0);
                    llF1.setVisibility(View.GONE);
                    llF2.setVisibility(View.GONE);
                } else {
                    isFemaleCondition = true;
                    imgFemaleCondition.setRotation((float) 360.0);
                    llF1.setVisibility(View.VISIBLE);
                    llF2.setVisibility(View.VISIBLE);
                }
            }
        });


        rl_info_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInfoDialog(getResources().getString(R.string.info_height_unit));
            }
        });

        rl_info_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInfoDialog(getResources().getString(R.string.info_weight_unit));
            }
        });

        rl_info_milk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInfoDialog(getResources().getString(R.string.info_milk_unit));
            }
        });

        txt_lbl_allowed_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInfoDialog(getResources().getString(R.string.info_animal_allowed));
            }
        });
        // isValid currently returns true, so every tap sends the save request.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isValid())
                    saveGeneralSettingAPI();
            }
        });
    }

    /**
     * Both adapters start on the same animalTypeList instance. The animal-type grid uses two
     * columns and the gestation list is a vertical linear list.
     */
    private void setUpRecyclerView() {

        animalTypeAdapter = new AnimalTypeAdapter(context, animalTypeList, new AnimalTypeAdapter.AnimalTypeAdapterInterface() {
            @Override
            public void itemClick(int position) {

            }
        }, 1);
        mRecyclerviewAnimalsAllowed.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerviewAnimalsAllowed.setAdapter(animalTypeAdapter);

        gestationAdapter = new GestationAdapter(context, animalTypeList);
        mRecyclerviewGestation.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerviewGestation.setAdapter(gestationAdapter);
    }

    /**
     * Reads the cached animal types and the three unit option lists from preferences as JSON
     * through Gson TypeTokens. It then sets section visibility from the animal count and pushes
     * the list into both adapters.
     */
    private void checkIfPresent() {

        Type userType = new TypeToken<ArrayList<AnimalTypeModel>>() {
        }.getType();
        animalTypeList = new Gson().fromJson(preferences.getAnimalTypeList(), userType);

        Type userType1 = new TypeToken<ArrayList<SelectionModel>>() {
        }.getType();
        weightUnitList = new Gson().fromJson(preferences.getWeightUnitList(), userType1);
        heightUnitList = new Gson().fromJson(preferences.getHeightUnitList(), userType1);
        milkUnitList = new Gson().fromJson(preferences.getMilkUnitList(), userType1);

        // With zero cached animal types, both recyclers are hidden and the no-record text is shown
        // instead. Otherwise the reverse.
        if (animalTypeList.size() > 0) {
            mRecyclerviewAnimalsAllowed.setVisibility(View.VISIBLE);
            mRecyclerviewGestation.setVisibility(View.VISIBLE);
            txtNoAnimalsRecord.setVisibility(View.GONE);

        } else {
            mRecyclerviewAnimalsAllowed.setVisibility(View.GONE);
            mRecyclerviewGestation.setVisibility(View.GONE);
            txtNoAnimalsRecord.setVisibility(View.VISIBLE);
        }

        animalTypeAdapter.updateAdapter(animalTypeList);
        gestationAdapter.updateAdapter(animalTypeList);
    }

    /**
     * Shows a list dialog of unit options titled val. The picked item fills the matching unit id,
     * code label and description label.
     */
    private void openSelection(final String val, ArrayList<SelectionModel> list) {

        selectionDialog = new SelectionDialog(context, val, list, new SelectionDialog.SelectionDialogInterface() {
            @Override
            public void onItemClick(SelectionModel selectionModel) {
                selectionDialog.dismiss();

                // The branch is chosen by comparing the title with the string resources, ignoring
                // case. A title equal to select_weight updates weight, select_height updates
                // height, and any other title falls through to milk.
                if (val.equalsIgnoreCase(getString(R.string.select_weight))) {
                    weightUnitID = selectionModel.getWeightUnit_Id();
                    txtKg.setText(selectionModel.getCode());
                    txtWeightName.setText(selectionModel.getCode_Description());

                } else if (val.equalsIgnoreCase(getString(R.string.select_height))) {
                    heightUnitID = selectionModel.getHeightUnit_Id();
                    txtIn.setText(selectionModel.getCode());
                    txtHeightName.setText(selectionModel.getCode_Description());
                }else {
                    milkUnitID = selectionModel.getMilkUnit_Id();
                    txt_ltr.setText(selectionModel.getCode());
                    txt_milk_name.setText(selectionModel.getCode_Description());
                }
            }
        });
        // Back presses and outside taps do not close the dialog. The item callback dismisses it
        // before applying the choice.
        selectionDialog.setCancelable(false);
        selectionDialog.show();
    }

    private void openInfoDialog(String val){
        InfoFieldDialog dialog = new InfoFieldDialog(context, val);
        dialog.show();
    }

    /**
     * GETs the user's saved units. On success it copies id, code and description for weight,
     * height and milk into the fields and labels, then caches the whole response.
     */
    private void getUnitDetailAPI() {

        String url = AppConstant.GET_UNIT_MEASUREMENT_OF_GENERAL_SETTING + "?UserId=" + userModel.getUserId();
        APIManager.getInstance(context).getAPI(url, null, GeneralSettingModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                unitSettingModel = (GeneralSettingModel) resultObj;

                // A null result leaves the previous ids and labels untouched. So does onError,
                // which is empty.
                if (unitSettingModel != null) {
                    weightUnitID = unitSettingModel.getWeightUnit_Id();
                    txtKg.setText(unitSettingModel.getWeight_Code());
                    txtWeightName.setText(unitSettingModel.getWeight_Description());

                    heightUnitID = unitSettingModel.getHeightUnit_Id();
                    txtIn.setText(unitSettingModel.getHeight_Code());
                    txtHeightName.setText(unitSettingModel.getHeight_Description());

                    milkUnitID = unitSettingModel.getMilkUnit_Id();
                    txt_ltr.setText(unitSettingModel.getMilk_Code());
                    txt_milk_name.setText(unitSettingModel.getMilk_Description());

                    Toast.makeText(context, "Weight = "+unitSettingModel.getWeight_Code(), Toast.LENGTH_SHORT).show();
                    // Stores the response as JSON so other screens can read the current units from
                    // preferences.
                    appPreferences.setUnits(new Gson().toJson(unitSettingModel));
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * GETs the user's per-animal settings as a JSON array. The APIManager maps each element to
     * AnimalGeneralSettingModel.
     */
    private void getAnimalSettingDetailAPI() {
        String url = AppConstant.GET_USER_ANIMAL_SETTING_OF_GENERAL_SETTING + "?UserId=" + userModel.getUserId();
        APIManager.getInstance(context).getJSONArrayAPI(url, null, AnimalGeneralSettingModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                // An unchecked cast. It relies on getJSONArrayAPI handing back an ArrayList of the
                // requested model class.
                animalSettingList = (ArrayList<AnimalGeneralSettingModel>) resultObj;

            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * POSTs the chosen unit ids and the animal-setting list, with the app language as a query
     * parameter. The progress bar is shown before the request and hidden in both callbacks.
     */
    private void saveGeneralSettingAPI() {

        String url =AppConstant.SAVE_GENERAL_SETTING_API+"?lang="+ new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);
        JSONArray jsonArray =new JSONArray(selectedAnimalSettingList);
        JSONObject jsonObject = new JSONObject();
        try {
            // Zero is sent as the setting id on every save.
            jsonObject.put("UserSettingId", 0);
            jsonObject.put("WeightUnit_Id",weightUnitID);
            jsonObject.put("HeightUnit_Id", heightUnitID);
            jsonObject.put("MilkUnit_Id", milkUnitID);
            jsonObject.put("UserAnimalSettingList", jsonArray);
            jsonObject.put("CreatedBy", userModel.getUserId());
            // In org.json, put with a null value removes the key, so CreatedDate and ModifiedDate
            // are left out of the body.
            jsonObject.put("CreatedDate", null);
            jsonObject.put("ModifiedBy", userModel.getUserId());
            jsonObject.put("ModifiedDate", null);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null class is passed, so the response is not mapped to a model. Only the message is
        // used.
        APIManager.getInstance(context).postAPI(url, jsonObject, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
               // Re-fetching refreshes the labels and the cached units from the server's stored
               // state.
               getUnitDetailAPI();
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                // Null or empty error text shows no toast, so the only feedback is the progress
                // bar disappearing.
                if(error != null && !error.equalsIgnoreCase(""))
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean isValid() {

        return true;
    }

}
