/*
 * Runs the registration screen: it collects name, email or phone, password and a user type, checks
 * them locally and posts them as JSON to the sign-up endpoint. The user type comes from a dialog
 * whose callback fills both the visible label and userTypeId, and the label is what validation
 * checks. Tapping sign-up runs isValid first, and signUpAPI runs only when every check passes. On
 * success the server's message is shown and the activity finishes. On error the spinner is hidden
 * and any non-empty error text is shown.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tech.dairycattle.R;
import com.tech.dairycattle.dialog.UserTypeDialog;
import com.tech.dairycattle.model.UserTypeModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {
    Context context;
    TextView txtLogIn, txtUserType;
    Button btnSignUp;
    UserTypeDialog userTypeDialog;
    EditText edtFirstName, edtLastName, edtEmail, edtPassword, edtRetypePassword;
    ProgressBar progressBar;

    /**
     * Holds the owner type id from the last dialog selection and is sent as ownerTypeId. It stays
     * empty until the user picks a type.
     */
    String userTypeId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        init();
    }

    private void init() {
        context = this;

        btnSignUp = (Button) findViewById(R.id.btn_sign_up);
        txtLogIn = (TextView) findViewById(R.id.txt_log_in);
        txtUserType = (TextView) findViewById(R.id.txt_user_type);

        edtFirstName = (EditText) findViewById(R.id.edt_first_name);
        edtLastName = (EditText) findViewById(R.id.edt_last_name);
        edtEmail = (EditText) findViewById(R.id.edt_email);
        edtPassword = (EditText) findViewById(R.id.edt_password);
        edtRetypePassword = (EditText) findViewById(R.id.edt_re_type_password);

        progressBar = (ProgressBar) findViewById(R.id.progress_circular);

        setListeners();
    }

    private void setListeners() {
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only after every local check passes, so a rejected form
                // never reaches the server.
                if (isValid()) {
                    signUpAPI();
                }
            }
        });

        txtLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing this activity returns the user to the previous activity on the back
                // stack rather than starting a new one.
                finish();
            }
        });

        txtUserType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserTypeDialog();
            }
        });
    }

    /**
     * Sets the label and the id together; isValid only looks at the label text, so setting one
     * without the other would let a mismatched type be submitted.
     */
    UserTypeDialog.UserTypeInterface userTypeInterface = new UserTypeDialog.UserTypeInterface() {
        @Override
        public void OnItemClicked(UserTypeModel userTypeModel) {
            txtUserType.setText(userTypeModel.getOwnerType());
            userTypeId = userTypeModel.getOwnerTypeId();
        }
    };

    private void showUserTypeDialog() {
        // A new dialog is built on each tap, so no selection state is kept inside the dialog
        // between openings.
        userTypeDialog = new UserTypeDialog(context, userTypeInterface);
        userTypeDialog.show();
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false, so the
     * user sees one error at a time. Names and email are trimmed before checking, but passwords
     * are not: "abc12345" passes the length rule, "abc1234" (7 characters) fails it, and eight
     * spaces would pass.
     */
    private boolean isValid() {
        if (txtUserType.getText().toString().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.err_select_usertype), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtFirstName.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.err_firstname), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtLastName.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.err_lastname), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtEmail.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.err_email_phone), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!AppUtils.isValidPhone(edtEmail.getText().toString().trim()) && !AppUtils.isValidEmail(edtEmail.getText().toString().trim())) {
            Toast.makeText(context, getResources().getString(R.string.err_valid_email_phone), Toast.LENGTH_LONG).show();
            return false;
        } else if (edtPassword.getText().toString().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.err_password), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtPassword.getText().toString().length() < 8) {
            Toast.makeText(context, getResources().getString(R.string.err_password_length), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtRetypePassword.getText().toString().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.err_reenter_password), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!edtPassword.getText().toString().equals(edtRetypePassword.getText().toString())) {
            Toast.makeText(context, getResources().getString(R.string.err_password_match), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public void signUpAPI() {
        // The saved app language is added as a query parameter so the server can reply in that
        // language.
        String url = AppConstant.SIGNUP_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        // Shown before the request starts; both callbacks hide it again.
        progressBar.setVisibility(View.VISIBLE);

        JSONObject jsonObject = new JSONObject();
        try {
            // The form does not collect the remaining fields, so they are sent as zero or null.
            // With Android's org.json, put with a null value removes the key, so those entries are
            // left out of the body entirely.
            jsonObject.put("userId", 0);
            // Whatever was typed, email or phone, goes into loginId untrimmed, and the emailId and
            // mobileNo keys are not filled.
            jsonObject.put("loginId", edtEmail.getText().toString());
            jsonObject.put("password", edtPassword.getText().toString());
            jsonObject.put("rePassword", edtRetypePassword.getText().toString());
            jsonObject.put("firstName", edtFirstName.getText().toString());
            jsonObject.put("middleName", null);
            jsonObject.put("lastName", edtLastName.getText().toString());
            jsonObject.put("emailId", null);
            jsonObject.put("mobileNo", null);
            jsonObject.put("ownerTypeId", userTypeId);
            jsonObject.put("empTypeId", 0);
            jsonObject.put("empType", null);
            jsonObject.put("addressLine1", null);
            jsonObject.put("addressLine2", null);
            jsonObject.put("addressLine3", null);
            jsonObject.put("pinCode", null);
            jsonObject.put("companyName", null);
            jsonObject.put("stateId", null);
            jsonObject.put("cityId", null);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        APIManager.getInstance(context).postAPI(url, jsonObject, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                // Closing on success sends the user back to the screen that opened sign-up.
                finish();
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                // A null or empty error hides the spinner and shows no toast, so the form stays as
                // it was for another try.
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
