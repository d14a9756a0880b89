/*
 * Adds a new category or renames an existing one on the server. A null SelectionModel means add
 * mode: the title is set for adding, delete is hidden, and save POSTs categoryName. A non-null
 * model means edit mode: the name is prefilled, delete is shown, and save PUTs CategoryId together
 * with the name. Both requests go to AppConstant.CATEGORY_API with the app language as a query
 * parameter. The progress bar is shown while a request runs and hidden in either callback. On
 * success the server message is toasted and listener.onAddedSuccess is called. On error the dialog
 * is dismissed. Delete only hands the model to the listener and makes no request here.
 */
package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.SelectionModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCategoryDialog extends Dialog {

    private Context context;
    private TextView txtTitle;
    private Button btnSave, btnDelete;
    private ImageView imgClose;
    private EditText edtCategoryName;
    private ProgressBar progressBar;
    /**
     * Null selects add mode and non-null selects edit mode, both in setData and in the save
     * branch.
     */
    private SelectionModel selectionModel;
    private AddCategoryDialogInterface listener;

    public AddCategoryDialog(Context context, SelectionModel selectionModel, AddCategoryDialogInterface listener) {
        super(context);

        this.context = context;
        this.selectionModel = selectionModel;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_add_category);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }

    private void init() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imgClose = (ImageView) findViewById(R.id.img_close);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        edtCategoryName = (EditText) findViewById(R.id.edt_category_name);
        progressBar = (ProgressBar) findViewById(2131362319);

        // Both methods only need the views found above. Neither depends on the other, so their
        // order does not matter.
        setListeners();
        setData();

    }

    private void setListeners() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same flag that set the title chooses the request. For example, a model
                // opened for editing goes to updateCategoryAPI (PUT), and null goes to
                // addCategoryAPI (POST).
                if (isValid()) {
                    if (selectionModel != null) {
                        updateCategoryAPI();
                    } else {
                        addCategoryAPI();
                    }
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In add mode this button is hidden, so the listener normally receives a non-null
                // model here.
                if (listener != null)
                    listener.onDeleteClick(selectionModel);
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private boolean isValid() {
        // Only empty text is rejected. Text is not trimmed, so a name made only of spaces passes.
        if (edtCategoryName.getText().toString().isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.err_category_name), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void setData() {
        if (selectionModel == null) {
            txtTitle.setText(context.getResources().getString(R.string.title_add_category));
            btnDelete.setVisibility(View.GONE);
        } else {
            txtTitle.setText(context.getResources().getString(R.string.title_edit_category));
            edtCategoryName.setText(selectionModel.getCategoryName());
            btnDelete.setVisibility(View.VISIBLE);
        }
    }

    private void addCategoryAPI() {
        // The language is read from preferences on each call and appended as the lang query
        // parameter.
        String URL = AppConstant.CATEGORY_API + "?lang=" + new AppPreferences(context).getAppLanguage();

        progressBar.setVisibility(View.VISIBLE);

        JSONObject jsonParams = new JSONObject();
        // If put throws, the exception is only printed and the request still goes out with the
        // object as it was built up to that point.
        try {
            jsonParams.put("categoryName", edtCategoryName.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postAPI(URL, jsonParams, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {

                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                // The listener is called without a null check, and the dialog stays open, so the
                // caller decides whether to dismiss it.
                listener.onAddedSuccess();
            }

            @Override
            public void onError(String msg) {
                // On error the dialog closes and the message, when there is one, is shown.
                dismiss();
                progressBar.setVisibility(View.GONE);
                // A null or empty server message produces no toast.
                if (msg != null && !msg.equalsIgnoreCase("")) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void updateCategoryAPI() {
        String URL = AppConstant.CATEGORY_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);

        JSONObject jsonParams = new JSONObject();
        try {
            // CategoryId tells the PUT which category to rename. Keys are sent with exactly the
            // casing written here.
            jsonParams.put("CategoryId", selectionModel.getCategoryId());
            jsonParams.put("categoryName", edtCategoryName.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).putAPI(URL, jsonParams, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                // Only the update path sets the shared AppConstant.IS_LOADING flag; the add path
                // leaves it unchanged.
                AppConstant.IS_LOADING = true;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                listener.onAddedSuccess();
            }

            @Override
            public void onError(String msg) {
                // Error handling matches the add path: dismiss, hide progress, and toast any
                // non-empty message.
                dismiss();
                progressBar.setVisibility(View.GONE);
                if (msg != null && !msg.equalsIgnoreCase("")) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Callbacks to the owner: a successful add or update, or a delete request carrying the edited
     * model.
     */
    public interface AddCategoryDialogInterface {
        void onAddedSuccess();

        void onDeleteClick(SelectionModel selectionModel);
    }
}
