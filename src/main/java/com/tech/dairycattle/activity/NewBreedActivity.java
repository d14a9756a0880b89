/*
 * Adds, edits or deletes one breed record tied to an animal type. init reads an optional
 * breed_model JSON extra. When that extra parses to an object, the screen edits it, prefills the
 * fields and shows Delete; otherwise it adds a new breed. checkIfListPresent then loads the
 * allowed animal types from preferences and either lets the user pick one from a dialog or locks
 * in the only entry. Save posts a new breed or puts the changed one, Delete asks for confirmation
 * before a delete request, and each success sets AppConstant.IS_LOADING and closes the screen.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import com.google.gson.reflect.TypeToken;
import com.tech.dairycattle.R;
import com.tech.dairycattle.dialog.AnimalTypeDialog;
import com.tech.dairycattle.model.AnimalTypeModel;
import com.tech.dairycattle.model.BreedModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBreedActivity extends BaseActivity {

    private EditText edtBreed, edtAnimalType;
    private Button btnSave, btnDelete;
    private TextView txtNote;
    private Context context;
    BreedModel breedModel;
    private ProgressBar progressBar;
    /**
     * Id of the chosen animal type, kept as a string and sent as is. It starts empty and is set by
     * setData, by a dialog pick, or by the single allowed type.
     */
    private String animalTypeId = "";
    private AnimalTypeDialog dialogAnimalType;
    /**
     * Allowed animal types read from preferences and handed to the picker dialog; it can end up
     * null, and then the field keeps its layout state.
     */
    private ArrayList<AnimalTypeModel> list;
    ImageView img_animal_type_arrow;
    TextInputLayout txt_input_animal_type;
    LinearLayout ll_animal_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_breed);
        init();
    }

    private void init() {
        context = NewBreedActivity.this;
        edtAnimalType = findViewById(R.id.edt_animal_type);
        edtBreed = findViewById(R.id.edt_breed);
        btnSave = findViewById(R.id.btn_save);
        btnDelete = findViewById(R.id.btn_delete);
        txtNote = findViewById(R.id.txt_note);
        progressBar = findViewById(R.id.progress_bar);
        img_animal_type_arrow = findViewById(R.id.img_animal_type_arrow);
        txt_input_animal_type = findViewById(R.id.txt_input_animal_type);
        ll_animal_type = findViewById(R.id.ll_animal_type);
        txtNote.setText(spannable(getResources().getString(R.string.add_breed_note)));
        // The extra decides the mode: no extra gives null and an add screen, while a present one
        // gives the breed being edited.
        breedModel = new Gson().fromJson(getIntent().getStringExtra("breed_model"), BreedModel.class);
        list = new ArrayList<>();
        if (breedModel != null) {
            setTitleWithBAck(getString(R.string.title_edit_breed));
            setData();
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            setTitleWithBAck(getString(R.string.title_add_breed));
            btnDelete.setVisibility(View.GONE);
        }
        // Runs after setData, so in edit mode with a single allowed type, that type replaces the
        // one loaded from the breed.
        checkIfListPresent();
        setListeners();
    }



    private void setListeners() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    // The mode set in init picks POST for a new breed and PUT for an existing one.
                    if (breedModel != null) {
                        updateBreedAPI();
                    } else {
                        addBreedAPI();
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
        edtAnimalType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnimalTypeDialog();
            }
        });
    }

    /**
     * Checks the visible animal type text rather than animalTypeId. Only the breed name is trimmed
     * before its empty check; the type text is not.
     */
    private boolean isValid() {
        if (edtAnimalType.getText().toString().isEmpty()) {
            Toast.makeText(context, R.string.err_select_animal_type, Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtBreed.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, R.string.err_breed_name, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void openAnimalTypeDialog() {
        // A fresh dialog is built on every tap. A pick writes both the visible name and the id, so
        // the two stay in step.
        dialogAnimalType = new AnimalTypeDialog(context, list, new AnimalTypeDialog.AnimalDialogInterface() {
            @Override
            public void itemClicked(AnimalTypeModel animalTypeModel) {
                edtAnimalType.setText(animalTypeModel.getAnimalType());
                animalTypeId = String.valueOf(animalTypeModel.getAnimalTypeId());
            }
        });
        dialogAnimalType.setCancelable(true);
        dialogAnimalType.show();
    }

    private void setData() {
        animalTypeId = String.valueOf(breedModel.getAnimalTypeId());
        edtAnimalType.setText(breedModel.getAnimalType());
        edtBreed.setText(breedModel.getBreedType());
    }

    /**
     * Only Yes sends the delete request; the dialog can't be dismissed by back or an outside tap,
     * so the user must choose.
     */
    private void confirmationDialog(){

        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage(context.getString(R.string.msg_delete_breed));
        builder1.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                deleteBreedAPI();
            }
        });
        builder1.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder1.setCancelable(false);
        builder1.show();
    }
    /**
     * Styles the whole note as normal weight, 14 dp text in dark red (191, 3, 3). Each span covers
     * the full string from 0 to its length.
     */
    public SpannableString spannable(String title) {
        SpannableString spannableString = new SpannableString(title);
        StyleSpan boldSpan = new StyleSpan(Typeface.NORMAL);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(boldSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(sizeSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.rgb(191, 3, 3)), 0, spannableString.length(), 0);
        return spannableString;
    }

    /**
     * With more than one allowed type, the field is enabled and the arrow shown so the dialog can
     * open. With one type, it is filled in and the field is locked on a grey background. An empty
     * list also locks the field but fills nothing, leaving animalTypeId unchanged; a null list
     * changes nothing.
     */
    private void checkIfListPresent() {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a list of
        // AnimalTypeModel rather than plain maps.
        Type userType = new TypeToken<ArrayList<AnimalTypeModel>>() {
        }.getType();
        ArrayList<AnimalTypeModel> list = new Gson().fromJson(new AppPreferences(context).getAllowedAnimalTypeList(), userType);
        this.list = list;
        if (this.list != null) {
            if (this.list.size() > 1) {
                edtAnimalType.setEnabled(true);
                img_animal_type_arrow.setVisibility(View.VISIBLE);
                txt_input_animal_type.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            } else {
                for (AnimalTypeModel animalTypeModel : this.list) {
                    edtAnimalType.setText(animalTypeModel.getAnimalType());
                    animalTypeId = String.valueOf(animalTypeModel.getAnimalTypeId());
                }
                edtAnimalType.setEnabled(false);
                img_animal_type_arrow.setVisibility(View.GONE);
                txt_input_animal_type.setBackgroundColor(getResources().getColor(R.color.colorGrayViewLine));
            }
        }
    }
    private void addBreedAPI() {
        String URL_ADD_BREED = AppConstant.ADD_BREED_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            // A breedId of 0 marks a new record; the breed name is sent untrimmed and the animal
            // type id as a string.
            jsonObject.put("breedId", 0);
            jsonObject.put("animalTypeId", animalTypeId);
            jsonObject.put("breedType", edtBreed.getText().toString());
            // With org.json, putting null removes the key, so this body carries no animalType
            // field.
            jsonObject.put("animalType", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postAPI(URL_ADD_BREED, jsonObject, BreedModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBar.setVisibility(View.GONE);
                // The shared static flag is set on every successful add, update or delete before
                // the screen closes. Prefixing msg with "" makes a null message show as the text
                // null.
                AppConstant.IS_LOADING = true;
                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String errorMessage) {
                progressBar.setVisibility(View.GONE);
                // Only a non-empty error message is shown; otherwise the bar just hides and the
                // screen stays open for another try.
                if (errorMessage != null && !errorMessage.equalsIgnoreCase("")) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uses the same endpoint as adding but sends it with PUT, carrying the existing breedId and
     * the visible animal type name. The reply is read with no model class.
     */
    private void updateBreedAPI() {
        String URL_UPDATE_BREED = AppConstant.ADD_BREED_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("breedId", breedModel.getBreedId());
            jsonObject.put("animalTypeId", animalTypeId);
            jsonObject.put("breedType", edtBreed.getText().toString());
            jsonObject.put("animalType", edtAnimalType.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).putAPI(URL_UPDATE_BREED, jsonObject, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                AppConstant.IS_LOADING = true;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String errorMessage) {
                progressBar.setVisibility(View.GONE);
                if (errorMessage != null && !errorMessage.equalsIgnoreCase("")) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void deleteBreedAPI() {
        // Targets the breed list endpoint with BreedId and lang as query parameters and no body;
        // unlike add and update, it shows no progress bar.
        String URL_DELETE_BREED = AppConstant.GET_BREED_LIST_API + "?BreedId=" + breedModel.getBreedId() + "&lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).deleteAPI(URL_DELETE_BREED, null, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                AppConstant.IS_LOADING = true;
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String errorMessage) {
                // On failure the screen stays open, and an empty message is dropped without a
                // toast.
                if (errorMessage != null && !errorMessage.equalsIgnoreCase("")) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
