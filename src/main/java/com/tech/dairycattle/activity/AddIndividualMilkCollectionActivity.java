/*
 * Records per-animal milk quantities for one collection date and shift, either starting a new
 * collection or editing one whose ID arrives in the "collection_id" intent extra. Animals join the
 * working list in one of two ways: by tag ID, looked up by tag and then by animal ID and accepted
 * only if female, or by location, where every returned animal is added. Duplicates are skipped by
 * tag ID. Tapping a row opens a quantity dialog, and its save posts the full list; the server then
 * returns a collection ID and the list is reloaded from the server. Three list fields are shared.
 * initialList holds the full list, and currentAnimalList may point at a one-entry sortedList after
 * a search for a tag already present; identity checks decide which list is the full one.
 * isBackConfirmationNeeded marks unsaved local additions and makes back navigation ask whether to
 * save or discard.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.MilkCollectionListAdapter;
import com.tech.dairycattle.dialog.AddMilkQuantityDialog;
import com.tech.dairycattle.dialog.SelectionDialog;
import com.tech.dairycattle.model.AnimalMilkCollectionModel;
import com.tech.dairycattle.model.GeneralSettingModel;
import com.tech.dairycattle.model.SelectionModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields read and written by the UI listeners and by the asynchronous API
 * callbacks.
 */
public class AddIndividualMilkCollectionActivity extends BaseActivity {
    private Context context;
    private MilkCollectionListAdapter adapter;
    private AddMilkQuantityDialog addMilkQuantityDialog;
    private TextView txtNoData, txtSelectedAnimal, txtSelectedShift;
    private RecyclerView recyclerView;
    private AppPreferences appPreferences;
    private RadioButton rdBtnLocation, rdBtnScanTag;
    private CardView crdMilkCollectionList, crdMilkCollectionScan;
    private EditText edtDate, edtShift, edtTagID;
    private Button btnScanAdd;
    private ProgressBar progress, progressBar;
    /**
     * Holds "-" until a milk unit is read from stored settings. The adapter and the quantity
     * dialog receive it when they are created.
     */
    private String strMilkUnit = "-";
    /**
     * initialList is the full working list, and it is usually the same object as
     * currentAnimalList. currentAnimalList is what the adapter shows. sortedList holds the single
     * match from the latest local tag search.
     */
    ArrayList<AnimalMilkCollectionModel> initialList, sortedList, currentAnimalList;
    private ArrayList<SelectionModel> shiftList;
    private SelectionDialog selectionDialog;
    private AnimalMilkCollectionModel animalMilkCollectionModel;
    private ImageView imgBack;
    private RelativeLayout rlScan;
    /**
     * A null or empty collectionID means a new collection. Once it is set, the date and shift
     * fields stop responding to taps.
     */
    private String shiftID = "", collectionID = "";
    /**
     * isBackConfirmationNeeded turns true when animals are added locally and false when the
     * quantity dialog saves. isBackClicked makes a successful save close the screen.
     */
    private Boolean isBackConfirmationNeeded = false, isBackClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_add_milk_collection);
        init();
    }

    private void init() {
        context = AddIndividualMilkCollectionActivity.this;
        edtDate = findViewById(R.id.edt_date);
        edtShift = findViewById(R.id.edt_shift);
        edtTagID = findViewById(R.id.edt_tagid);
        imgBack = findViewById(R.id.img_back);
        txtNoData = findViewById(R.id.txt_nodata);
        txtSelectedAnimal = findViewById(R.id.txt_selected_animal_title);
        txtSelectedShift = findViewById(R.id.txt_selected_shift);
        btnScanAdd = findViewById(R.id.btn_add);
        progress = findViewById(R.id.progress);
        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recycle_individual);
        crdMilkCollectionList = findViewById(R.id.crd_milk_collection_list);
        crdMilkCollectionScan = findViewById(R.id.crd_milk_collection_scan);
        rdBtnLocation = findViewById(R.id.rd_btn_location);
        rdBtnScanTag = findViewById(R.id.rd_btn_scan);
        rlScan = findViewById(R.id.rl_scan);

        currentAnimalList = new ArrayList<>();
        initialList = new ArrayList<>();
        sortedList = new ArrayList<>();
        shiftList = new ArrayList<>();

        appPreferences = new AppPreferences(context);

        // The extra may be absent, giving null, and every later check treats null and "" alike.
        collectionID = getIntent().getStringExtra("collection_id");
        if (appPreferences.getUnits() != null) {
            // The unit is parsed from the stored settings JSON before setUpRecyclerView runs,
            // because the adapter takes the unit only in its constructor.
            strMilkUnit = new Gson().fromJson(appPreferences.getUnits(), GeneralSettingModel.class).getMilk_Code();
        }

        if (collectionID != null && !collectionID.equalsIgnoreCase("")) {
            // For an existing collection, the saved date, shift and animals are fetched and shown
            // through setData.
            getIndividualMilkCollectionDetailAPI();
        }

        setTitleWithBAck(getString(R.string.str_individual_milk_collection));
        imgScanner.setVisibility(View.VISIBLE);

        setUpRecyclerView();
        setListeners();
        // The shift list is fetched up front so the shift picker can open at once. If it is still
        // empty when tapped, the tap refetches instead.
        getAllShiftListAPI();
    }

    //region for SetData
    private void setData() {
        if (animalMilkCollectionModel != null) {
            edtDate.setText(AppUtils.dateFormatForField(animalMilkCollectionModel.getCollectionDate()));
            edtShift.setText(animalMilkCollectionModel.getShift());
            txtSelectedShift.setText(animalMilkCollectionModel.getShift());
            crdMilkCollectionScan.setVisibility(View.VISIBLE);
            crdMilkCollectionScan.setVisibility(View.VISIBLE);
            crdMilkCollectionList.setVisibility(View.VISIBLE);
            // From here initialList and currentAnimalList are one object, so adding to or removing
            // from either changes both until one is reassigned.
            currentAnimalList = animalMilkCollectionModel.getAnimals();
            initialList = currentAnimalList;
            adapter.updateAdapter(currentAnimalList);
            checkEmptyList();
            // Keeps the loaded shift's ID so later saves post to the same shift.
            shiftID = animalMilkCollectionModel.getShiftId();
        }
    }
    //endregion

    //region for SetListener
    private void setListeners() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBackConfirmationNeeded) {
                    confirmationDialog();
                } else {
                    finish();
                }
            }
        });

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date picking is allowed only while no collection ID exists. After the first save
                // or a load, the date is fixed.
                if (collectionID == null || collectionID.equalsIgnoreCase("")) {
                    AppUtils.showDatePickerDialogNew(context, edtDate);
                }
            }
        });

        edtShift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectionID == null || collectionID.equalsIgnoreCase("")) {
                    // When the shift list has not arrived yet, this tap only starts a new fetch.
                    // The user must tap again after it completes.
                    if (shiftList.size() > 0) {
                        openSelectionDialog();
                    } else {
                        getAllShiftListAPI();
                    }
                }
            }
        });

        btnScanAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    // A new search or location add while narrowed starts again from the full list.
                    if (currentAnimalList == sortedList) {
                        currentAnimalList = initialList;
                    }
                    // The same input field carries a location name or a tag ID, and the checked
                    // radio button decides which.
                    if (rdBtnLocation.isChecked()) {
                        //api for get the list of items from current location.
                        getAnimalListFromLocation();
                    } else {
                        // Rebinding keeps the full list and the working list as one object, so an
                        // animal appended after a server lookup lands in both.
                        initialList = currentAnimalList;
                        checkSortingBeforeAdding();
                    }
                }
            }
        });

        findViewById(R.id.img_scanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtTagID.setText("");
                // Request code 199 must match the check in onActivityResult, which reads the
                // scanned text from the result.
                startActivityForResult(new Intent(context, ScannerActivity.class), 199);
            }
        });


        rdBtnScanTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each mode reacts only when it becomes checked, so the hint and the visible scan
                // row follow the selected radio button.
                if (isChecked) {
                    edtTagID.setHint(getString(R.string.hint_scan_tag));
                    rlScan.setVisibility(View.VISIBLE);
                }
            }
        });

        rdBtnLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edtTagID.setHint(getString(R.string.hint_scan_enter_location_shed));
                    rlScan.setVisibility(View.VISIBLE);
                }
            }
        });

        edtTagID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the tag field undoes a narrowed search by showing the full list again
                // and refreshing the count.
                if (s.length() == 0) {
                    currentAnimalList = initialList;
                    adapter.updateAdapter(currentAnimalList);
                    checkEmptyList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    //endregion

    //region for checking the is any animal add in list which is scanned. if yes then no need to go API call.
    private void checkSortingBeforeAdding() {
        // A new list is created on each search, so the identity check against sortedList elsewhere
        // only matches the narrowing from the latest search.
        sortedList = new ArrayList<>();
        boolean isExistsInList = false;
        // Matching ignores case and stops at the first hit. For example, with tags "T1" and "t2"
        // in the list, entering "T2" narrows the view to the "t2" row without a network call.
        for (AnimalMilkCollectionModel model : currentAnimalList) {
            if (model.getTagId().equalsIgnoreCase(edtTagID.getText().toString())) {
                isExistsInList = true;
                sortedList.add(model);
                break;
            }
        }
        if (isExistsInList) {
            currentAnimalList = sortedList;
            adapter.updateAdapter(currentAnimalList);
            checkEmptyList();
        } else {
            // The tag is not in the working list, so it is looked up on the server, which may
            // append it.
            getAnimalByTAGId();
        }
    }
    //endregion

    //region for select shift.
    private void openSelectionDialog() {
        // Choosing a shift stores its ID and reveals the scan and list cards. Until a shift is
        // chosen or a collection is loaded, those cards are not shown by this code.
        selectionDialog = new SelectionDialog(context, getString(R.string.title_shift), shiftList, new SelectionDialog.SelectionDialogInterface() {
            @Override
            public void onItemClick(SelectionModel selectionModel) {
                edtShift.setText(selectionModel.getShift());
                txtSelectedShift.setText(selectionModel.getShift());
                shiftID = selectionModel.getShiftId();
                crdMilkCollectionScan.setVisibility(View.VISIBLE);
                crdMilkCollectionList.setVisibility(View.VISIBLE);
                selectionDialog.dismiss();
            }
        });
        selectionDialog.show();
    }
    //endregion

    //region for confirmation dialog (save,cancel)
    private void confirmationDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(R.string.alert_changes_confirmation_message);
        builder.setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The save request's success handler reads this flag and closes the screen after
                // the save.
                isBackClicked = true;
                addIndividualMilkCollectionAPI();
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Cancel leaves without sending, so pending local additions are dropped.
                finish();
            }
        });
        // The dialog cannot be dismissed by tapping outside, so the user must choose save or
        // cancel.
        builder.setCancelable(false);
        builder.show();
    }
    //endregion

    //region for Delete Animal
    private void confirmationDeleteAlert(int position, final AnimalMilkCollectionModel model) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.msg_delete_animal));
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Animals added in this session are only removed from memory. Animals already
                // stored in an existing collection are deleted on the server, and the list is then
                // reloaded from the server unless unsaved additions are pending.
                if (!model.isLocalAdd()) {
                    if(collectionID != null && !collectionID.equalsIgnoreCase("")){
                        deleteAnimalFromIndividualCollectionAPI(model);
                    }else{
                        currentAnimalList.remove(model);
                        initialList.remove(model);
                        adapter.updateAdapter(currentAnimalList);
                        checkEmptyList();
                    }
                } else {
                    currentAnimalList.remove(model);
                    initialList.remove(model);
                    adapter.updateAdapter(currentAnimalList);
                    checkEmptyList();
                }
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    //endregion

    //region for RecyclerViews
    private void setUpRecyclerView() {
        // The adapter starts with the current list object. Later reassignments of
        // currentAnimalList reach it only through updateAdapter calls.
        adapter = new MilkCollectionListAdapter(context, strMilkUnit, currentAnimalList, new MilkCollectionListAdapter.MilkCollectionInterface() {
            @Override
            public void onItemClick(int position, AnimalMilkCollectionModel model) {
                openMilkCollectionDialog(position, model);
            }

            @Override
            public void onCloseClick(int position, AnimalMilkCollectionModel model) {
                confirmationDeleteAlert(position, model);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(AddIndividualMilkCollectionActivity.this));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        // Sets the empty-state text and an initial count label of "(00)".
        checkEmptyList();
    }
    //endregion

    //region for set milk details dialog
    private void openMilkCollectionDialog(int position, AnimalMilkCollectionModel model) {
        // The dialog receives the whole list and a position. Its save posts every animal in
        // the full list, pending local additions included, and clears the unsaved-changes
        // flag.
        addMilkQuantityDialog = new AddMilkQuantityDialog(context, currentAnimalList, position, strMilkUnit, new AddMilkQuantityDialog.AddMilkQuantityDialogInterface() {
            @Override
            public void onSaveClick() {
                // The unsaved-changes flag is cleared before the post, so back navigation no
                // longer prompts even while the request is running.
                isBackConfirmationNeeded = false;
                addMilkQuantityDialog.dismiss();
                addIndividualMilkCollectionAPI();
            }

            @Override
            public void onDeleteClick(int position, AnimalMilkCollectionModel model) {
                addMilkQuantityDialog.dismiss();
                confirmationDeleteAlert(position, model);
            }
        });
        addMilkQuantityDialog.show();
        // The quantity dialog can only be closed through its own actions.
        addMilkQuantityDialog.setCancelable(false);
    }
    //endregion

    //region for Validations
    private boolean isValid() {
        // Checks run in order (date, then shift, then tag or location text), and only the first
        // failure is reported. The shift text is not trimmed, while the date and tag text are.
        if (edtDate.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.err_select_milk_date), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtShift.getText().toString().isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.err_select_shift), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtTagID.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.err_scanner_tag_id), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    //endregion

    //region for Check list empty or not
    private void checkEmptyList() {
        // The count is zero-padded to two digits. For example, 5 animals show as "(05)" and 12 as
        // "(12)".
        if (currentAnimalList.size() == 0) {
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.GONE);
        }
        String animalCount = "";
        if (currentAnimalList.size() < 10) {
            animalCount = "0" + currentAnimalList.size();
        } else {
            animalCount = currentAnimalList.size() + "";
        }

        txtSelectedAnimal.setText(getResources().getString(R.string.str_selected_animal) + " (" + animalCount + ")");
    }
    //endregion

    //region for GetAllSiftsListAPI
    private void getAllShiftListAPI() {
        // Each request in this screen appends the app language as the lang query parameter.
        String url = AppConstant.GET_SHIFT_LIST_API + "?lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null, SelectionModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                // The result replaces the shift list. On error nothing changes, so an empty list
                // makes the next shift tap retry.
                shiftList = (ArrayList<SelectionModel>) (ArrayList<?>) resultObj;
            }

            @Override
            public void onError(String error) {

            }
        });
    }
    //endregion

    //region for Add MilkCollection API
    private void addIndividualMilkCollectionAPI() {
        // The progress bar stays visible until the error handler hides it or the reload started on
        // success finishes.
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // While the view is narrowed to one searched animal, the full list is posted instead.
            // For example, with three animals narrowed to one, all three are sent.
            for (AnimalMilkCollectionModel model : (currentAnimalList == sortedList ? initialList : currentAnimalList)) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("AnimalId", model.getAnimalId());
                jsonObj.put("MilkProduced", model.getMilkProduced());
                jsonObj.put("FAT", model.getFAT());
                jsonObj.put("SNF", model.getSNF());
                jsonObj.put("TS", model.getTS());
                jsonObj.put("Remark", model.getRemark());
                jsonArray.put(jsonObj);
            }
            // The date is converted from its display format into the format the server expects.
            jsonObject.put("CollectionDate", AppUtils.dateFormat(edtDate.getText().toString()));
            jsonObject.put("ShiftId", shiftID);
            jsonObject.put("Collections", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppConstant.ADD_INDIVIDUAL_MULTIPLE_MILK_COLLECTION_DETAIL_API + "?lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(context).postAPI(url, jsonObject, AnimalMilkCollectionModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                // The toast text depends on whether a collection ID existed before this save.
                if (collectionID != null && !collectionID.equalsIgnoreCase("")) {
                    Toast.makeText(context, getString(R.string.success_msg_update_individual_milk), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getString(R.string.success_msg_add_individual_milk), Toast.LENGTH_SHORT).show();
                }
                AnimalMilkCollectionModel model = (AnimalMilkCollectionModel) resultObj;
                // Storing the returned ID locks the date and shift fields and makes the reload
                // fetch this collection. The reload replaces local entries with the server's
                // copies.
                collectionID = model.getCollectionId();
                AppConstant.IS_LOADING = true;
                getIndividualMilkCollectionDetailAPI();
                // When the save came from the back-navigation prompt, the screen closes right
                // after the reload request is started.
                if (isBackClicked) {
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    //endregion

    //region for get animal list from locations.
    private void getAnimalListFromLocation() {
        progressBar.setVisibility(View.VISIBLE);
        // The query asks the server only for female animals at the entered location name.
        String url = AppConstant.GET_ANIMAL_LIST_FROM_LOCATION_API + "?locationname=" + edtTagID.getText().toString() + "&gender=Female&lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null, AnimalMilkCollectionModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                ArrayList<AnimalMilkCollectionModel> list = (ArrayList<AnimalMilkCollectionModel>) (ArrayList<?>) resultObj;
                // Each returned animal is appended unless its tag already exists, compared exactly
                // here. For example, a list holding B plus a result of B and C appends only C and
                // sets the unsaved flag.
                for (AnimalMilkCollectionModel model : list) {
                    boolean isExist = false;
                    for (AnimalMilkCollectionModel ani : currentAnimalList) {
                        if (ani.getTagId().equals(model.getTagId())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        isBackConfirmationNeeded = true;
                        model.setLocalAdd(true);
                        currentAnimalList.add(model);
                    }
                }
                // Rebinds the full list to the grown working list so later restores and saves see
                // the additions.
                initialList = currentAnimalList;
                adapter.updateAdapter(currentAnimalList);
                checkEmptyList();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(String error) {
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(AddIndividualMilkCollectionActivity.this, error, Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    //endregion

    //region for Get Individual Milk Collection Details.
    private void getIndividualMilkCollectionDetailAPI() {
        progressBar.setVisibility(View.VISIBLE);
        // The stored collection ID selects which collection's details are fetched.
        String url = AppConstant.GET_INDIVIDUAL_MILK_COLLECTION_DETAIL_API + "?collectionid=" + collectionID + "&lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(context).getAPI(url, null, AnimalMilkCollectionModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                animalMilkCollectionModel = (AnimalMilkCollectionModel) resultObj;
                // The old list is cleared before setData swaps in the server list. Any list still
                // aliased to it, such as initialList, is emptied as well.
                currentAnimalList.clear();
                setData();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(String error) {
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(AddIndividualMilkCollectionActivity.this, error, Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    //endregion

    //region for Delete Animal From Individual Collection Api.
    private void deleteAnimalFromIndividualCollectionAPI(final AnimalMilkCollectionModel model) {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppConstant.DELETE_ANIMAL_FROM_INDIVIDUAL_MILK_COLLECTION_API + "?lang=" + appPreferences.getAppLanguage();
        JSONObject jsonObject = new JSONObject();
        try {
            // The server deletion identifies the row by collection ID and animal ID.
            jsonObject.put("CollectionId",collectionID);
            jsonObject.put("AnimalId",model.getAnimalId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIManager.getInstance(context).postAPI(url, jsonObject, AnimalMilkCollectionModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                if (isBackConfirmationNeeded) {
                    // Unsaved additions are pending, so the animal is removed in memory only.
                    currentAnimalList.remove(model);
                    initialList.remove(model);
                    adapter.updateAdapter(currentAnimalList);
                    checkEmptyList();
                    progressBar.setVisibility(View.GONE);
                } else {
                    // With no pending local additions, the list is reloaded from the server, which
                    // reflects the deletion.
                    getIndividualMilkCollectionDetailAPI();
                }
            }

            @Override
            public void onError(String error) {
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    //endregion

    //region for Get AnimalByTagId || for scanner and user_scan
    private void getAnimalByTAGId() {
        // The small progress indicator replaces the add button during the tag lookup, so no second
        // lookup can be started from the button meanwhile.
        progress.setVisibility(View.VISIBLE);
        btnScanAdd.setVisibility(View.GONE);
        String url = AppConstant.GET_ANIMAL_DETAIL_API + "?TagId=" + edtTagID.getText().toString() + "&lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(this).getAPI(url, null, AnimalMilkCollectionModel.class, this, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progress.setVisibility(View.GONE);
                btnScanAdd.setVisibility(View.VISIBLE);
                AnimalMilkCollectionModel animalMilkCollectionModel = (AnimalMilkCollectionModel) resultObj;
                if (animalMilkCollectionModel != null) {
                    // The tag lookup only supplies the animal ID, and a second request by that ID
                    // gives the details used for the list. A null result ends the flow silently.
                    getAnimalDetailAPI(animalMilkCollectionModel.getAnimalId());
                }
            }

            @Override
            public void onError(String error) {
                progress.setVisibility(View.GONE);
                btnScanAdd.setVisibility(View.VISIBLE);
                Toast.makeText(AddIndividualMilkCollectionActivity.this, getString(R.string.err_check_tag_id), Toast.LENGTH_SHORT).show();
            }
        });
    }
    //endregion

    //region for get animal details from ID
    private void getAnimalDetailAPI(String animalID) {
        String url = AppConstant.GET_ANIMAL_DETAIL_API + "?AnimalId=" + animalID + "&lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(context).getAPI(url, null, AnimalMilkCollectionModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                AnimalMilkCollectionModel animalModel = (AnimalMilkCollectionModel) resultObj;
                // Gender is compared case-insensitively with the localized "female" string
                // resource. A null result or any other gender shows an error toast instead.
                if (animalModel != null && animalModel.getGender().equalsIgnoreCase(getResources().getString(R.string.str_female))) {
                    boolean isExist = false;
                    for (AnimalMilkCollectionModel model : currentAnimalList) {
                        if (model.getTagId().equals(animalModel.getTagId())) {
                            isExist = true;
                            break;
                        }
                    }
                    // A duplicate tag adds nothing, but the list and count are still refreshed.
                    if (!isExist) {
                        isBackConfirmationNeeded = true;
                        animalModel.setLocalAdd(true);
                        currentAnimalList.add(animalModel);
                    }
                    // Rebinds the full list so a later search restore or save includes the new
                    // animal.
                    initialList = currentAnimalList;
                    adapter.updateAdapter(currentAnimalList);
                    checkEmptyList();
                } else {
                    Toast.makeText(context, getString(R.string.err_check_animal), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                // The spinner is hidden here too, though on the success path it was already hidden
                // after the tag lookup.
                progress.setVisibility(View.GONE);
            }
        });
    }
    //endregion

    //region for onBackPressed and onActivity Result
    @Override
    public void onBackPressed() {
        // The hardware back button follows the same rule as the back icon and prompts only while
        // local additions are unsaved.
        if (isBackConfirmationNeeded) {
            confirmationDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and a non-null "barcode_result" extra are required, so a scan that
        // returns no data is ignored.
        if (requestCode == 199 && data != null && data.getStringExtra("barcode_result") != null) {
            String barcode = data.getStringExtra("barcode_result");
            try {
                if (barcode != null) {
                    edtTagID.setText(barcode);
                    // The scanned text is routed by the checked mode. If neither radio button is
                    // checked, the field is filled but no request is made.
                    if (rdBtnScanTag.isChecked()) {
                        getAnimalByTAGId();
                    } else if (rdBtnLocation.isChecked()) {
                        getAnimalListFromLocation();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                Toast.makeText(context, getResources().getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show();
            }
        }
    }
    //endregion
}
