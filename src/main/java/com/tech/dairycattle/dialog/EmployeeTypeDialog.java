package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.EmployeeTypeAdapter;
import com.tech.dairycattle.model.EmployeeTypeModel;
import com.tech.dairycattle.utils.AppPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EmployeeTypeDialog extends Dialog {

    Context context;
    TextView txtTitle, txtNoData;
    RecyclerView recyclerView;
    EmployeeTypeAdapter adapter;
    ArrayList<EmployeeTypeModel> list;
    ImageView imgClose;

    EmployeeTypeInterface mListener;

    public EmployeeTypeDialog(@NonNull Context context, EmployeeTypeInterface mListener) {
        super(context);
        this.context = context;
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_employee_type);
        init();
    }

    private void init() {
        recyclerView = findViewById(R.id.recyclerView);
        txtNoData = findViewById(R.id.txtNoData);
        txtTitle = findViewById(R.id.txt_title);
        imgClose = findViewById(R.id.img_close);
        list = new ArrayList<>();
        txtTitle.setText(context.getResources().getString(R.string.title_employee_type));
        setListeners();
        setUpRecyclerView();
        checkIfListPresent();
    }

    private void setListeners() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The TypeToken keeps the generic element type so Gson builds EmployeeTypeModel items. The
     * field is reassigned to the parsed list, the same list handed to the adapter, so click
     * positions index the data shown. An empty list hides the RecyclerView and shows the no-data
     * text.
     */
    private void checkIfListPresent() {
        ArrayList<EmployeeTypeModel> newList;
        Type type = new TypeToken<ArrayList<EmployeeTypeModel>>() {}.getType();
        newList = new Gson().fromJson(new AppPreferences(context).getEmployeetypeList(), type);

        list = newList;

        if (list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }
        adapter.updateAdapter(list);
    }

    private void setUpRecyclerView() {
        adapter = new EmployeeTypeAdapter(context, list, new EmployeeTypeAdapter.EmployeeTypeAdapterInterface() {
            @Override
            public void onItemClicked(int position) {
                // Dismisses first, then reports the item taken from the current list field at the
                // clicked position.
                dismiss();
                mListener.onItemClick(list.get(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public interface EmployeeTypeInterface {
        void onItemClick(EmployeeTypeModel employeeTypeModel);
    }
}
