/*
 * Shows a form for adding, editing or deleting one weight record of an animal, and sends the
 * change to the server. A null WeightModel opens it in add mode, and a non-null one opens it in
 * edit mode with a delete button and prefilled fields. Save validates the fields, closes the
 * dialog and then POSTs a new record or PUTs the existing one. Delete asks for confirmation and
 * POSTs the record id in a list. Each request reports its outcome with a toast, and on success
 * notifies the AddWeightDialogInterface listener.
 */
package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AnimalModel;
import com.tech.dairycattle.model.GeneralSettingModel;
import com.tech.dairycattle.model.WeightModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddWeightDialog extends Dialog {
    /**
     * Used for resources, toasts, preferences and APIManager, and also as the owner of the
     * confirmation AlertDialog.
     */
    Context context;
    TextView txtTitle;
    ImageView imgClose;
    /**
     * Null means add mode. Otherwise it is the record being edited, which supplies the prefilled
     * values and the id sent by update and delete.
     */
    WeightModel weightModel;
    EditText edtWeightDate,edtWeight,edtHeight,edtRemark;
    Button btnSave,btnDelete;
    AnimalModel animalModel;
    ProgressBar progressBar;
    /**
     * Ids put into the "Ids" array of the delete request; the confirmation handler appends the
     * current record id just before calling deleteWeightRecordAPI.
     */
    ArrayList<String> delIds;
    /**
     * Receives onAddedSuccess after a successful add or update, and onDeleteSuccess after a
     * successful delete; it is not called when a request fails.
     */
    AddWeightDialogInterface mListener;
    TextInputLayout txtInputHeight;
    View viewHeight;
    private int mYear, mMonth, mDay;
    AppPreferences appPreferences;

    public interface AddWeightDialogInterface {
        void onAddedSuccess();
        void onDeleteSuccess();
    }

    /**
     * Only stores its arguments: views do not exist until onCreate runs, so every view field stays
     * null until the dialog is shown.
     */
    public AddWeightDialog(Context c, WeightModel model, AnimalModel animalModel, AddWeightDialogInterface mListener) {
        super(c);
        context = c;
        this.weightModel = model;
        this.animalModel = animalModel;
        this.mListener = mListener;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_weight);
        // The transparent window background lets the layout draw its own card, and the window
        // spans the full width with a height that wraps the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // init must follow setContentView, because its findViewById calls search the layout that
        // was just set.
        init();
    }

    private void init() {
        txtTitle = findViewById(R.id.txt_title);
        imgClose = findViewById(R.id.img_close);
        btnSave = findViewById(R.id.btn_save);
        btnDelete = findViewById(R.id.btn_delete);
        edtWeightDate = findViewById(R.id.edt_weight_date);
        edtWeight = findViewById(R.id.edt_weight);
        edtHeight = findViewById(R.id.edt_height);
        edtRemark = findViewById(R.id.edt_remark);
        progressBar = findViewById(R.id.pb);
        viewHeight = findViewById(R.id.view_height);
        txtInputHeight = findViewById(R.id.txt_input_height);
        delIds = new ArrayList<>();
        appPreferences = new AppPreferences(context);
        mapSettings();
        // The mode is chosen once, when the dialog is created; it sets the title and delete
        // button, and fills the fields only when editing.
        if (weightModel == null) {
            txtTitle.setText(context.getResources().getString(R.string.title_add_weight));
            btnDelete.setVisibility(View.GONE);
        } else {
            txtTitle.setText(context.getResources().getString(R.string.title_edit_weight));
            btnDelete.setVisibility(View.VISIBLE);
            setData();
        }
        setListeners();
    }

    private void mapSettings() {
        // The units are stored as a JSON string. When none are stored the hints keep their layout
        // defaults; otherwise the unit code is appended, e.g. a Weight_Code of "kg" gives the
        // weight hint followed by "(kg)".
        if (appPreferences.getUnits() != null) {
            GeneralSettingModel model = new Gson().fromJson(appPreferences.getUnits(), GeneralSettingModel.class);
            edtWeight.setHint(context.getResources().getString(R.string.hint_birth_weight) + "(" + model.getWeight_Code() + ")");
            edtHeight.setHint(context.getResources().getString(R.string.hint_height) + "(" + model.getHeight_Code() + ")");
        }
    }

    private void setListeners() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If validation fails, a toast shows and the dialog stays open. If it passes, the
                // dialog closes first, and the request's progress and result arrive later through
                // the API callbacks.
                if (isValid()) {
                    AddWeightDialog.this.dismiss();
                    if (weightModel == null) {
                        addWeightAPI();
                    } else {
                        updateWeightAPI();
                    }
                }
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog();
            }
        });
        edtWeightDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppUtils writes the picked date into edtWeightDate; on save that text goes
                // through AppUtils.dateFormatForAPI.
                AppUtils.showDatePickerDialogNew(context, edtWeightDate);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddWeightDialog.this.dismiss();
            }
        });
    }

    /**
     * The checks run in order and return at the first failure, so at most one toast shows. The
     * date text is not trimmed, while the weight is, so a weight of only spaces counts as empty.
     * Height and remark are optional.
     */
    private boolean isValid() {
        if (edtWeightDate.getText().toString().isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.err_vaccine_date), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtWeight.getText().toString().trim().isEmpty()) {
            Toast.makeText(context,context.getResources().getString(R.string.err_weight),Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void setData() {
        // The stored date is passed through AppUtils.dateFormatForField before display, while
        // weight, height and remarks are set as they are.
        edtWeightDate.setText(AppUtils.dateFormatForField(weightModel.getWeightDate()));
        edtWeight.setText(weightModel.getWeightInKg());
        edtHeight.setText(weightModel.getHeightInInch());
        edtRemark.setText(weightModel.getRemarks());
    }

    private void confirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.msg_delete_weight));
        // Yes closes both this form and the confirmation, then starts the delete request.
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddWeightDialog.this.dismiss();
                dialog.dismiss();
                delIds.add(weightModel.getWeightRecordId());
                deleteWeightRecordAPI();
            }
        });
        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so only Yes or No closes the confirmation; back or an outside tap does
        // not.
        builder.setCancelable(false);
        builder.show();
    }

    private void addWeightAPI() {
        // Add and update use the same endpoint and differ only in HTTP verb and record id; the
        // lang query parameter comes from the stored app language.
        String url = AppConstant.GET_WEIGHT_LIST_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);
        JSONObject js = new JSONObject();
        try {
            // A new record is sent with id 0, where updateWeightAPI sends the existing record's
            // id; otherwise both bodies carry the same six keys.
            js.put("weightRecordId", 0);
            js.put("weightDate", AppUtils.dateFormatForAPI(edtWeightDate.getText().toString()));
            js.put("animalId", animalModel.getAnimalId());
            // Weight and height go out as the raw field strings, not numbers, so an empty height
            // is sent as "".
            js.put("weightInKg", edtWeight.getText().toString());
            js.put("heightInInch",edtHeight.getText().toString());
            js.put("remarks", edtRemark.getText().toString());

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        APIManager.getInstance(context).postAPI(url, js, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                // Unlike update and delete, a successful add leaves AppConstant.IS_LOADING
                // unchanged before notifying the listener.
                mListener.onAddedSuccess();
            }

            @Override
            public void onError(String msg) {
                progressBar.setVisibility(View.GONE);
                // A null or empty error message shows nothing; the progress bar is hidden in
                // either case.
                if (msg != null && !msg.equalsIgnoreCase("")) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void updateWeightAPI() {
        String url = AppConstant.GET_WEIGHT_LIST_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);
        JSONObject js = new JSONObject();
        try {
            js.put("weightRecordId", weightModel.getWeightRecordId());
            js.put("weightDate", AppUtils.dateFormatForAPI(edtWeightDate.getText().toString()));
            js.put("animalId", animalModel.getAnimalId());
            js.put("weightInKg", edtWeight.getText().toString());
            js.put("heightInInch", edtHeight.getText().toString());
            js.put("remarks", edtRemark.getText().toString());

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        APIManager.getInstance(context).putAPI(url, js, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                // Sets the shared static flag AppConstant.IS_LOADING before notifying the
                // listener, so any code that reads it sees the new value.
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

    private void deleteWeightRecordAPI() {
        String url = AppConstant.DELETE_WEIGHTS_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);
        // The id list becomes a JSON array inside an object, e.g. ids ["12"] give the body
        // {"Ids":["12"]}, which is POSTed to the delete endpoint.
        JSONArray js = new JSONArray(delIds);
        JSONObject obj = new JSONObject();
        try {
            obj.put("Ids", js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIManager.getInstance(context).postAPI(url, obj, null, context, new APIManager.APIManagerInterface() {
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
}
