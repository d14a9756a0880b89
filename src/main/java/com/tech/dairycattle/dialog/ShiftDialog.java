/*
 * Shows a closable dialog listing the shift names from the shifts string array resource and
 * reports the one tapped. onCreate inflates the layout, then init wires the close button, builds
 * the adapter around the shared list and only then fills that list, so the adapter exists before
 * it is updated. A tap dismisses the dialog first and then hands the chosen string to the
 * ShiftInterface given at construction.
 */
package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.ShiftAdapter;

import java.util.ArrayList;

public class ShiftDialog extends Dialog {
    RecyclerView recyclerView;
    TextView txtTitle, txtNoData;
    ImageView imgClose;
    /**
     * Backs the adapter; the click handler reads from this same list, so an adapter position maps
     * directly to an entry here.
     */
    ArrayList<String> list;

    Context context;
    ShiftAdapter adapter;
    ShiftInterface mListener;

    public ShiftDialog(Context context, ShiftInterface listener) {
        super(context);
        this.context = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_employee_type);
        init();
    }

    private void init() {
        recyclerView = findViewById(R.id.recycler_view);
        txtNoData = findViewById(R.id.txt_no_data);
        txtTitle = findViewById(R.id.txt_title);
        imgClose = findViewById(R.id.img_close);
        list = new ArrayList<>();
        txtTitle.setText(context.getResources().getString(R.string.title_shift));

        setListeners();
        // Must run before checkIfListPresent, which calls adapter.updateAdapter and would hit a
        // null adapter otherwise.
        setUpRecyclerView();
        checkIfListPresent();
    }

    private void setListeners() {
        imgClose.setOnClickListener(view -> {
            dismiss();
        });
    }

    private void checkIfListPresent() {
        String[] shifts = context.getResources().getStringArray(R.array.shifts);
        // An empty array leaves the list empty, which switches the view to the no-data text below.
        if (shifts != null && shifts.length > 0) {
            for (int i = 0; i < shifts.length; i++) {
                list.add(shifts[i]);
            }
        }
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
        adapter = new ShiftAdapter(context, list, new ShiftAdapter.ShiftDialogInterface() {
            @Override
            public void itemOnClick(int position) {
                dismiss();
                mListener.onItemClick(list.get(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Callback the owner supplies to receive the selected shift text.
     */
    public interface ShiftInterface {
        void onItemClick(String shift);
    }
}
