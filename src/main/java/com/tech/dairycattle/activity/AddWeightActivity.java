/*
 * Records a weight, with optional height and remark, for one animal found by its tag id. The tag
 * is typed in, or scanned through ScannerActivity with request code 199. Both paths end in
 * getAnimalByTAGId, which stores animalID and the looked-up tag in animalTagID and shows the
 * ll_main form. Submit requires a looked-up animal whose tag still matches the field. It then runs
 * isValid, and addWeightApi posts the record and closes the screen.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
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

import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AnimalModel;
import com.tech.dairycattle.model.GeneralSettingModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;
import com.tech.dairycattle.utils.CommonAPIUtil;
import com.tech.dairycattle.utils.CustomProgressDialog;
import com.tech.dairycattle.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWeightActivity extends BaseActivity {

    private EditText edtTagID,edtDate,edtWeightKg,edtHeight,edtRemark;
    private ImageView imgTagScanner;
    private TextView txtLblTagId;
    private Context context;
    private Button btnSubmit;
    SessionManager sessionManager;
    CustomProgressDialog loader;
    AppPreferences appPreferences;
    GeneralSettingModel generalSettingModel;
    ProgressBar progress;
    RelativeLayout rlTagScanner;
    /**
     * Id of the last animal the server found for a tag. It is cleared on lookup errors and before
     * each scanned lookup, and while it is empty submitting is blocked.
     */
    String animalID = "";
    /**
     * Tag text exactly as it was sent in the last successful lookup. Submit compares it with the
     * current field.
     */
    String animalTagID = "";
    LinearLayout ll_main;
    AnimalModel animalModel;
    Button btnAddScanid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_weight);
        init();
    }

    private void init() {
        context = this;

        btnSubmit = findViewById(R.id.btn_submit);
        txtLblTagId = findViewById(R.id.txt_lbl_tag_id);
        edtTagID = findViewById(R.id.edt_taG_id);
        imgTagScanner = findViewById(R.id.img_tag_scanner);
        edtDate = findViewById(R.id.edt_date);
        edtWeightKg = findViewById(R.id.edt_weight);
        edtHeight = findViewById(R.id.edt_height);
        edtRemark = findViewById(R.id.edt_remark);
        progress = findViewById(R.id.progress_bar);
        rlTagScanner = findViewById(R.id.rl_tag_scanner);
        btnAddScanid = findViewById(R.id.btn_add_scanid);
        ll_main = findViewById(R.id.ll_main);

        sessionManager = new SessionManager(context);
        loader = new CustomProgressDialog(context);
        appPreferences = new AppPreferences(context);
        mapSettings();

        setTitleWithBAck(context.getResources().getString(R.string.title_add_weight));
        setOnClick();
    }

    /**
     * Parses the stored units JSON into generalSettingModel, and only when a value is stored.
     */
    private void mapSettings() {

        if (appPreferences.getUnits() != null) {
            generalSettingModel = new Gson().fromJson(appPreferences.getUnits(), GeneralSettingModel.class);
        }
    }

    private void setOnClick() {

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showDatePickerDialogNew(context, edtDate);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (edtTagID.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context,context.getResources().getString(R.string.err_scanner_tag_id),Toast.LENGTH_SHORT).show();
                    return;
                }

                // Blocks submit unless a lookup has succeeded and the tag field still equals that
                // looked-up tag. For example, after looking up "A100", editing the field to "A101"
                // fails here until a new lookup runs. The comparison is exact, so a trailing space
                // also fails.
                if(animalID == null || animalID.equalsIgnoreCase("")
                        || !edtTagID.getText().toString().equals(animalTagID)){
                    Toast.makeText(context, getResources().getString(R.string.err_no_tag_id), Toast.LENGTH_SHORT).show();
                    return;
                }

                if(isValid()){
                    addWeightApi();
                }
            }
        });

        // Looks up the typed tag. A blank field is rejected before any request is made.
        btnAddScanid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtTagID.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context,context.getResources().getString(R.string.err_scanner_tag_id),Toast.LENGTH_SHORT).show();
                    return;
                }

                getAnimalByTAGId();
            }
        });

        rlTagScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ScannerActivity.class);
                // 199 is the request code that onActivityResult matches to read the scanned tag.
                startActivityForResult(intent,199);
            }
        });
    }

    private void callAnimalByTagAPI(){
        CommonAPIUtil.getInstance(context).getAnimalByTAGId(progress, edtTagID, context, new CommonAPIUtil.CommonAPIUtilInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                AnimalModel animalModel = (AnimalModel) resultObj;
                if (animalModel != null) {
                    animalID = animalModel.getAnimalId();
                }
            }

            @Override
            public void onError(String error) {
                animalID = "";
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs after the tag checks. Only the date and weight are required, so height and remark may
     * be sent as empty strings.
     */
    private boolean isValid(){

        // The date field is filled by the picker and is not trimmed before this check.
        if(edtDate.getText().toString().isEmpty()){
            Toast.makeText(context, context.getResources().getString(R.string.err_vaccine_date), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (edtWeightKg.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.err_weight), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void getAnimalByTAGId() {
        progress.setVisibility(View.VISIBLE);
        // The tag text is captured when the request starts, so animalTagID records the tag
        // actually looked up even if the field changes while the request runs. The text goes into
        // the URL untrimmed.
        final String tagId = edtTagID.getText().toString();
        String url = AppConstant.GET_ANIMAL_DETAIL_API +"?TagId="+tagId+"&lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getAPI(url, null, AnimalModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progress.setVisibility(View.GONE);
                AnimalModel model = (AnimalModel) resultObj;
                // A null model leaves animalID, animalTagID and the form as they were, and only
                // the progress bar is hidden.
                if (model != null) {
                    animalID = model.getAnimalId();
                    animalTagID = tagId;
                    ll_main.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                // A failed lookup clears the id and hides the form, so submit is blocked until
                // another lookup succeeds.
                animalID = "";
                ll_main.setVisibility(View.GONE);
               progress.setVisibility(View.GONE);
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts a new weight record with weightRecordId 0. The date from the picker is reformatted by
     * AppUtils.dateFormatForAPI, and weight, height and remark are sent as the raw field strings.
     */
    private void addWeightApi(){
        String url = AppConstant.GET_WEIGHT_LIST_API + "?lang=" + appPreferences.getAppLanguage();
        progress.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("weightRecordId", 0);
            jsonObject.put("weightDate",AppUtils.dateFormatForAPI(edtDate.getText().toString()));
            jsonObject.put("animalId", animalID);
            jsonObject.put("weightInKg", edtWeightKg.getText().toString());
            jsonObject.put("heightInInch", edtHeight.getText().toString());
            jsonObject.put("remarks", edtRemark.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postAPI(url, jsonObject, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progress.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                // Closes only after the server confirms. On error the form stays filled so the
                // user can retry.
                finish();
            }

            @Override
            public void onError(String error) {
                progress.setVisibility(View.GONE);
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Responds only to scanner results that carry data. A cancelled scan with no intent, or a
        // result without the "barcode_result" extra, changes nothing.
        if (requestCode == 199 && data != null) {
            String scannerresult = data.getStringExtra("barcode_result");
            if (scannerresult != null) {
                try {
                    String BarcodeReault = "";
                    BarcodeReault = scannerresult;
                    if (BarcodeReault != null) {
                        // The old id is cleared before the new tag is written and looked up, so
                        // submit stays blocked until the new lookup finishes.
                        animalID = "";
                        edtTagID.setText(BarcodeReault);
                        getAnimalByTAGId();
                    }else{
                        Toast.makeText(context,getResources().getString(R.string.err_invalid_barcode),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context,getResources().getString(R.string.err_invalid_barcode),Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

}
