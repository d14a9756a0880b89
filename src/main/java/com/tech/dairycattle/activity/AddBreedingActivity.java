/*
 * Looks up a dairy animal by tag id, typed or scanned, and manages that animal's breeding records.
 * Control runs as a chain of network callbacks: getAnimalByTAGId stores animalID,
 * getAnimalDetailAPI loads animalModel, and only a female then reaches getBreedingListAPI, which
 * fills the list and ends in setData for the pregnancy due row. The callbacks share animalID,
 * animalModel, mList and breedingStringList, so each step relies on the one before it having run.
 * Adding, editing or deleting a record through the dialogs re-enters this chain so the screen
 * shows fresh server data.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.SequenceAdapter;
import com.tech.dairycattle.dialog.AddBreedingDialog;
import com.tech.dairycattle.dialog.InfoFieldDialog;
import com.tech.dairycattle.model.AnimalModel;
import com.tech.dairycattle.model.BreedModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;

import java.util.ArrayList;

public class AddBreedingActivity extends BaseActivity {
    RecyclerView mRecyclerViewBreeding;
    EditText edtTagId;
    Button btnAddScanid, btnAddBreeding;
    RelativeLayout rlScanner, rlToggleImgBreeding, rlHideBreedingDetail;
    /**
     * Breeding records from the last list response. A row position in the adapter is used directly
     * as an index into this list.
     */
    private ArrayList<BreedModel> mList;
    SequenceAdapter mSequenceBreedingAdapter;
    /**
     * Labels shown in the recycler view, built in the same order as mList so row i stands for
     * mList.get(i).
     */
    ArrayList<String> breedingStringList;
    /**
     * Empty until a tag lookup succeeds; the detail, list and refresh calls all put it in their
     * query.
     */
    private String animalID = "";
    Context context;
    AppPreferences appPreferences;
    ProgressBar progress;
    /**
     * Copied from the loaded animal in setData for female animals.
     */
    boolean isPregnant = false;
    TextView txtSeeAllBreeding, txtLabelBreedingRecord, txtNoBreedingRecord, txtDueDate, txtDueCalculatedPeriod, txtOverdue;
    ImageView imgBreeding;
    /**
     * Starts false; each tap of the toggle flips it and sets the detail panel's visibility.
     */
    boolean isBreedingHidden;
    CardView cvBreeding;
    AddBreedingDialog addBreedingDialog;
    LinearLayout llOverdue;
    /**
     * Set only by getAnimalDetailAPI; handed to the add dialog and read by setData.
     */
    AnimalModel animalModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_breeding);
        // Runs after setContentView, because the findViewById calls in init need the inflated
        // layout.
        init();
    }

    private void init() {
        context = this;
        rlScanner = findViewById(R.id.rl_scanner);
        btnAddScanid = findViewById(R.id.btn_add_scanid);
        txtLabelBreedingRecord = findViewById(R.id.txt_label_breeding_record);
        rlToggleImgBreeding = findViewById(R.id.rl_toggle_img_breeding);
        imgBreeding = findViewById(R.id.img_breeding);
        btnAddBreeding = findViewById(R.id.btn_add_breeding);
        txtNoBreedingRecord = findViewById(R.id.txt_no_breeding_record);
        mRecyclerViewBreeding = findViewById(R.id.recycler_view_breeding);
        edtTagId = findViewById(R.id.edt_tag_id);
        progress = findViewById(R.id.progress);
        txtSeeAllBreeding = findViewById(R.id.txt_see_all_breeding);
        rlHideBreedingDetail = findViewById(R.id.rl_hide_breeding_detail);
        cvBreeding = findViewById(R.id.cv_breeding);
        txtDueDate = findViewById(R.id.txt_due_date);
        txtDueCalculatedPeriod = findViewById(R.id.txt_due_date_less);
        txtOverdue = findViewById(R.id.txt_overdue);
        llOverdue = findViewById(R.id.ll_overdue);

        // The lists are created before setBreedingAdapter so the adapter is built on a non-null
        // list that later calls clear and refill.
        mList = new ArrayList<>();
        breedingStringList = new ArrayList<>();
        appPreferences = new AppPreferences(context);

        setTitleWithBAck(context.getResources().getString(R.string.title_add_breeding));
        setListeners();
        setBreedingAdapter();
    }

    private void setListeners() {
        btnAddScanid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only tag shows an error toast and makes no request.
                if(edtTagId.getText().toString().trim().isEmpty()){
                    Toast.makeText(context, context.getResources().getString(R.string.err_scanner_tag_id), Toast.LENGTH_SHORT).show();
                }else {
                    getAnimalByTAGId();
                }
            }
        });

        rlScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentQrCode = new Intent(context, ScannerActivity.class);
                // Request code 199 is the value onActivityResult checks to pick up the scanned
                // code.
                startActivityForResult(intentQrCode, 199);
            }
        });
        txtSeeAllBreeding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Rebuilds labels for every record, not just the first three. With 5 records the
                // labels come out as the 5th down to the 1st ordinal.
                breedingStringList.clear();
                for (int i = 0; i < mList.size(); i++) {
                    breedingStringList.add(AppUtils.ordinalNo(mList.size() - i, " " + getResources().getString(R.string.lbl_breeding)));
                }
                mSequenceBreedingAdapter.updateAdapter(breedingStringList, 0);
                txtSeeAllBreeding.setVisibility(View.GONE);
            }
        });

        btnAddBreeding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A position of -1 opens the dialog with no existing BreedModel, so it acts as a
                // new entry.
                openAddBreedingDialog(-1);
            }
        });

        rlToggleImgBreeding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap sets the flag to true, shows the detail panel and rotates the
                // arrow to 360; the next tap hides the panel and rotates it to 180.
                if(isBreedingHidden) {
                    isBreedingHidden = false;
                    imgBreeding.setRotation(180);
                    rlHideBreedingDetail.setVisibility(View.GONE);
                } else {
                    isBreedingHidden = true;
                    imgBreeding.setRotation(360);
                    rlHideBreedingDetail.setVisibility(View.VISIBLE);
                }
            }
        });

        txtLabelBreedingRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInfoDialog(getResources().getString(R.string.info_breeding));
            }
        });
    }

    private void setBreedingAdapter() {
        // Both callbacks pass the row position, which matches the mList index because the labels
        // are built in mList order.
        mSequenceBreedingAdapter = new SequenceAdapter(context, breedingStringList, 0, new SequenceAdapter.SequenceAdapterInterface() {
            @Override
            public void onItemClick(int pos) {
                openAddBreedingDialog(pos);
            }

            @Override
            public void onDeleteClick(int pos) {
                confirmationDialog(pos);
            }
        });
        mRecyclerViewBreeding.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerViewBreeding.setAdapter(mSequenceBreedingAdapter);
    }

    /**
     * The position is final so the dialog's button listener can capture it.
     */
    private void confirmationDialog(final int pos){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.msg_delete_breeding));
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                deleteBreedingAPI(pos);
            }
        });
        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // The dialog cannot be cancelled, so it closes only through Yes, which deletes, or No.
        builder.setCancelable(false);
        builder.show();
    }

    private void openAddBreedingDialog(int pos) {
        BreedModel breedModel = null;
        // A position of 0 or more edits the existing record at that index in mList.
        if(pos > -1)
            breedModel = mList.get(pos);
        addBreedingDialog = new AddBreedingDialog(context, breedModel, animalModel, new AddBreedingDialog.AddBreedingDialogInterface() {
            @Override
            public void onAddedSuccess() {
                // After a record is added, the whole chain from the animal detail runs again, so
                // the pregnancy fields are reloaded along with the list. After a delete from the
                // dialog, only the list is fetched again, and that fetch still ends in setData.
                getAnimalDetailAPI();
            }

            @Override
            public void onDeleteSuccess() {
                getBreedingListAPI();
            }
        });
        addBreedingDialog.show();
    }

    private void openInfoDialog(String value) {
        InfoFieldDialog infoFieldDialog = new InfoFieldDialog(context, value);
        infoFieldDialog.show();
    }

    /**
     * Fills the pregnancy due row from animalModel. It is called only at the end of a successful
     * breeding list load.
     */
    private void setData() {
        if (animalModel != null) {
            cvBreeding.setVisibility(View.VISIBLE);
        }else{
            cvBreeding.setVisibility(View.GONE);
        }
        // Gender is matched, ignoring case, against the localized female string. Any other value
        // hides the due row.
        if (animalModel.getGender().equalsIgnoreCase(getString(R.string.str_female))) {
            isPregnant = animalModel.getIsPregnant();
            // The due row is shown only when a due date exists and the animal is flagged pregnant.
            if (animalModel.getPregnantDueDate() != null && animalModel.getIsPregnant()) {
                llOverdue.setVisibility(View.VISIBLE);
                txtDueDate.setText(getResources().getString(R.string.lbl_due_date) + " " + AppUtils.dateFormatForField(animalModel.getPregnantDueDate()));
                // When compareDates returns true, the period text is hidden; otherwise it shows
                // the text from monthsBetweenDates.
                if (AppUtils.compareDates(animalModel)) {
                    txtDueCalculatedPeriod.setVisibility(View.GONE);
                } else {
                    txtDueCalculatedPeriod.setVisibility(View.VISIBLE);
                    txtDueCalculatedPeriod.setText(AppUtils.monthsBetweenDates(context, animalModel));
                }
                if (animalModel.getIsOverdue()) {
                    txtOverdue.setVisibility(View.VISIBLE);
                } else {
                    txtOverdue.setVisibility(View.GONE);
                }
            } else {
                llOverdue.setVisibility(View.GONE);
            }
        } else {
            llOverdue.setVisibility(View.GONE);
        }
    }

    private void getAnimalByTAGId() {
        progress.setVisibility(View.VISIBLE);
        // The query is built from the raw field text plus the saved app language. It uses the same
        // endpoint as the detail call, but with a TagId parameter.
        String param = AppConstant.GET_ANIMAL_DETAIL_API + "?TagId=" + edtTagId.getText().toString() + "&lang=" + (new AppPreferences(context)).getAppLanguage();
        APIManager.getInstance(context).getAPI(param, null, AnimalModel.class, context, new APIManager.APIManagerInterface() {

            @Override
            public void onSuccess(Object resultObj, String msg) {
                progress.setVisibility(View.GONE);
                AnimalModel animalModel = (AnimalModel) resultObj;
                if (animalModel != null) {
                    // Only the id is kept from this response; the full model is loaded again by
                    // AnimalId in the next call.
                    animalID = animalModel.getAnimalId();
                    getAnimalDetailAPI();

                } else {
                    // A null result hides the breeding card and due row without showing a message.
                    cvBreeding.setVisibility(View.GONE);
                    llOverdue.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg) {
                progress.setVisibility(View.GONE);
                // Clearing the id keeps later refresh calls from querying an animal that is no
                // longer on screen.
                animalID = "";
                cvBreeding.setVisibility(View.GONE);
                llOverdue.setVisibility(View.GONE);
                // A toast appears only for a non-null, non-empty error message.
                if (msg != null && !msg.equalsIgnoreCase("")) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getAnimalDetailAPI() {
        // Queries by the stored animalID, so it also serves as the refresh entry point after an
        // add or delete.
        String param = AppConstant.GET_ANIMAL_DETAIL_API + "?AnimalId=" + animalID + "&lang=" + (new AppPreferences(context)).getAppLanguage();
        APIManager.getInstance(context).getAPI(param, null, AnimalModel.class, context, new APIManager.APIManagerInterface() {

            @Override
            public void onSuccess(Object resultObj, String msg) {
                animalModel = (AnimalModel) resultObj;
                // Only females get a breeding list. Otherwise an alert is shown and the card and
                // due row are hidden.
                if (animalModel != null && animalModel.getGender().equalsIgnoreCase(getResources().getString(R.string.str_female))) {
                    getBreedingListAPI();
                } else {
                    cvBreeding.setVisibility(View.GONE);
                    llOverdue.setVisibility(View.GONE);
                    AppUtils.showAlertMessage(context, getString(R.string.err_female_tag_id));
                }
            }

            @Override
            public void onError(String msg) {
                progress.setVisibility(View.GONE);
            }
        });
    }

    private void getBreedingListAPI() {
        // Unlike the other requests, this one sends no language parameter.
        String param = AppConstant.GET_BREEDING_LIST_API + "?AnimalId=" + animalID;
        APIManager.getInstance(context).getJSONArrayAPI(param, null, BreedModel.class, context, new APIManager.APIManagerInterface() {

            @Override
            public void onSuccess(Object resultObj, String msg) {
                mList.clear();
                breedingStringList.clear();
                // The response list replaces mList, so the clear on the line above only empties
                // the previous list object.
                mList = (ArrayList<BreedModel>) resultObj;
                if (mList.size() > 0) {
                    cvBreeding.setVisibility(View.VISIBLE);
                    mRecyclerViewBreeding.setVisibility(View.VISIBLE);
                    txtNoBreedingRecord.setVisibility(View.GONE);
                    // With more than three records, only the first three rows get labels and the
                    // "see all" link appears. For example, 5 records give the 5th, 4th and 3rd
                    // ordinals until the link is tapped.
                    if (mList.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            breedingStringList.add(AppUtils.ordinalNo(mList.size() - i, " " + getResources().getString(R.string.lbl_breeding)));
                        }
                        txtSeeAllBreeding.setVisibility(View.VISIBLE);
                    } else {
                        for (int i = 0; i < mList.size(); i++) {
                            breedingStringList.add(AppUtils.ordinalNo(mList.size() - i, " " + getResources().getString(R.string.lbl_breeding)));
                        }
                        txtSeeAllBreeding.setVisibility(View.GONE);
                    }
                } else {
                    mRecyclerViewBreeding.setVisibility(View.GONE);
                    txtSeeAllBreeding.setVisibility(View.GONE);
                    txtNoBreedingRecord.setVisibility(View.VISIBLE);
                }
                // The adapter is updated in both branches, so an empty response also clears any
                // rows left from a previous animal.
                mSequenceBreedingAdapter.updateAdapter(breedingStringList, 0);
                setData();
            }

            @Override
            public void onError(String msg) {
                // On failure, the card's visibility and setData are left as they were; only the
                // list is swapped for the no-records text.
                txtNoBreedingRecord.setVisibility(View.VISIBLE);
                mRecyclerViewBreeding.setVisibility(View.GONE);
            }
        });
    }

    private void deleteBreedingAPI(int pos) {
        // The delete uses the same endpoint constant as the list call, but with a BreedingId
        // parameter; pos must still index the current mList.
        String param = AppConstant.GET_BREEDING_LIST_API + "?BreedingId=" + mList.get(pos).getBreedingId() + "&lang=" + (new AppPreferences(context)).getAppLanguage();
        APIManager.getInstance(context).deleteAPI(param, null, null, context, new APIManager.APIManagerInterface() {

            @Override
            public void onSuccess(Object resultObj, String msg) {
                // After a delete, the detail call runs again, which reloads the list and the due
                // row.
                getAnimalDetailAPI();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the scanner launched with request code 199 are handled.
        if (requestCode == 199) {
            if (data != null && data.getStringExtra("barcode_result") != null) {
                String temp = data.getStringExtra("barcode_result");
                try {
                    String content = temp;
                    if (content != null) {
                        // The previous animal id is cleared before a new tag lookup starts.
                        animalID = "";
                        edtTagId.setText(content);
                        getAnimalByTAGId();
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception while handling the scanned text shows the same invalid-barcode
                    // toast as a null result.
                    Toast.makeText(context, getResources().getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
