/*
 * Shows the settings entries from DataSet as a two-column grid and opens the chosen settings
 * screen. The same mList given to DashboardAdapter is indexed by the tapped position, so positions
 * and entries line up. performVariousClick then picks the activity by the entry's numeric id.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.DashboardAdapter;
import com.tech.dairycattle.adapter.SettingAdapter;
import com.tech.dairycattle.model.DashboardModel;
import com.tech.dairycattle.utils.DataSet;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity {

    private Context context;
    private RecyclerView recyclerView;
    private SettingAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<DashboardModel> mList;
    private TextView txtVersionNo;
    DashboardAdapter dashboardAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
    }

    private void init() {
        context = this;
        mList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycle);
        txtVersionNo = findViewById(R.id.txt_version_no);
        // Replaces the empty list created above. This is the list that both the adapter and the
        // click handler use.
        mList = DataSet.getSettingModelList(context);
        setTitleWithBAck(getString(R.string.menu_setting));
        setOnAdapter();
        // The version label is fixed text, not read from the installed package.
        txtVersionNo.setText("V " + "1.0.1");
    }

    private void setOnAdapter() {
        dashboardAdapter = new DashboardAdapter(context, mList, new DashboardAdapter.DashboardAdapterInterface() {
            @Override
            public void itemOnClick(int posi) {
                DashboardModel model = mList.get(posi);
                performVariousClick(model);
            }

            @Override
            public void onSet(View itemView, int position) {

            }
        }, 1);


        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(dashboardAdapter);
    }

    /**
     * Id 1 opens ProfileSettingActivity and id 2 opens ChangePasswordActivity. Other ids do
     * nothing.
     */
    private void performVariousClick(DashboardModel dashboardModel) {
        switch (dashboardModel.getId()) {
            case 1:
                startActivity(new Intent(context, ProfileSettingActivity.class));
                break;
            case 2:
                startActivity(new Intent(context, ChangePasswordActivity.class));
                break;
        }
    }
}
