/*
 * Lists the weight records of one animal, passed as JSON in the animal_model extra, and lets the
 * user add, edit and bulk-delete them. getWeightRecordListAPI fetches the records and fills the
 * WeightAdapter. The adapter's checkbox callbacks collect record ids in delIds, and the toolbar
 * delete icon sends those ids to deleteWeightRecordAPI after a confirmation. AddWeightDialog
 * handles a single record, and every successful add, edit or delete reloads the whole list, which
 * also clears the selection.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.WeightAdapter;
import com.tech.dairycattle.dialog.AddWeightDialog;
import com.tech.dairycattle.model.AnimalModel;
import com.tech.dairycattle.model.WeightModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightListActivity extends BaseActivity {
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private WeightAdapter mAdapter;
    /**
     * The whole list is replaced on every reload, so the callbacks read the current records
     * through this field rather than keeping their own reference.
     */
    private ArrayList<WeightModel> list;
    AnimalModel animalModel;

    Button btnAddWeight;

    /**
     * Holds the ids of the records ticked for deletion; it must stay in step with each model's
     * checked flag and is emptied whenever the list is reloaded.
     */
    ArrayList<String> delIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_list);
        init();
    }

    private void init() {
        context = this;

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btnAddWeight = (Button) findViewById(R.id.btn_add_weight);

        list = new ArrayList<>();
        delIds = new ArrayList<>();
        animalModel = new Gson().fromJson(getIntent().getStringExtra("animal_model"), AnimalModel.class);

        setTitleWithBAck(getResources().getString(R.string.title_weight_records));

        // Shows the delete icon inherited from BaseActivity, which triggers the bulk delete set up
        // in setListeners.
        imgDelete.setVisibility(View.VISIBLE);

        setAdapter();
        setListeners();
        getWeightRecordListAPI();
    }

    private void setListeners() {
        imgDelete.setOnClickListener(view -> {
            // With nothing ticked the user gets a message instead of a confirmation, so no delete
            // request is ever sent with an empty Ids array.
            if (delIds.size() > 0)
                confirmationDialog();
            else
                Toast.makeText(context, getResources().getString(R.string.err_select_weight), Toast.LENGTH_SHORT).show();
        });

        btnAddWeight.setOnClickListener(view -> {
            // Position -1 makes openWeightDialog pass a null record, so the dialog opens for a new
            // entry rather than an existing one.
            openWeightDialog(-1);
        });
    }

    private void setAdapter() {
        mAdapter = new WeightAdapter(context, list, new WeightAdapter.WeightAdapterInterface() {
            @Override
            public void onItemClick(int position) {
                openWeightDialog(position);
            }

            @Override
            public void onDeleteClick(int position) {
            }

            @Override
            public void onChecked(int position, boolean isChecked) {
                // Positions past the end of the current list are ignored, so a late callback
                // cannot index out of range.
                if (position <= list.size() - 1) {
                    if (isChecked) {
                        // A check on an id that is already selected works as a toggle and
                        // deselects the record, so the checked flag and delIds always end up
                        // agreeing; an uncheck always clears both, and removing an absent id
                        // changes nothing.
                        if (!delIds.contains(list.get(position).getWeightRecordId())) {
                            list.get(position).setChecked(true);
                            delIds.add(list.get(position).getWeightRecordId());
                        } else {
                            list.get(position).setChecked(false);
                            delIds.remove(list.get(position).getWeightRecordId());
                        }
                    } else {
                        list.get(position).setChecked(false);
                        delIds.remove(list.get(position).getWeightRecordId());
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWeightRecordListAPI();
            }
        });
    }

    private void confirmationDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.msg_delete_weight));

        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                deleteWeightRecordAPI();
            }
        });

        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.setCancelable(false);

        builder.show();
    }

    /**
     * A negative position hands AddWeightDialog a null model; any other position hands it the
     * record at that index.
     */
    private void openWeightDialog(int position) {
        WeightModel model = null;

        if (position >= 0)
            model = list.get(position);

        new AddWeightDialog(context, model, animalModel, new AddWeightDialog.AddWeightDialogInterface() {
            @Override
            public void onAddedSuccess() {
                getWeightRecordListAPI();
            }

            @Override
            public void onDeleteSuccess() {
                getWeightRecordListAPI();
            }
        }).show();
    }

    /**
     * The method starts the refresh spinner itself, so it behaves the same for the first load, for
     * pull-to-refresh and for reloads after an add or a delete.
     */
    private void getWeightRecordListAPI() {
        swipeRefreshLayout.setRefreshing(true);

        // The animal id comes from the animal_model extra deserialised in init and is sent as the
        // AnimalId query parameter.
        String url = AppConstant.GET_WEIGHT_LIST_API + "?" + "AnimalId=" + animalModel.getAnimalId();

        APIManager.getInstance(context).getJSONArrayAPI(url, null, WeightModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                swipeRefreshLayout.setRefreshing(false);

                // The result replaces the list field and delIds is cleared, because any earlier
                // selection referred to records of the previous list.
                list = (ArrayList<WeightModel>) resultObj;
                delIds.clear();

                mAdapter.updateAdapter(list);
            }

            @Override
            public void onError(String error) {
                swipeRefreshLayout.setRefreshing(false);
                Log.e("TAG", error);
            }
        });
    }

    //delete weight record APIs
    private void deleteWeightRecordAPI() {
        // The request carries the app language in the lang parameter and the selected ids in a
        // body shaped as {"Ids": [...]}.
        String url = AppConstant.DELETE_WEIGHTS_API + "?" + "lang=" + new AppPreferences(context).getAppLanguage();

        JSONArray jsonArray = new JSONArray(delIds);
        JSONObject jsonObject = new JSONObject();

        try {
            // put only fails on a null key or a non-finite number, and neither can occur here, so
            // the catch is not expected to run.
            jsonObject.put("Ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postAPI(url, jsonObject, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                // Sets the shared AppConstant.IS_LOADING flag, clears the selection and reloads
                // the list so it shows only the remaining records.
                AppConstant.IS_LOADING = true;
                delIds.clear();
                getWeightRecordListAPI();
            }

            @Override
            public void onError(String error) {
                // On failure delIds is kept, so the same records stay selected for another try; a
                // null or empty error shows no message.
                if (error != null && !error.equalsIgnoreCase(""))
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
