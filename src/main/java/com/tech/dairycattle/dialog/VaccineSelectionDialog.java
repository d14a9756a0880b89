/*
 * Shows a titled, full-width dialog of VaccineModel entries passed in by the caller, with a live
 * name filter for longer lists, and reports each tapped entry. The full list is kept in
 * initialList while list holds what the adapter currently shows, so filtering swaps list and
 * pushes it to the adapter. Taps read from list, so a position refers to the filtered entries on
 * screen. The click handler does not dismiss the dialog.
 */
package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.VaccineSelectionAdapter;
import com.tech.dairycattle.model.VaccineModel;

import java.util.ArrayList;

public class VaccineSelectionDialog extends Dialog {
    /**
     * list is what the adapter shows and may be a filtered copy; initialList keeps the caller's
     * full list for rebuilding each filter.
     */
    private ArrayList<VaccineModel> list, initialList;
    private VaccineSelectionAdapter mAdapter;
    private VaccineSelectionDialogInterface listener;

    private RecyclerView recyclerView;
    private RelativeLayout rlSearch;
    private TextView txtTitle;
    private EditText edtSearch;
    private CardView crdMain;
    private Context context;
    private String title;

    public VaccineSelectionDialog(@NonNull Context context, String title, ArrayList<VaccineModel> list, VaccineSelectionDialogInterface listener) {
        super(context);
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selection);
        init();
        // Set after setContentView so the window spans the screen width, and the transparent
        // window background leaves only the layout's own drawing visible.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void init() {
        crdMain = findViewById(R.id.crd_main);
        txtTitle = findViewById(R.id.txt_title);
        rlSearch = findViewById(R.id.rl_search);
        edtSearch = findViewById(R.id.edt_search);
        initialList = list;
        setData();
        // The watcher refers to mAdapter, which setRecyclerView creates next; no typing can happen
        // before onCreate finishes.
        setListener();
        setRecyclerView();
    }

    private void setData() {
        txtTitle.setText(title);
        // Search is offered only above eight entries; with eight or fewer the search row is hidden
        // and the card gets 30-pixel side margins instead.
        if (list.size() > 8) {
            rlSearch.setVisibility(View.VISIBLE);
        } else {
            rlSearch.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(30, 0, 30, 0);
            crdMain.setLayoutParams(params);
        }
    }

    private void setListener() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering starts at two characters: typing "a" shows the full list, while "ab"
                // keeps only names containing "AB" after both sides are upper-cased. Going back to
                // one or zero characters restores initialList.
                if (charSequence.length() > 1) {
                    ArrayList<VaccineModel> tempList = new ArrayList<>();
                    for (VaccineModel s : initialList) {
                        // Entries with a null name never match and are dropped while a filter is
                        // active.
                        if (s.getVaccineName() != null && s.getVaccineName().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            tempList.add(s);
                        }
                    }
                    list = tempList;
                    mAdapter.updateAdapter(list);
                } else {
                    list = initialList;
                    mAdapter.updateAdapter(list);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void setRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        mAdapter = new VaccineSelectionAdapter(context, list, new VaccineSelectionAdapter.VaccineSelectionAdapterInterface() {
            @Override
            public void onItemClick(int position) {
                listener.onItemClick(list.get(position));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
    }

    public interface VaccineSelectionDialogInterface {
        void onItemClick(VaccineModel model);
    }
}
