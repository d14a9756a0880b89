/*
 * Creates a new employee, or edits and deletes an existing one, depending on whether the
 * "emp_model" extra turns into a non-null EmployeeModel. In edit mode, init fetches the full
 * record from the server and setData fills the form from it. Save runs isValid, then sends a PUT
 * (edit) or a POST (add). Delete first asks for confirmation, then posts the id list. The employee
 * type comes from EmployeeTypeDialog, which sets both employeeTypeID and the visible text. A
 * successful write raises AppConstant.IS_LOADING and closes the screen, while an error shows a
 * toast and leaves the form open.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.dialog.EmployeeTypeDialog;
import com.tech.dairycattle.model.EmployeeModel;
import com.tech.dairycattle.model.EmployeeTypeModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewEmployeeActivity extends BaseActivity {

    Button btnSave,btnDelete;
    private Context context;
    EditText edtFirstName, edtLastName, edtEmail, edtMobile,edtPassword, edtEmployeeType,edtLoginid;
    ProgressBar progressBar;
    EmployeeTypeDialog employeeTypeDialog;
    /**
     * Type id sent as empTypeId. It is set either by a pick in the type dialog or from the loaded
     * record, and it starts empty in add mode.
     */
    String employeeTypeID = "";
    TextInputLayout txtInputPassword;
    View viewLinep;
    /**
     * Null in add mode. In edit mode it starts as the model passed in the intent and is then
     * replaced by the server's copy once getEmployeeDetail succeeds.
     */
    EmployeeModel employeeModel;
    /**
     * Ids sent to the delete endpoint. Each confirmed delete appends the current user id to this
     * list.
     */
    ArrayList<Integer> delIds;
    String userID = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_employee);
        init();
    }

    private void init(){
        context = this;
        btnSave = findViewById(R.id.btn_save);
        edtFirstName = findViewById(R.id.edt_first_name);
        edtLastName = findViewById(R.id.edt_last_name);
        edtEmail = findViewById(R.id.edt_email);
        edtMobile = findViewById(R.id.edt_mobile);
        edtPassword = findViewById(R.id.edt_password);
        edtEmployeeType = findViewById(R.id.edt_employee_type);
        progressBar = findViewById(R.id.progress_bar);
        txtInputPassword = findViewById(R.id.txt_input_password);
        viewLinep = findViewById(R.id.view_linep);
        btnDelete = findViewById(R.id.btn_delete);
        edtLoginid = findViewById(R.id.edt_loginid);
        // With no extra, the string is null and Gson returns null, so the checks below choose add
        // mode. Any non-null model means edit mode.
        employeeModel = new Gson().fromJson(getIntent().getStringExtra("emp_model"),EmployeeModel.class);
        delIds = new ArrayList<>();
        if (employeeModel != null) {
            setTitleWithBAck(getResources().getString(R.string.title_edit_employee));
            btnDelete.setVisibility(View.VISIBLE);
            // The detail request is asynchronous, so the fields stay empty until its response
            // arrives and setData runs.
            getEmployeeDetail();
        } else {
            btnDelete.setVisibility(View.GONE);
            setTitleWithBAck(getResources().getString(R.string.title_add_employee));
        }
        setOnClick();
    }

    private void setOnClick() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same button saves in both modes. The choice of endpoint depends only on
                // whether a model was loaded.
                if(isValid()){
                    if (employeeModel != null) {
                        updateEmployeeAPI();
                    } else {
                        addEmployeeAPI();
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

        edtEmployeeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmployeeDialog();
            }
        });
    }

    private void showEmployeeDialog() {
        employeeTypeDialog = new EmployeeTypeDialog(context, new EmployeeTypeDialog.EmployeeTypeInterface() {
            @Override
            public void onItemClick(EmployeeTypeModel employeeTypeModel) {
                employeeTypeID = employeeTypeModel.getEmpTypeId();
                edtEmployeeType.setText(employeeTypeModel.getEmpType());
            }
        });
        employeeTypeDialog.show();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing that field's
     * message. For example, with a first name but no last name, only err_lastname is shown.
     */
    private boolean isValid(){
        String email = "";

        // The login id field is validated here, but the local variable is named email.
        email = edtLoginid.getText().toString().trim();

        if(edtFirstName.getText().toString().trim().isEmpty()){
            Toast.makeText(context, getResources().getString(R.string.err_firstname), Toast.LENGTH_SHORT).show();
            return false;
        }

        if(edtLastName.getText().toString().trim().isEmpty()){
            Toast.makeText(context, getResources().getString(R.string.err_lastname), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Fails only when the trimmed value is neither a valid phone number nor a valid email by
        // AppUtils, so either form is accepted.
        if(!AppUtils.isValidPhone(email) && !AppUtils.isValidEmail(email)){
            Toast.makeText(context, R.string.err_valid_email_phone, Toast.LENGTH_LONG).show();
            return false;
        }

        // The password is not trimmed, so spaces count toward its length. For example, "abc 1234"
        // has 8 characters and passes the length check below.
        if(edtPassword.getText().toString().isEmpty()){
            Toast.makeText(context, getResources().getString(R.string.err_password), Toast.LENGTH_SHORT).show();
            return false;
        }

        if(edtPassword.getText().toString().length() < 8){
            Toast.makeText(context, getResources().getString(R.string.err_password_length), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Checks the displayed type text, which the dialog and setData always set together with
        // employeeTypeID.
        if(edtEmployeeType.getText().toString().trim().isEmpty()){
            Toast.makeText(context, getResources().getString(R.string.err_user_type), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Copies the server record into the form, including the stored password, so that an unchanged
     * edit still passes isValid's password checks.
     */
    private void setData() {
        if (employeeModel != null) {
            employeeTypeID = employeeModel.getEmpTypeId();
            edtFirstName.setText(employeeModel.getFirstName());
            edtLastName.setText(employeeModel.getLastName());
            edtLoginid.setText(employeeModel.getLoginId());
            edtPassword.setText(employeeModel.getPassword());
            edtEmployeeType.setText(employeeModel.getEmpType());
        }
    }

    /**
     * Builds a yes/no confirmation. Because the dialog cannot be cancelled, the user must tap a
     * button to close it.
     */
    private void confirmationDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(context.getString(R.string.msg_delete_employee));
        alertDialog.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The user id string must parse as a decimal int before it goes into the id list.
                // If the delete fails and the user confirms again, the same id is appended a
                // second time.
                delIds.add(Integer.parseInt(employeeModel.getUserId()));
                deleteEmployeeAPI();
            }
        });
        alertDialog.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Loads the full record by EmployeeId with the app language as a query parameter. On success,
     * setData fills the form. On error, any non-empty message is toasted.
     */
    private void getEmployeeDetail() {
        String url = AppConstant.GET_EMPLOYEE_DETAIL_API +"?EmployeeId="+employeeModel.getUserId() +"&lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);
        APIManager.getInstance(context).getAPI(url, null, EmployeeModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBar.setVisibility(View.GONE);
                employeeModel = (EmployeeModel) resultObj;
                setData();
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

    /**
     * Posts a new employee. The body carries the login id, the password, the two names and the
     * type id.
     */
    private void addEmployeeAPI() {
        String url = AppConstant.ADD_EMPLOYEE_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            // A userId of 0 marks the record as new. The update request sends the loaded user id
            // in this field instead.
            jsonObject.put("userId", 0);
            jsonObject.put("loginId", edtLoginid.getText().toString());
            jsonObject.put("password", edtPassword.getText().toString());
            // The form has a single password field, so its value is sent as both password and
            // rePassword.
            jsonObject.put("rePassword", edtPassword.getText().toString());
            jsonObject.put("firstName", edtFirstName.getText().toString().trim());
            // With Android's org.json, putting a null value removes the key, so these null fields
            // are left out of the JSON body instead of being sent as JSON null.
            jsonObject.put("middleName", null);
            jsonObject.put("lastName", edtLastName.getText().toString().trim());
            jsonObject.put("emailId", null);
            jsonObject.put("mobileNo", null);
            jsonObject.put("ownerTypeId", 0);
            jsonObject.put("empTypeId", employeeTypeID);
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
                // Raises the shared static loading flag before the screen closes, then toasts the
                // server message.
                AppConstant.IS_LOADING = true;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                finish();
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

    /**
     * Sends the edited employee with PUT. Its user id comes from employeeModel, which has been
     * replaced by the server copy once the detail load succeeds.
     */
    private void updateEmployeeAPI() {
        String url = AppConstant.UPDATE_EMPLOYEE_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", employeeModel.getUserId());
            jsonObject.put("loginId",edtLoginid.getText().toString());
            jsonObject.put("password", edtPassword.getText().toString());
            // Because a null value removes the key, the update body carries no rePassword, unlike
            // the add request.
            jsonObject.put("rePassword", null);
            jsonObject.put("firstName", edtFirstName.getText().toString().trim());
            jsonObject.put("middleName", null);
            jsonObject.put("lastName", edtLastName.getText().toString().trim());
            jsonObject.put("emailId", null);
            jsonObject.put("mobileNo", null);
            jsonObject.put("ownerTypeId", 0);
            jsonObject.put("empTypeId", employeeTypeID);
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

        APIManager.getInstance(context).putAPI(url, jsonObject, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                AppConstant.IS_LOADING = true;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                finish();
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

    /**
     * Posts the collected ids, with no progress bar shown. A user id of "12" gives the body
     * {"EmpIds":[12]}.
     */
    private void deleteEmployeeAPI(){
        String url = AppConstant.DELETE_EMPLOYEE_API + "?lang=" + new AppPreferences(context).getAppLanguage();

        JSONArray employeeIdSet = new JSONArray(delIds);
        JSONObject parametters = new JSONObject();
        try {
            parametters.put("EmpIds", employeeIdSet);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postAPI(url, parametters, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                // On success, the activity raises the same shared flag as add and update, shows
                // the message and closes.
                AppConstant.IS_LOADING = true;
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String error) {
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
