/*
 * Lets the user change the account password. init binds the form, wires the save button and sets a
 * back-arrow toolbar. A save tap runs isValid, and only if it passes does changePasswordAPI post
 * the three fields as JSON. A success clears the form, shows the server message and closes the
 * screen; an error hides the progress bar and shows the message if there is one.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tech.dairycattle.R;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

    Button btnSave;
    EditText edtConfirmPassword,edtNewPassword,edtCurrentPassword;
    Context context;
    SessionManager sessionManager;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        init();
    }

    private void init() {
        context = ChangePasswordActivity.this;
        btnSave = findViewById(R.id.btn_save);

        edtConfirmPassword = findViewById(R.id.edt_confirm_password);
        edtNewPassword = findViewById(R.id.edt_new_password);
        edtCurrentPassword = findViewById(R.id.edt_current_password);
        progressBar = findViewById(R.id.progress);

        sessionManager = new SessionManager(context);
        setListeners();
        setTitleWithBAck(getResources().getString(R.string.title_change_password));
    }

    private void setListeners() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    changePasswordAPI();
                }
            }
        });
    }

    /**
     * Only the current and new password fields are checked, each after trimming, so whitespace
     * alone counts as empty. The first empty field gets a toast and stops the request.
     */
    private boolean isValid() {
        if (edtCurrentPassword.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.err_current_password), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtNewPassword.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.err_new_password), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void changePasswordAPI() {
        // The language stored in AppPreferences is appended to the request URL as the lang query
        // parameter.
        String url = AppConstant.CHANGE_PASSWORD_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        // The spinner is shown before the request and hidden again in both onSuccess and onError.
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            // The raw field text is sent, not the trimmed text that isValid checked.
            jsonObject.put("oldpassword", edtCurrentPassword.getText().toString());
            jsonObject.put("password", edtNewPassword.getText().toString());
            jsonObject.put("rePassword", edtConfirmPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIManager.getInstance(context).postAPI(url, jsonObject, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                // On success the three fields are emptied, the spinner is hidden and the activity
                // finishes. The "" + msg concatenation turns a null message into the text "null"
                // rather than throwing.
                edtCurrentPassword.setText("");
                edtNewPassword.setText("");
                edtConfirmPassword.setText("");
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                // A null or empty error still hides the spinner but shows no toast.
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
