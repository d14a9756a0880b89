/*
 * Shows the report menu entries from DataSet in a vertical list and opens the matching screen when
 * one is tapped. ReportAdapter hands the tapped MenuModel back through its interface, and
 * performVariousClick chooses the activity by the model's string id.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.ReportAdapter;
import com.tech.dairycattle.model.MenuModel;
import com.tech.dairycattle.utils.DataSet;

import java.util.ArrayList;

public class ReportActivity extends BaseActivity {

    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ReportAdapter adapter;
    private ArrayList<MenuModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        init();
    }

    private void init() {
        context = this;
        list = new ArrayList<>();
        recyclerView = findViewById(R.id.recycle);
        setTitleWithBAck(getString(R.string.str_reports));
        setOnAdapter();
    }

    private void setOnAdapter() {
        // The adapter takes its list straight from DataSet, so the items and their ids are set
        // there.
        adapter = new ReportAdapter(context, DataSet.getReportModelList(context), new ReportAdapter.ReportAdapterInterface() {
            @Override
            public void itemOnClick(MenuModel model) {
                performVariousClick(model);
            }
        });
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Id "1" opens GenerateReportActivity and "2" opens PrintTagIdActivity. Any other id is
     * ignored.
     */
    private void performVariousClick(MenuModel model) {
        switch (model.getId()) {
            case "1":
                startActivity(new Intent(context, GenerateReportActivity.class));
                break;
            case "2":
                startActivity(new Intent(context, PrintTagIdActivity.class));
                break;
        }
    }
}
