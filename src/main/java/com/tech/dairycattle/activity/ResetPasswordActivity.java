/*
 * Collects an email address or phone number, checks it, and posts a forgot-password request that
 * carries it as the login id. The button calls resetPasswordAPI only after isValid passes. The
 * log-in link closes this screen without sending anything.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tech.dairycattle.R;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;

public class ResetPasswordActivity extends AppCompatActivity {

    Context context;
    TextView txtLogIn;
    Button btnResetPassword;
    EditText edtEmail;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        init();
    }

    private void init() {
        context = this;
        txtLogIn = findViewById(R.id.txt_log_in);
        btnResetPassword = findViewById(R.id.btn_reset_password);
        edtEmail = findViewById(R.id.edt_email);
        progressBar = findViewById(R.id.indeterminateBar);
        setListeners();
    }

    private void setListeners() {

        txtLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    resetPasswordAPI();
                }
            }
        });
    }

    /**
     * Rejects blank input, judged after trimming. It then accepts the text if either the phone or
     * the email check passes, and both checks get the untrimmed text.
     */
    private boolean isValid() {
        String emailPhone = edtEmail.getText().toString();
        if (emailPhone.trim().isEmpty()) {
            Toast.makeText(context,
                    getResources().getString(R.string.err_email_phone),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!(AppUtils.isValidPhone(emailPhone) || AppUtils.isValidEmail(emailPhone))) {
            Toast.makeText(context, R.string.err_valid_email_phone, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    private void resetPasswordAPI() {

        // The login id is trimmed and passed through Uri.encode, so a "+" in a phone number is not
        // read as a space and an "&" cannot start a new query parameter.
        String url = AppConstant.FORGOT_PASSWORD_API + "?LoginId=" + Uri.encode(edtEmail.getText().toString().trim()) +
                "&lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);
        // No body and no result class are given, so on success only the server's message is used.
        APIManager.getInstance(context).postAPI(url, null, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                // Success clears the field, shows the server's message in a long toast and closes
                // the screen. Errors keep the screen open and show a toast only for a non-empty
                // message.
                edtEmail.setText("");
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                if (error != null && !error.equalsIgnoreCase(""))
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
