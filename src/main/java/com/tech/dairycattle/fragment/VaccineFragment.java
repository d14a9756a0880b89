/*
 * Shows the vaccine list fetched from the server in a RecyclerView, with pull-to-refresh, a local
 * name search and navigation to AddVaccineActivity for adding or editing. getVaccineList fills
 * mList and initialList, caches the list as JSON in AppPreferences and toggles between the list
 * and the empty-state layout. localSearch filters initialList by keyword, which callers set before
 * calling it. onResume reloads when the shared AppConstant.IS_LOADING flag is set.
 */
package com.tech.dairycattle.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.AddVaccineActivity;
import com.tech.dairycattle.adapter.VaccineAdapter;
import com.tech.dairycattle.model.VaccineModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;

import java.util.ArrayList;

public class VaccineFragment extends Fragment {

    View view;
    Context context;

    Button btn_add;
    SwipeRefreshLayout swipe_refresh;
    RecyclerView recycler_view_vaccine;
    RelativeLayout rl_no_vaccine_data_found;

    /**
     * initialList holds the full server result and mList what the adapter shows; after a load both
     * refer to the same list until a search replaces mList.
     */
    ArrayList<VaccineModel> mList, initialList;
    VaccineAdapter mAdapter;

    /**
     * Set by callers before localSearch; it is only read, never reset, here.
     */
    public String keyword = "";

    public VaccineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and reused, so init and its first fetch run only on the first
        // call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_vaccine, container, false);
            init();
        }
        return view;
    }

    private void init() {
        context = getActivity();
        btn_add = (Button) view.findViewById(R.id.btn_add);
        swipe_refresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recycler_view_vaccine = (RecyclerView) view.findViewById(R.id.recycler_view_vaccine);
        rl_no_vaccine_data_found = (RelativeLayout) view.findViewById(R.id.rl_no_vaccine_data_found);
        mList = new ArrayList<>();
        initialList = new ArrayList<>();

        setListeners();
        setUpRecyclerView();
        getVaccineList();
    }

    private void setUpRecyclerView() {
        mAdapter = new VaccineAdapter(context, mList, new VaccineAdapter.VaccineAdapterInterface() {
            @Override
            public void onItemClick(VaccineModel vaccineModel) {
                // Editing passes the tapped vaccine's id; the add button passes 0 under the same
                // extra key.
                startActivity(new Intent(context, AddVaccineActivity.class).putExtra("vaccine_id", vaccineModel.getVaccineId()));
            }

            @Override
            public void onDeleteClick(VaccineModel vaccineModel) {

            }
        });

        recycler_view_vaccine.setLayoutManager(new LinearLayoutManager(context));
        recycler_view_vaccine.setAdapter(mAdapter);
    }

    private void setListeners() {
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, AddVaccineActivity.class).putExtra("vaccine_id", 0));
            }
        });

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getVaccineList();
            }
        });
    }

    public void localSearch() {
        // A search needs at least two characters; with one or none the full list is shown again.
        if (keyword.length() > 1) {
            ArrayList<VaccineModel> filteredList = new ArrayList<>();
            for (VaccineModel vaccineModel : initialList) {
                if (vaccineModel.getVaccineName() != null) {
                    // Matching is a case-insensitive substring test done by upper-casing both
                    // sides; entries without a name never match.
                    if (vaccineModel.getVaccineName().toUpperCase().contains(keyword.toString().toUpperCase())) {
                        filteredList.add(vaccineModel);
                    }
                }
            }
            mList = filteredList;
            mAdapter.updateAdapter(mList);
        } else {
            mList = initialList;
            mAdapter.updateAdapter(mList);
        }
    }

    private void getVaccineList() {
        swipe_refresh.setRefreshing(true);
        String url = AppConstant.GET_ALL_VACCINE_LIST_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null, VaccineModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                swipe_refresh.setRefreshing(false);
                mList = (ArrayList<VaccineModel>) resultObj;
                initialList = mList;
                // The fetched list is also stored as JSON in AppPreferences whenever a load
                // succeeds.
                new AppPreferences(context).setVaccineList(new Gson().toJson(mList));
                if (mList.size() > 0) {
                    recycler_view_vaccine.setVisibility(View.VISIBLE);
                    rl_no_vaccine_data_found.setVisibility(View.GONE);
                } else {
                    recycler_view_vaccine.setVisibility(View.GONE);
                    rl_no_vaccine_data_found.setVisibility(View.VISIBLE);
                }
                mAdapter.updateAdapter(mList);
            }

            @Override
            public void onError(String error) {
                swipe_refresh.setRefreshing(false);
                // On error the list is hidden and the empty-state shown, but mList and the adapter
                // keep their previous data.
                recycler_view_vaccine.setVisibility(View.GONE);
                rl_no_vaccine_data_found.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The global flag is cleared before reloading, so each time it is set this fragment
        // triggers at most one reload.
        if (AppConstant.IS_LOADING) {
            AppConstant.IS_LOADING = false;
            getVaccineList();
        }
    }
}
