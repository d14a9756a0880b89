/*
 * Shows generated report rows, decoded from a JSON array in the launching Intent, and lets the
 * user tick rows and send them to WebPrintActivity. Row checkboxes and the select-all box both set
 * the checked flag on the shared list, adjust printIds, and then rebuild selectedAnimalIds from
 * that list. The print icon opens a menu that pairs a chosen print type with selectedAnimalIds.
 * init must run before any listener fires, because it creates printIds and the list that those
 * listeners change.
 */
package com.tech.dairycattle.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.ReportListAdapter;
import com.tech.dairycattle.model.GenerateReportModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GeneratedReportListActivity extends BaseActivity {
    private Context context;
    private ReportListAdapter adapter;
    /**
     * Decoded by Gson from the "generate_report_list" extra; Gson returns null when that extra is
     * absent, and setVisibility treats null like an empty list.
     */
    private ArrayList<GenerateReportModel> list;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    View viewBottom;
    CheckBox chkSelectAll;
    TextView txtNoData;

    /**
     * Comma-joined animal ids of the checked rows, in list order, with no trailing comma; it is
     * rebuilt from scratch after each check change and passed unchanged to WebPrintActivity.
     */
    String selectedAnimalIds = "";
    String printType = "";
    /**
     * Gets an animal id added on each tick and one occurrence removed on each untick, apart from
     * the checked flags kept on list.
     */
    ArrayList<String> printIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generated_report_list);
        init();

    }

    private void init() {
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        chkSelectAll = findViewById(R.id.chkSelectAll);
        viewBottom = findViewById(R.id.view_bottom);
        txtNoData = findViewById(R.id.txtNoData);

        printIds = new ArrayList<>();

        // The anonymous TypeToken keeps the generic element type, so Gson builds
        // GenerateReportModel objects rather than untyped maps.
        Type type = new TypeToken<ArrayList<GenerateReportModel>>() {
        }.getType();
        list = new Gson().fromJson(getIntent().getStringExtra("generate_report_list"), type);

        setTitleWithBAck(getString(R.string.title_reports_preview));
        // This is the only place the empty state is evaluated, because the list comes once from
        // the Intent and is never reloaded.
        setVisibility();
        setOnAdapter();
        setListeners();

    }

    private void setVisibility() {
        if (list != null && list.size() > 0) {
            chkSelectAll.setVisibility(View.VISIBLE);
            viewBottom.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
        } else {
            chkSelectAll.setVisibility(View.GONE);
            viewBottom.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        chkSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAll();
            }
        });

        imgPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpMenu();
            }
        });
    }

    private void setOnAdapter() {
        adapter = new ReportListAdapter(context, list, new ReportListAdapter.ReportListAdapterInterface() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onChecked(int position, boolean isValue) {
                if (isValue) {
                    list.get(position).setChecked(true);
                    printIds.add(list.get(position).getAnimalId());

                } else {
                    list.get(position).setChecked(false);
                    printIds.remove(list.get(position).getAnimalId());

                }
                list.get(position).setChecked(isValue);
                setSelectedAnimalIds();
                adapter.updateAdapter(list);
            }

            @Override
            public void onDeleteClick(int position) {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void checkAll() {
        // Applies the select-all box's current state to every row, so unticking it clears all
        // rows, including ones ticked one by one.
        for (int i = 0; i < list.size(); i++) {
            if (chkSelectAll.isChecked()) {
                list.get(i).setChecked(true);
                printIds.add(list.get(i).getAnimalId());
            } else {
                list.get(i).setChecked(false);
                printIds.remove(list.get(i).getAnimalId());
            }
        }
        setSelectedAnimalIds();
        adapter.updateAdapter(list);
    }

    private void setSelectedAnimalIds() {
        // Example: with rows 12 and 15 checked the loop gives "12,15," and the trailing comma is
        // cut to "12,15"; with none checked the string stays empty and the length check skips the
        // trim.
        selectedAnimalIds = "";
        for (int i = 0; i < list.size(); i++) {
            GenerateReportModel model = list.get(i);
            if (model.isChecked())
                selectedAnimalIds += model.getAnimalId() + ",";
        }
        if (selectedAnimalIds.length() > 0) {
            String lastChar = selectedAnimalIds.substring(selectedAnimalIds.length() - 1);
            if (lastChar.equalsIgnoreCase(",")) {
                selectedAnimalIds = selectedAnimalIds.substring(0, selectedAnimalIds.length() - 1);
            }
        }

    }

    private void popUpMenu() {
        PopupMenu popupMenu = new PopupMenu(context, imgPrint);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Both print options store their type and open WebPrintActivity with the type and
                // id string, returning true to mark the click handled; the alert path returns
                // false instead.
                switch (item.getItemId()) {
                    case R.id.with_price:
                        printType = "with-price";
                        if (selectedAnimalIds != "") {
                            startActivity(new Intent(context, WebPrintActivity.class)
                                    .putExtra("print_type", printType)
                                    .putExtra("selected_animal_ids", selectedAnimalIds));
                            return true;
                        }
                        showAlertMessage();
                        return false;
                    case R.id.without_price:
                        printType = "without-price";
                        if (selectedAnimalIds != "") {
                            startActivity(new Intent(context, WebPrintActivity.class)
                                    .putExtra("print_type", printType)
                                    .putExtra("selected_animal_ids", selectedAnimalIds));
                            return true;
                        }
                        showAlertMessage();
                        return false;
                    default:
                        return false;
                }
            }
        });

        popupMenu.show();
    }

    private void showAlertMessage() {
        // setCancelable(false) means only the OK button closes this prompt.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.err_select_animal));
        builder.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }


}
