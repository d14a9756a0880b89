/*
 * Loads the signed-in user's profile into an editable form, lets the user pick a state and a city
 * from list dialogs, and sends the edited form back as a PUT request. init fires the user-detail
 * and states requests together. When the user reply carries a state id, the static
 * AppConstant.IS_LOADING flag is raised and that state's cities are fetched first; the cities
 * callback then lowers the flag and calls setData so the saved city can be named. The stateId and
 * cityId fields hold the current selection and are what the save sends, and a successful save
 * reloads the details through the same path.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.dialog.AreaDialog;
import com.tech.dairycattle.model.AreaModel;
import com.tech.dairycattle.model.UserModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;
import com.tech.dairycattle.utils.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileSettingActivity extends BaseActivity {

    private Context context;
    private EditText edtFirstN, edtLastN, edtEmail, edtOwner, edtCompanyN, edtAddress, edtMobile, edtState, edtCity;
    private Button btnSave;
    private EditText edtCountry;
    ArrayList<AreaModel> stateList;
    ArrayList<AreaModel> cityList;
    private UserModel userModel;
    private AreaDialog areaDialog;

    /**
     * Current state and city selection sent by updateProfileAPI. setData copies them from the
     * loaded user; a new state pick replaces stateId and sets cityId to null until a city is
     * chosen.
     */
    String stateId = "", cityId = "";
    SessionManager sessionManager;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting_new);
        init();
    }

    private void init() {
        context = this;
        edtFirstN = findViewById(R.id.edt_first_name);
        edtLastN = findViewById(R.id.edt_last_name);
        edtEmail = findViewById(R.id.edt_email);
        edtOwner = findViewById(R.id.edt_owner);
        edtCompanyN = findViewById(R.id.edt_company_name);
        edtAddress = findViewById(R.id.edt_address);
        edtMobile = findViewById(R.id.edt_mobile);
        edtCountry = findViewById(R.id.edt_country);
        edtCity = findViewById(R.id.edt_city);
        edtState = findViewById(R.id.edt_state);
        btnSave = findViewById(R.id.btn_save);
        progressBar = findViewById(R.id.indeterminateBar);
        sessionManager = new SessionManager(context);
        setTitleWithBAck(getString(R.string.menu_profile_setting));
        setOnClick();
        // Both requests run at once. The state name is written by setData, or by the states reply
        // when that lands after the user details.
        getUserDetailAPI();
        getStatesAPI();
    }

    /**
     * Enables the name, company, address, state and city fields when the session's employee type
     * contains "Owner" or "Animal Trader", and greys out whichever contact field holds the login
     * id. Otherwise it disables all of them plus email and mobile. It reads userModel, so the user
     * details must be loaded first.
     */
    private void toggleControls() {
        if (sessionManager.getUserModel().getEmpType().contains("Owner") ||
                sessionManager.getUserModel().getEmpType().contains("Animal Trader")) {
            edtFirstN.setEnabled(true);
            edtLastN.setEnabled(true);
            // The login id field is fixed; only the other contact field stays editable
            if (userModel.getLoginId().contains("@")) {
                edtMobile.setEnabled(false);
                edtMobile.setBackgroundColor(getResources().getColor(R.color.colorGrayViewLine));
            } else {
                edtEmail.setEnabled(false);
                edtEmail.setBackgroundColor(getResources().getColor(R.color.colorGrayViewLine));
            }
            edtCompanyN.setEnabled(true);
            edtAddress.setEnabled(true);
            edtState.setEnabled(true);
            edtCity.setEnabled(true);
        } else {
            edtFirstN.setEnabled(false);
            edtLastN.setEnabled(false);
            edtEmail.setEnabled(false);
            edtMobile.setEnabled(false);
            edtCompanyN.setEnabled(false);
            edtAddress.setEnabled(false);
            edtState.setEnabled(false);
            edtCity.setEnabled(false);
        }

    }

    /**
     * Copies the loaded userModel into the form. A login id containing "@" is shown as the email
     * and greys out mobile; any other login id is shown as the mobile and greys out email.
     */
    private void setData() {
        edtFirstN.setText(userModel.getFirstName());
        edtLastN.setText(userModel.getLastName());
        if (userModel.getLoginId() != null) {
            if (userModel.getLoginId().contains("@")) {
                edtEmail.setText(userModel.getLoginId());
                edtMobile.setEnabled(false);
                edtMobile.setBackgroundColor(getResources().getColor(R.color.colorGrayViewLine));
            } else {
                edtMobile.setText(userModel.getLoginId());
                edtEmail.setEnabled(false);
                edtEmail.setBackgroundColor(getResources().getColor(R.color.colorGrayViewLine));
            }
        } else {
            // Without a login id, both contact fields are filled from their own model values and
            // both stay enabled.
            edtEmail.setText(userModel.getEmailId());
            edtMobile.setText(userModel.getMobileNo().trim());
        }
        edtCompanyN.setText(userModel.getCompanyName());
        edtAddress.setText(userModel.getAddressLine1());
        edtOwner.setText(userModel.getEmpType());
        stateId = userModel.getStateId();
        cityId = userModel.getCityId();

        // The city name is looked up in cityList by id, ignoring case. If the list is not loaded
        // or no entry matches, the city field keeps its text.
        if (cityList != null) {
            for (int i = 0; i < cityList.size(); i++) {
                if (cityList.get(i).getCityId().equalsIgnoreCase(userModel.getCityId())) {
                    edtCity.setText(cityList.get(i).getCity());
                }
            }
        }
        setStateName();
    }

    /**
     * Writes the name of the state whose id matches the user's, ignoring case. It does nothing
     * until the states reply has filled stateList, which is why the states callback calls it again
     * once userModel exists.
     */
    private void setStateName() {
        if (stateList != null) {
            for (int i = 0; i < stateList.size(); i++) {
                if (stateList.get(i).getStateId().equalsIgnoreCase(userModel.getStateId())) {
                    edtState.setText(stateList.get(i).getState());
                }
            }
        }
    }

    private void setOnClick() {

        edtState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAreaDialog(0);
            }
        });

        edtCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateId != null) {
                    openAreaDialog(1);
                } else {
                    Toast.makeText(context, getString(R.string.err_select_state), Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    updateProfileAPI();
                }
            }
        });
    }

    /**
     * Opens the list dialog in state mode (num 0) or city mode (num 1) and applies the tapped
     * item. Picking a different state clears cityId and the city text, so a city from the old
     * state is never kept, then loads the new state's cities. For example, with stateId "5",
     * tapping state 7 nulls cityId, empties the city field and requests cities for "7". Re-picking
     * the same state keeps the city.
     */
    private void openAreaDialog(final int num) {
        areaDialog = new AreaDialog(context, num, new AreaDialog.AreaDialogInterface() {
            @Override
            public void onItemClicked(AreaModel model) {
                areaDialog.dismiss();

                if (num == 0) {
                    String newStateId = "" + model.getStateId();
                    if (!newStateId.equals(stateId)) {
                        cityId = null;
                        edtCity.setText("");
                    }
                    stateId = newStateId;
                    edtState.setText(model.getState());
                    // While IS_LOADING is down, this reload only replaces cityList and leaves the
                    // user's edits in the form alone.
                    getStatewiseCitiesApi();
                } else if (num == 1) {
                    cityId = "" + model.getCityId();
                    edtCity.setText(model.getCity());
                }
            }
        });
        areaDialog.show();
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast. Once the user's
     * login id is known, only the email is checked, and only when that id contains "@"; the mobile
     * checks run only when userModel or its login id is null. For example, login id "9876543210"
     * skips both contact checks and goes straight to the employee-type check.
     */
    private boolean isValid() {
        if (edtFirstN.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, R.string.err_firstname, Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtLastN.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, R.string.err_lastname, Toast.LENGTH_SHORT).show();
            return false;
        } else if (userModel != null && userModel.getLoginId() != null) {

            if (userModel.getLoginId() != null && userModel.getLoginId().contains("@")) {
                if (edtEmail.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, R.string.err_email, Toast.LENGTH_SHORT).show();
                    return false;
                } else if (!AppUtils.isValidEmail(edtEmail.getText().toString())) {
                    Toast.makeText(context, R.string.err_valid_email, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }


        } else if (edtMobile.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, R.string.err_mobile_number, Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtMobile.getText().toString().length() < 10) {
            Toast.makeText(context, R.string.err_valid_mobile, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edtOwner.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, R.string.err_employee_type, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Fetches the cities of the current stateId, which is appended as a path segment, and caches
     * the list as JSON in AppPreferences.
     */
    private void getStatewiseCitiesApi() {

        String url = AppConstant.GET_CITIES_API + "/" + stateId;
        APIManager.getInstance(context).getJSONArrayAPI(url, null, AreaModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                cityList = (ArrayList<AreaModel>) resultObj;
                new AppPreferences(context).setCityList(new Gson().toJson(cityList));

                // Fill the form once the cities for the user's state are available
                if (AppConstant.IS_LOADING) {
                    AppConstant.IS_LOADING = false;
                    setData();
                }
            }

            @Override
            public void onError(String error) {
                // On failure the form is still filled, only without a city name, so the first load
                // does not stall.
                if (AppConstant.IS_LOADING) {
                    AppConstant.IS_LOADING = false;
                    setData();
                }
            }
        });
    }

    /**
     * Fetches all states and caches them as JSON. On failure nothing is shown and the state field
     * stays empty.
     */
    private void getStatesAPI() {
        APIManager.getInstance(context).getJSONArrayAPI(AppConstant.GET_STATES_API, null, AreaModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                stateList = (ArrayList<AreaModel>) resultObj;
                new AppPreferences(context).setStateList(new Gson().toJson(stateList));
                // If the user reply came first, the state is named now; otherwise setData names it
                // later.
                if (userModel != null)
                    setStateName();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Requests the current user's details, with the app language as the lang query value. The
     * progress bar stays visible until either callback hides it.
     */
    private void getUserDetailAPI() {
        String url = AppConstant.GET_USER_DETAIL_API + "?lang=" + new AppPreferences(context).getAppLanguage();

        progressBar.setVisibility(View.VISIBLE);
        APIManager.getInstance(context).getAPI(url, null, UserModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBar.setVisibility(View.GONE);
                userModel = (UserModel) resultObj;
                // A non-blank state id means the cities must arrive before setData can name the
                // city. A null or empty id fills the form at once.
                if (userModel.getStateId() != null && !userModel.getStateId().equalsIgnoreCase("")) {
                    AppConstant.IS_LOADING = true;
                    stateId = userModel.getStateId();
                    getStatewiseCitiesApi();
                } else {
                    setData();
                }
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void updateProfileAPI() {
        String url = AppConstant.UPDATE_USER_DETAIL_API + "?lang=" + new AppPreferences(context).getAppLanguage();

        progressBar.setVisibility(View.VISIBLE);
        JSONObject object = new JSONObject();
        try {
            object.put("userId", 0);
            object.put("firstname", edtFirstN.getText().toString());
            // org.json's put removes a key when the value is null, so middleName, empType and
            // pinCode are left out of the body. cityId is also left out after a state change when
            // no city has been picked.
            object.put("middleName", null);
            object.put("lastname", edtLastN.getText().toString());
            object.put("emailId", edtEmail.getText().toString());
            object.put("mobileNo", edtMobile.getText().toString());
            // empTypeId comes from the loaded userModel, not from the form.
            object.put("empTypeId", userModel.getEmpTypeId());
            object.put("empType", null);
            object.put("addressLine1", edtAddress.getText().toString());
            // The single address field is sent as all three address lines.
            object.put("addressLine2", edtAddress.getText().toString());
            object.put("addressLine3", edtAddress.getText().toString());
            object.put("pinCode", null);
            object.put("companyName", edtCompanyN.getText().toString());
            object.put("stateId", stateId);
            object.put("cityId", cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).putAPI(url, object, UserModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                // Reloading after a save refills the form from the server's copy through the
                // normal load path.
                getUserDetailAPI();
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
