/*
 * Shows a two-column grid submenu for one dashboard section and opens the screen for each tapped
 * item. The section comes from the "title" intent extra. That extra decides which DataSet list
 * fills the grid in init, sets the toolbar title, and selects the branch taken in
 * performVariousClick. A tap is routed by the item's id within that section. Pull-to-refresh only
 * rebinds the same list.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.DashboardAdapter;
import com.tech.dairycattle.model.DashboardModel;
import com.tech.dairycattle.model.SelectionModel;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;
import com.tech.dairycattle.utils.DataSet;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DashboardNextActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ArrayList<DashboardModel> list;
    private DashboardAdapter mAdapter;
    private Context context;
    /**
     * This is null when the launching intent has no "title" extra; each title comparison below
     * checks for null first.
     */
    private String title = "";
    private AppPreferences preferences;
    /**
     * Reloaded from preferences on each tap in the vaccine menu, not in init.
     */
    private ArrayList<SelectionModel> vaccineList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_next);
        init();
    }

    private void init() {
        context = DashboardNextActivity.this;
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);

        title = getIntent().getStringExtra("title");

        list = new ArrayList<>();
        preferences = new AppPreferences(context);

        // Titles are matched case-insensitively against string resources. A title matching none of
        // them leaves list empty, so the grid shows no items.
        if (title != null && title.equalsIgnoreCase(getString(R.string.menu_reports))) {
            list = DataSet.getReportsMenuList(context);
        } else if (title != null && title.equalsIgnoreCase(getString(R.string.menu_location))) {
            list = DataSet.getLocationShed(context);
        } else if (title != null && title.equalsIgnoreCase(getString(R.string.menu_vaccine))) {
            list = DataSet.getMenuVaccine(context);
        }

        setRecyclerView();

        setTitleWithBAck(title);
    }

    private void setRecyclerView() {
        mAdapter = new DashboardAdapter(context, list, new DashboardAdapter.DashboardAdapterInterface() {
            @Override
            public void itemOnClick(int position) {
                performVariousClick(position);
            }

            @Override
            public void onSet(View itemview, int position) {
            }
        }, 1);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No data is reloaded here: the adapter is given the same list built in init, then
                // the refresh spinner is stopped.
                mAdapter.updateAdapter(list);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Dispatch keys on each item's getId value, not its grid position, so the id decides which
     * screen opens. Ids without a case do nothing.
     */
    private void performVariousClick(int position) {
        if (title != null && title.equalsIgnoreCase(getString(R.string.menu_reports))) {
            switch (list.get(position).getId()) {
                case 1:
                    startActivity(new Intent(context, OverAllReportActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(context, FemaleConditionActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(context, VaccineReportActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(context, GenerateReportActivity.class));
                    break;
            }
        } else if (title != null && title.equalsIgnoreCase(getString(R.string.menu_location))) {
            switch (list.get(position).getId()) {
                case 1:
                    startActivity(new Intent(context, AddLocationShedActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(context, AddMassLocationShedActivity.class));
                    break;
            }
        } else if (title != null && title.equalsIgnoreCase(getString(R.string.menu_vaccine))) {
            // TypeToken captures the generic ArrayList<SelectionModel> type that Gson needs to
            // build typed elements from the stored JSON.
            Type type = new TypeToken<ArrayList<SelectionModel>>() {
            }.getType();
            // Read fresh on every tap, so values stored in preferences since this screen opened
            // are seen. A missing stored value makes Gson return null, which the checks below
            // treat like an empty list.
            vaccineList = new Gson().fromJson(preferences.getVaccineList(), type);
            switch (list.get(position).getId()) {
                case 1:
                    // The tapped item's display name is passed to HomeActivity as the "is_from"
                    // extra.
                    startActivity(new Intent(context, HomeActivity.class).putExtra("is_from", list.get(position).getName()));
                    break;
                case 2:
                    // Single and mass vaccination open only when at least one vaccine is stored.
                    // Otherwise an alert is shown and no screen starts.
                    if (vaccineList != null && vaccineList.size() > 0)
                        startActivity(new Intent(context, SingleVaccinationActivity.class));
                    else
                        AppUtils.showAlertMessage(context, getString(R.string.err_no_vaccine_in_master));
                    break;
                case 3:
                    if (vaccineList != null && vaccineList.size() > 0)
                        startActivity(new Intent(context, MassVaccinationActivity.class));
                    else
                        AppUtils.showAlertMessage(context, getString(R.string.err_no_vaccine_in_master));
                    break;
            }
        }
    }
}
