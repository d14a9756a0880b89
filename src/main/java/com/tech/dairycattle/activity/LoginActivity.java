/*
 * Signs a user in and builds the stored session before opening the dashboard. Tapping login runs
 * the input checks and then a form POST. Its parsed reply starts a session, and the user detail
 * request and then the farm detail request follow. Only after both succeed is the merged user
 * saved again and the dashboard started. Alongside this, the screen caches the user type list in
 * preferences and checks the server's app version on creation and on each resume, showing a
 * blocking or optional update dialog. The chain shares userModelFinal, which the detail call must
 * fill before the farm call reads it.
 */
package com.tech.dairycattle.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AppVersionModel;
import com.tech.dairycattle.model.UserModel;
import com.tech.dairycattle.model.UserTypeModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;
import com.tech.dairycattle.utils.ConnectionManager;
import com.tech.dairycattle.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    Context context;
    EditText edtUsername, edtPassword;
    Button btnLogin;
    TextView txtForgotPassword, txtSignUp;
    /**
     * Parsed from the login reply and saved as the first session; nothing else on this screen
     * reads it afterwards.
     */
    UserModel userModel;
    /**
     * Filled by the user detail call and then given a farm id by the farm detail call;
     * getFarmDetailAPI assumes it is already set.
     */
    UserModel userModelFinal;
    SessionManager sessionManager;
    AppPreferences appPreferences;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    private void init() {
        context = LoginActivity.this;
        edtUsername = findViewById(R.id.edt_username);
        edtPassword = findViewById(R.id.edt_password);
        btnLogin = findViewById(R.id.btn_login);
        txtForgotPassword = findViewById(R.id.txt_forgot_password);
        txtSignUp = findViewById(R.id.txt_sign_up);
        progressBar = findViewById(R.id.progress_bar);
        sessionManager = new SessionManager(context);
        appPreferences = new AppPreferences(context);
        // The version check and the user type fetch start before any input, so their replies can
        // arrive at any point while the user is typing.
        getAppVersionAPI();
        setListeners();
        callMasters();
    }

    private void setListeners() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    loginAPI();
                }
            }
        });

        txtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SignUpActivity.class));
            }
        });

        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ResetPasswordActivity.class));
            }
        });
    }


    /**
     * Returns true only when the trimmed username is non-empty and passes AppUtils' phone or email
     * check, and the trimmed password is non-empty. It stops at the first failing field with that
     * field's toast, so a username of only spaces gets the empty message rather than the format
     * one.
     */
    private boolean isValid() {
        String username = edtUsername.getText().toString().trim();
        if (username.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.err_email_phone), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!(AppUtils.isValidPhone(username) || AppUtils.isValidEmail(username))) {
            Toast.makeText(context, R.string.err_valid_email_phone, Toast.LENGTH_LONG).show();
            return false;
        } else if (edtPassword.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.err_password), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void callMasters() {
        getUserTypeAPI();
    }

    /**
     * The progress bar is shown first and hidden on every failure path; on success it stays
     * visible until the user detail reply arrives.
     */
    private void loginAPI() {
        progressBar.setVisibility(View.VISIBLE);
        if (ConnectionManager.Connection(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConstant.LOGIN_API, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The raw reply is parsed straight into UserModel and saved as the session
                    // before the detail request is made.
                    userModel = new Gson().fromJson(response, UserModel.class);
                    sessionManager.createLoginSession(userModel);
                    getUserDetailAPI();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    // The error body is read as a JSON object and its error_description is shown.
                    // A body that is not JSON only prints a stack trace and shows nothing, while a
                    // missing response is reported as a connection problem.
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        String jsonError = new String(networkResponse.data);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonError);
                            Toast.makeText(context, jsonObject.get("error_description").toString(), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.err_check_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                // Sent as form fields. Username and password go as typed and untrimmed, even
                // though isValid checked trimmed values; grant_type is fixed to password and lang
                // is the saved app language.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("username", edtUsername.getText().toString());
                    params.put("password", edtPassword.getText().toString());
                    params.put("grant_type", "password");
                    params.put("lang", new AppPreferences(context).getAppLanguage());
                    return params;
                }
            };
            // A new Volley queue is created for each login attempt.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            requestQueue.add(stringRequest);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, getResources().getString(R.string.err_check_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the saved language as a lang query parameter. On success it hides the progress bar and
     * hands over to the farm detail call; on error it only hides the bar, leaving the session from
     * the login reply in place.
     */
    private void getUserDetailAPI() {
        String URL_GET_FARM_PROFILE = AppConstant.GET_USER_DETAIL_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getAPI(URL_GET_FARM_PROFILE, null, UserModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBar.setVisibility(View.GONE);
                userModelFinal = (UserModel) resultObj;
                getFarmDetailAPI();
            }

            @Override
            public void onError(String errorMessage) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void getFarmDetailAPI() {
        APIManager.getInstance(context).getAPI(AppConstant.GET_FARM_DETAIL_API, null, UserModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                UserModel farmModel = (UserModel) resultObj;
                // Only the farm id is taken from the farm reply; the rest comes from the detail
                // call. AppUtils.combineModel merges them, the result is saved over the first
                // session, and finish() removes this screen so back does not return to login.
                userModelFinal.setFarmId(farmModel.getFarmId());
                sessionManager.createLoginSession(AppUtils.combineModel(context, userModelFinal));
                startActivity(new Intent(context, DashboardActivity.class));
                finish();
            }

            @Override
            public void onError(String errorMessage) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Stores the user type list in preferences as a JSON string; failures are ignored and write
     * nothing.
     */
    public void getUserTypeAPI() {
        String URL_GET_USER_TYPE = AppConstant.GET_USER_TYPE_API + "?lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(URL_GET_USER_TYPE, null, UserTypeModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                ArrayList<UserTypeModel> list = (ArrayList<UserTypeModel>) resultObj;
                appPreferences.setUserTypeList(new Gson().toJson(list));
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    private void getAppVersionAPI() {
        APIManager apiManager = new APIManager();
        apiManager.getAPI(AppConstant.API_GET_APP_VERSION, null, AppVersionModel.class, context,
                new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        AppVersionModel userModel = (AppVersionModel) resultObj;
                        // Versions are compared by stripping the dots and reading the digits as
                        // one number. The app's 1.0.1 becomes 101, so a server version of 1.1.0
                        // (110) shows the dialog, while 1.0.1 (101) does not.
                        Double cVersion = Double.valueOf("1.0.1".replace(".", ""));
                        Double sVersion = Double.valueOf(userModel.getVersion().replace(".", ""));

                        if (cVersion < sVersion) {
                            // A missing is_optional, or any value other than "true", is treated as
                            // mandatory and always prompts. An optional update is skipped once
                            // AppConstant.LATER_UPDATE_CLICK has been set by tapping Later.
                            if (userModel.getIs_optional() != null) {
                                if (userModel.getIs_optional().equalsIgnoreCase("true")) {
                                    if (!AppConstant.LATER_UPDATE_CLICK) {
                                        showUpdateDialog(userModel);
                                    }
                                } else {
                                    showUpdateDialog(userModel);
                                }
                            } else {
                                showUpdateDialog(userModel);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }
                });
    }

    /**
     * The dialog can't be closed by back or an outside tap. A mandatory update therefore offers
     * only Update, while an optional one also gets Later, which sets the static flag that
     * getAppVersionAPI checks before prompting again.
     */
    public void showUpdateDialog(final AppVersionModel appVersionModel) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openSettings(appVersionModel);
                dialog.dismiss();
            }
        });

        if (appVersionModel.getIs_optional() != null) {
            if (appVersionModel.getIs_optional().equalsIgnoreCase("true")) {
                alert.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppConstant.LATER_UPDATE_CLICK = true;
                        dialog.dismiss();
                    }
                });
            }
        }
        alert.setTitle("Update App!");
        alert.setMessage(appVersionModel.getMessage());
        alert.setCancelable(false);
        alert.show();
    }

    private void openSettings(AppVersionModel appVersionModel) {
        Intent intent;
        try {
            // Opens the server's download link in whatever app handles it; if none is installed,
            // the exception is swallowed and nothing is shown.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appVersionModel.getDownload_link()));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    /**
     * Repeats the version check each time the screen comes to the front, including the first time
     * right after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAppVersionAPI();
    }
}
