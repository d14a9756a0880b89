/*
 * Shows the vaccination records for one animal, which arrives as a JSON intent extra, and supports
 * adding, editing and bulk deletion. The list and delIds form shared state: the adapter's checkbox
 * callback keeps each model's checked flag and delIds in step. The delete icon needs at least one
 * checked id and a confirmation before the ids are posted. Every change, whether from the dialog,
 * a swipe refresh or a delete, reloads the list from the server through getVaccinationListAPI.
 * That reload replaces the list and clears delIds.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.VaccinationAdapter;
import com.tech.dairycattle.dialog.AddVaccineDialog;
import com.tech.dairycattle.model.AnimalModel;
import com.tech.dairycattle.model.VaccinationModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VaccinationListActivity extends BaseActivity {

    private Context context;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced as a whole on each load; the adapter receives the new reference through
     * updateAdapter.
     */
    private ArrayList<VaccinationModel> list;
    private VaccinationAdapter mAdapter;
    Button btnAddVaccination;
    /**
     * Ids of the records currently checked for deletion. They are cleared on every reload, so ids
     * from an older list are never posted.
     */
    ArrayList<String> delIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccination_list);
        init();
    }


    private void init() {
        context = this;

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        btnAddVaccination = (Button) findViewById(R.id.btn_add_vaccination);

        list = new ArrayList<>();
        delIds = new ArrayList<>();

        String animalString = getIntent().getStringExtra("animal_model");
        // Must be parsed before the first load, because the list URL is built from this animal's
        // id.
        animalModel = new Gson().fromJson(animalString, AnimalModel.class);

        setTitleWithBAck(getResources().getString(R.string.title_vaccination_records));
        // The inherited delete icon is made visible here and starts bulk deletion of the checked
        // rows.
        imgDelete.setVisibility(View.VISIBLE);

        // The adapter is installed before the first load so that the load's success callback has
        // an adapter to update.
        setAdapter();
        setListeners();

        getVaccinationListAPI();
    }

    private void setListeners() {

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, a toast is shown instead of the confirmation dialog.
                if (delIds.size() <= 0)
                    Toast.makeText(context, getResources().getString(R.string.err_select_vaccination), Toast.LENGTH_SHORT).show();
                else
                    confirmationDialog();
            }
        });

        btnAddVaccination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A position of -1 makes openVaccinationDialog pass a null record, so the dialog
                // opens without an existing entry.
                openVaccinationDialog(-1);
            }
        });
    }


    VaccinationAdapter.VaccinationAdapterInterface vaccinationAdapterInterface = new VaccinationAdapter.VaccinationAdapterInterface() {
        @Override
        public void onItemClick(int position) {
            openVaccinationDialog(position);
        }

        @Override
        public void onChecked(int position, boolean b) {
            // Ignores positions beyond the current list, for example a callback from a row that no
            // longer exists after a reload shrank the list.
            if (position <= list.size() - 1) {
                // A checked event adds the id if it is absent, but removes it and unchecks the row
                // if it is already present; an unchecked event always removes it. For example, a
                // row with id "17" goes into delIds on the first checked event and comes out on a
                // second one. The contains guard keeps duplicates out of delIds.
                if (b) {
                    if (!delIds.contains(list.get(position).getVaccinationId())) {
                        list.get(position).setChecked(true);
                        delIds.add(list.get(position).getVaccinationId());
                    } else {
                        list.get(position).setChecked(false);
                        delIds.remove(list.get(position).getVaccinationId());
                    }
                } else {
                    list.get(position).setChecked(false);
                    delIds.remove(list.get(position).getVaccinationId());
                }
            }
        }

        @Override
        public void onDeleteClick(int position) {
        }
    };


    private void setAdapter() {

        mAdapter = new VaccinationAdapter(context, list, vaccinationAdapterInterface);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
        // Pull-to-refresh runs the same reload as the initial load.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getVaccinationListAPI();
                    }
                }
        );
    }

    AddVaccineDialog addVaccineDialog;
    AnimalModel animalModel;

    private void openVaccinationDialog(int pos) {

        VaccinationModel vaccinationModel = null;

        // Only a non-negative position selects an existing record; otherwise the dialog receives
        // null.
        if (pos >= 0) {
            vaccinationModel = list.get(pos);
        }

        // Both success callbacks reload from the server rather than editing the local list, so the
        // screen reflects the server's state.
        new AddVaccineDialog(context, vaccinationModel, animalModel, new AddVaccineDialog.AddVaccineDialogInterface() {
            @Override
            public void onAddedSuccess() {
                getVaccinationListAPI();
            }

            @Override
            public void onDeleteSuccess() {
                getVaccinationListAPI();
            }
        }).show();


    }

    private void confirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.msg_delete_vaccination));
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteVaccinationAPI();
            }
        });
        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The dialog can only be closed with Yes or No, so a deletion is never left
        // half-confirmed.
        builder.setCancelable(false);
        builder.show();
    }

    private void getVaccinationListAPI() {
        // The refresh spinner is shown for both initial and manual loads; both callbacks turn it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        String url = AppConstant.GET_VACCINATION_LIST_API + "?AnimalId=" + animalModel.getAnimalId();

        // Given VaccinationModel.class, the manager hands back the parsed array, which onSuccess
        // casts to ArrayList<VaccinationModel>; this unchecked cast is why the warning is
        // suppressed.
        APIManager.getInstance(context).getJSONArrayAPI(url, null, VaccinationModel.class, context, new APIManager.APIManagerInterface() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object resultObj, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                list = (ArrayList<VaccinationModel>) resultObj;
                // Checked ids from the previous list are dropped because the new list is a fresh
                // set of models.
                delIds.clear();
                mAdapter.updateAdapter(list);

            }

            @Override
            public void onError(String error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void deleteVaccinationAPI() {
        String url = AppConstant.DELETE_VACCINATIONS_API + "?lang=" + new AppPreferences(context).getAppLanguage();

        // Builds the request body from the checked ids, for example {"Ids":["17","23"]} when two
        // records are checked.
        JSONArray jsonArray = new JSONArray(delIds);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Ids", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postAPI(url, jsonObject, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                AppConstant.IS_LOADING = true;
                // The selection is cleared and the list reloaded so that deleted rows disappear.
                delIds.clear();
                getVaccinationListAPI();
            }

            @Override
            public void onError(String error) {
                // On failure the list is not reloaded and delIds is kept, so the same selection
                // can be deleted again.
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
