/*
 * Shows a server-provided vaccination report as a scrolling list with pull-to-refresh, swapping to
 * a "no data" text when the result is empty. onCreateView inflates the layout once and calls init.
 * init finds the views, builds the adapter through setAdapter and starts the first load.
 * setRefreshData stores the animal type, vaccine and searchBy filters that getVaccineReportListAPI
 * puts into the request URL, and reloads when the view already exists. Each load shows the refresh
 * spinner, and both the success and error callbacks turn it off.
 */
package com.tech.dairycattle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.VaccineReportListAdapter;
import com.tech.dairycattle.model.VaccineReportDetailModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;

import java.util.ArrayList;

public class VaccineReportFragment extends Fragment {
    /**
     * Cached root view, so a later onCreateView returns the same layout instead of inflating a new
     * one.
     */
    View view;
    Context context;
    private SwipeRefreshLayout swipeRefresh;
    RecyclerView mRecyclerView;
    private TextView txtNoData;
    VaccineReportListAdapter mAdapter;
    private ArrayList<VaccineReportDetailModel> list;
    private String animalTypeID;
    private String vaccineID;
    private String searchBy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init runs only on the first inflation, so the refresh listener is wired once and the
        // initial request is not repeated when the fragment's view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_vaccine_report, container, false);
            init();
        }
        return view;
    }

    private void init() {
        context = getActivity();
        list = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.list);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        txtNoData = view.findViewById(R.id.txtNoData);

        // setAdapter must run before the first request, because the response callback uses
        // mAdapter, mRecyclerView and the views found above.
        setAdapter();
        getVaccineReportListAPI();
    }

    /**
     * Stores the filters, and reloads straight away once the view exists; before that, init loads
     * with them. The adapter keeps the searchBy it was built with.
     */
    public void setRefreshData(String animalTypeID, String vaccineID, String searchBy) {
        this.animalTypeID = animalTypeID;
        this.searchBy = searchBy;
        this.vaccineID = vaccineID;
        if (view != null)
            getVaccineReportListAPI();
    }

    /*--------------------setAdapter--------------------*/
    private void setAdapter() {
        // Built around the initial empty list; results arrive later through updateAdapter.
        mAdapter = new VaccineReportListAdapter(context, searchBy, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getVaccineReportListAPI();
            }
        });
    }

    /*--------------------getVaccineReportListAPI--------------------*/
    private void getVaccineReportListAPI() {

        // The spinner stays on for the whole request; onSuccess and onError are the only places
        // that switch it off.
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(true);

        String api;
        // Filters are sent only when animalTypeID is non-empty, e.g. "2", "x", "5" gives the base
        // URL plus "?animalTypeId=2&searchby=x&vaccineid=5". A null or empty type ID sends the
        // bare base URL, even if vaccineID is set.
        if (animalTypeID != null && !animalTypeID.equalsIgnoreCase("")) {
            api = AppConstant.GET_ANIMAL_VACCINATION_REPORT_API + "?animalTypeId=" + animalTypeID + "&searchby=" + searchBy + "&vaccineid=" + vaccineID;
        } else {
            api = AppConstant.GET_ANIMAL_VACCINATION_REPORT_API;
        }

        APIManager.getInstance(context).getJSONArrayAPI(api, null, VaccineReportDetailModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {

                // The field is replaced by the response list rather than filled in place, and the
                // same list is then handed to the adapter.
                list = (ArrayList<VaccineReportDetailModel>) resultObj;

                // An empty result hides the list and shows txtNoData; any rows come back with the
                // list visible again.
                if (list.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    txtNoData.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                }

                swipeRefresh.setRefreshing(false);
                mAdapter.updateAdapter(list);
            }

            /*--------------------onError--------------------*/
            @Override
            public void onError(String error) {
                // The previous list and visibility are left unchanged on failure; only the spinner
                // is stopped.
                Log.e("TAG", error);
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}
