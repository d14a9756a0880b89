/*
 * Collects report filters (gender, breed, status, source, weight range, ready-to-sell flag and a
 * date range), posts them to the report endpoint, and opens GeneratedReportListActivity with the
 * results. Building the view once runs init, which wires click listeners and starts four
 * asynchronous list fetches that later replace the empty selection lists. Tapping a filter field
 * opens a SelectionDialog built from its list, and the chosen item fills both the field and the
 * value kept for the request. The date fields share startDate and endDate with isEnteredDateValid
 * so that From never ends up after To. Apply runs isValid before getReportListAPI.
 */
package com.tech.dairycattle.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.GeneratedReportListActivity;
import com.tech.dairycattle.dialog.SelectionDialog;
import com.tech.dairycattle.model.GenerateReportModel;
import com.tech.dairycattle.model.SelectionModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;
import com.tech.dairycattle.utils.CustomProgressDialog;
import com.tech.dairycattle.utils.DataSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBuildersFragment extends Fragment {
    private View view;
    private Context context;
    private Button btnApply;
    /**
     * Each list starts empty and is swapped for the server result when its fetch succeeds;
     * readyToSellOptionList comes from DataSet and is never refetched.
     */
    private ArrayList<SelectionModel> genderList, breedList, animalSourceList, statusList, readyToSellOptionList;
    private EditText edtGender, edtBreed, edtStatus, edtSource, edtMin, edtMax, edtReadyToSell, edtFromDate, edtToDate;
    private SelectionDialog selectionDialog;
    /**
     * Ids picked in the dialogs, empty until a selection is made; breedID and sourceID are the
     * ones placed in the report request.
     */
    private String genderID = "", breedID = "", sourceID = "", animalTypeID = "", statusID = "", readyToSellID = "";
    ProgressBar progress;

    private ArrayList<GenerateReportModel> list;
    private CustomProgressDialog loader;
    private int mYear, mMonth, mDay;
    /**
     * Dates in dd-MM-yyyy form that isEnteredDateValid compares; null or unset means that side has
     * not been chosen yet.
     */
    private String startDate, endDate;

    /**
     * Values sent in the request body: gender holds the English gender name, status one of Live,
     * Sold or Dead, and isReadyToSell the text "true" or "false".
     */
    String isReadyToSell = "", gender = "", status = "";

    public ReportBuildersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so returning to this fragment reuses it and init does not
        // repeat its listeners and network calls.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_report_builders, container, false);
            init();
        }
        return view;
    }

    private void init() {
        context = getActivity();
        btnApply = (Button) view.findViewById(R.id.btn_apply);
        edtGender = (EditText) view.findViewById(R.id.edt_gender);
        edtBreed = (EditText) view.findViewById(R.id.edt_breed);
        edtStatus = (EditText) view.findViewById(R.id.edt_status);
        edtSource = (EditText) view.findViewById(R.id.edt_source);
        edtMin = (EditText) view.findViewById(R.id.edt_min);
        edtMax = (EditText) view.findViewById(R.id.edt_max);
        edtReadyToSell = (EditText) view.findViewById(R.id.edt_ready_to_sell);
        edtFromDate = (EditText) view.findViewById(R.id.edt_from);
        edtToDate = (EditText) view.findViewById(R.id.edt_to);

        progress = (ProgressBar) view.findViewById(R.id.progress);
        genderList = new ArrayList<>();
        breedList = new ArrayList<>();
        animalSourceList = new ArrayList<>();
        statusList = new ArrayList<>();
        // Until each fetch below succeeds, its list is still empty and a tap on that field calls
        // the fetch again instead of opening a dialog.
        readyToSellOptionList = DataSet.getReadyToSelllList(context);
        loader = new CustomProgressDialog(context);
        setOnClick();
        getGenderListAPI();
        getBreedListAPI();
        getAnimalStatusAPI();
        getAnimalSourceAPI();
    }

    private void setOnClick() {
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid())
                    getReportListAPI();
            }
        });

        edtGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed or unfinished fetch leaves the list empty, so this tap retries the
                // request; the user must tap again once it has arrived.
                if (genderList.size() > 0) {
                    openSelectionDialog(getResources().getString(R.string.select_gender), genderList);
                } else {
                    getGenderListAPI();
                }
            }
        });

        edtSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animalSourceList.size() > 0) {
                    openSelectionDialog(getResources().getString(R.string.select_purchase_type), animalSourceList);
                } else {
                    getAnimalSourceAPI();
                }
            }
        });

        edtBreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (breedList.size() > 0) {
                    openSelectionDialog(getResources().getString(R.string.select_breed), breedList);
                } else {
                    getBreedListAPI();
                }
            }
        });

        edtReadyToSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This list is built locally, so there is no fetch to fall back on when it is
                // empty.
                if (readyToSellOptionList.size() > 0) {
                    openSelectionDialog(getResources().getString(R.string.str_ready_to_sell), readyToSellOptionList);
                }
            }
        });

        edtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusList.size() > 0) {
                    openSelectionDialog(getResources().getString(R.string.select_status), statusList);
                } else {
                    getAnimalStatusAPI();
                }
            }
        });

        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(edtFromDate);
            }
        });

        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(edtToDate);
            }
        });
    }

    /**
     * The title passed in also selects which field the chosen item fills, so each opener must pass
     * the same string resource compared in onItemClick.
     */
    private void openSelectionDialog(final String title, ArrayList<SelectionModel> selectionList) {
        selectionDialog = new SelectionDialog(context, title, selectionList, new SelectionDialog.SelectionDialogInterface() {
            @Override
            public void onItemClick(SelectionModel selectionModel) {
                // Titles are compared case-insensitively against the resource strings; if two of
                // those strings were equal, the first matching branch would take every selection.
                if (title.equalsIgnoreCase(getResources().getString(R.string.select_gender))) {
                    edtGender.setText(selectionModel.getGender());
                    genderID = selectionModel.getGenderId();
                    gender = selectionModel.getGender_en();
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.select_breed))) {
                    edtBreed.setText(selectionModel.getBreedType());
                    breedID = selectionModel.getBreedId();
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.select_status))) {
                    edtStatus.setText(selectionModel.getStatus());
                    statusID = selectionModel.getStatusId();
                    // Maps the localized status label to the English value the API receives; a
                    // label matching none of the three keeps the previous status value.
                    if (selectionModel.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_live))) {
                        status = "Live";
                    }else if (selectionModel.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_sold))) {
                        status = "Sold";
                    }else if (selectionModel.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_dead))) {
                        status = "Dead";
                    }

                } else if (title.equalsIgnoreCase(getResources().getString(R.string.select_purchase_type))) {
                    edtSource.setText(selectionModel.getSource());
                    sourceID = selectionModel.getSourceId();
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.str_ready_to_sell))) {
                    edtReadyToSell.setText(selectionModel.getName());
                    readyToSellID = selectionModel.getId();
                    // Any label other than the localized Yes text counts as not ready to sell.
                    if (selectionModel.getName().equalsIgnoreCase(context.getResources().getString(R.string.txt_ready_to_sell_yes))) {
                        isReadyToSell = "true";
                    } else {
                        isReadyToSell = "false";
                    }
                }

                // Dismisses the dialog after every pick, including one whose title matched no
                // branch.
                selectionDialog.dismiss();
            }
        });
        selectionDialog.show();
    }

    /**
     * Shared by both date fields; the calendar always opens on today, and setMaxDate below blocks
     * choosing a future day.
     */
    private void showDatePickerDialog(final EditText edtDate) {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The picked date is stored first so isEnteredDateValid can compare it
                        // with the other side before the field is updated.
                        if (edtDate.equals(edtFromDate)) {
                            // DatePicker months are 0-based, so retMonth receives 0 to 11. The
                            // result must parse with the dd-MM-yyyy pattern used in
                            // isEnteredDateValid.
                            startDate = AppUtils.retDay(dayOfMonth) + "-" + AppUtils.retMonth(monthOfYear) + "-" + year;
                        } else {
                            endDate = AppUtils.retDay(dayOfMonth) + "-" + AppUtils.retMonth(monthOfYear) + "-" + year;
                        }

                        // On a rejected pick (a To earlier than From, or the reverse), the field
                        // keeps its old text and the stored date is reset from that text, or to
                        // null when the field was empty, so the next comparison uses what is
                        // shown.
                        if (isEnteredDateValid()) {
                            edtDate.setText(AppUtils.retDay(dayOfMonth) + "-" + AppUtils.retMonth(monthOfYear) + "-" + year);
                        } else if (edtDate.equals(edtFromDate)) {
                            startDate = edtFromDate.getText().toString().isEmpty() ? null : edtFromDate.getText().toString();
                        } else {
                            endDate = edtDate.getText().toString().isEmpty() ? null : edtDate.getText().toString();
                        }
                    }
                }, mYear, mMonth, mDay);


        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

    }

    /**
     * Checks the fields in screen order and stops at the first empty one, showing one toast per
     * tap; min and max weight are only checked for being non-empty.
     */
    private boolean isValid() {
        if (edtGender.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, R.string.err_gender, Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtBreed.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, R.string.err_breed, Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtStatus.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, R.string.err_breed_status, Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtSource.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, R.string.err_source, Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtMin.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, R.string.err_min_weight, Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtMax.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, R.string.err_max_weight, Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtReadyToSell.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, R.string.err_ready_to_sell, Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtFromDate.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, R.string.err_from_date, Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtToDate.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, R.string.err_to_date, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Returns true when either date is still unset, when the dates are equal (after is strict), or
     * when parsing fails, so only a start strictly later than the end is rejected, with a toast.
     */
    private boolean isEnteredDateValid() {
        try {
            if (startDate != null && endDate != null) {
                if (new SimpleDateFormat("dd-MM-yyyy").parse(startDate).after(new SimpleDateFormat("dd-MM-yyyy").parse(endDate))) {
                    Toast.makeText(context, getResources().getString(R.string.err_report_date), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void getGenderListAPI() {
        // The app language from AppPreferences is sent as the lang query parameter, so the
        // returned labels match the localized strings compared in onItemClick.
        String url = AppConstant.GET_GENDER_LIST_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null, SelectionModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                // The result replaces the list object, so a dialog opened later shows the new
                // items; errors are ignored and leave the previous list.
                genderList = (ArrayList<SelectionModel>) resultObj;
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void getBreedListAPI() {
        String url = AppConstant.GET_BREED_LIST_API;
        // The AnimalTypeId filter is added only when animalTypeID is non-empty; otherwise the
        // plain breed URL is used.
        if (!animalTypeID.equalsIgnoreCase("")) {
            url = AppConstant.GET_BREED_LIST_API + "?AnimalTypeId=" + animalTypeID;
        }
        APIManager.getInstance(context).getJSONArrayAPI(url, null, SelectionModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                breedList = (ArrayList<SelectionModel>) resultObj;
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    private void getAnimalStatusAPI() {
        String url = AppConstant.GET_STATUS_LIST_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null, SelectionModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                statusList = (ArrayList<SelectionModel>) resultObj;
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void getAnimalSourceAPI() {
        String url = AppConstant.GET_ANIMAL_SOURCE_LIST_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null, SelectionModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                animalSourceList = (ArrayList<SelectionModel>) resultObj;
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void getReportListAPI() {
        // The progress bar stays visible until one of the callbacks below hides it.
        progress.setVisibility(View.VISIBLE);
        // The language here is a path segment, not a query parameter as in the list fetches.
        String url = AppConstant.GET_REPORT_API + "/" + new AppPreferences(context).getAppLanguage();

        JSONObject body = new JSONObject();
        try {
            // With AppConstant.IS_TESTING set, every filter except the two dates is sent as a
            // fixed null, zero or false value, so only the date range narrows the report.
            if (AppConstant.IS_TESTING) {
                body.put("gender", null);
                body.put("breedId", 0);
                body.put("status", null);
                body.put("sourceId", 0);
                body.put("minWeight", null);
                body.put("maxWeight", null);
                body.put("isReadyToSell", false);
                // dateFormatForAPI converts the dd-MM-yyyy text shown in the fields into the
                // format the API expects.
                body.put("fromDate", AppUtils.dateFormatForAPI(edtFromDate.getText().toString()));
                body.put("toDate", AppUtils.dateFormatForAPI(edtToDate.getText().toString()));
            } else {
                body.put("gender", gender);
                body.put("breedId", breedID);
                body.put("status", status);
                body.put("sourceId", sourceID);
                body.put("minWeight", edtMin.getText().toString());
                body.put("maxWeight", edtMax.getText().toString());
                body.put("isReadyToSell", isReadyToSell);
                body.put("fromDate", AppUtils.dateFormatForAPI(edtFromDate.getText().toString()));
                body.put("toDate", AppUtils.dateFormatForAPI(edtToDate.getText().toString()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postJSONArrayAPI(url, body, GenerateReportModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progress.setVisibility(View.GONE);
                list = (ArrayList<GenerateReportModel>) resultObj;
                // The results go to the next screen as a Gson JSON string under the
                // generate_report_list extra; the string is built before the list is cleared, so
                // clearing does not affect what is passed.
                startActivity(new Intent(context, GeneratedReportListActivity.class).putExtra("generate_report_list", new Gson().toJson(list)));
                list.clear();
            }

            @Override
            public void onError(String error) {
                progress.setVisibility(View.GONE);
                // Shows the server message only when there is one; a null or empty error just
                // hides the progress bar.
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
