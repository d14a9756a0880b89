/*
 * Shows a single-choice list of SelectionModel entries, with a search box for longer lists, and
 * reports the tapped entry to the caller. init looks up the views and keeps the unfiltered list,
 * then runs setData, setListener and setRecyclerView. The search watcher replaces list with a
 * filtered list and pushes it to the adapter. The click callback reads from that same list, so a
 * tapped position maps to the rows currently shown.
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
import com.tech.dairycattle.adapter.SelectionAdapter;
import com.tech.dairycattle.model.SelectionModel;

import java.util.ArrayList;

public class SelectionDialog extends Dialog {
    private Context context;
    /**
     * The list currently shown. The click callback indexes into it, so it must stay in step with
     * what the adapter displays.
     */
    private ArrayList<SelectionModel> list;
    /**
     * The unfiltered source list, the same reference passed in. Every search filters from it.
     */
    private ArrayList<SelectionModel> initialList;
    private String title;
    private SelectionDialogInterface listener;

    // recyclerview
    private SelectionAdapter mAdapter;
    private RecyclerView recyclerView;
    private TextView txtTitle;
    private EditText edtSearch;
    private RelativeLayout rlSearch;
    private CardView crdMain;

    public SelectionDialog(@NonNull Context context, String title, ArrayList<SelectionModel> list, SelectionDialogInterface listener) {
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
        // The search watcher is attached before the adapter exists. It only uses mAdapter when the
        // text changes, and the user can only type after init has finished.
        setListener();
        setRecyclerView();
    }

    private void setData() {
        txtTitle.setText(title);

        // The search bar appears only above 8 items: 8 hide it and 9 show it.
        if (list != null && list.size() > 8) {
            rlSearch.setVisibility(View.VISIBLE);
        } else {
            rlSearch.setVisibility(View.GONE);
            // Without a search bar, the card takes 30-pixel side margins on both sides.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
                // Filtering needs at least two characters, and zero or one character restores the
                // full list. Each field gets a substring match that ignores case. The fields match
                // the multi-selection search with shift added, and the first matching field adds
                // the model once.
                if (charSequence.length() > 1) {
                    ArrayList<SelectionModel> selection = new ArrayList<>();
                    for (SelectionModel model : initialList) {
                        if (model.getAnimalType() != null && model.getAnimalType().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            selection.add(model);
                        } else if (model.getBreedType() != null && model.getBreedType().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            selection.add(model);
                        } else if (model.getSource() != null && model.getSource().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            selection.add(model);
                        } else if (model.getGender() != null && model.getGender().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            selection.add(model);
                        } else if (model.getLocationName() != null && model.getLocationName().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            selection.add(model);
                        } else if (model.getCode_Description() != null && model.getCode_Description().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            selection.add(model);
                        } else if (model.getStatus() != null && model.getStatus().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            selection.add(model);
                        } else if (model.getCategoryName() != null && model.getCategoryName().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            selection.add(model);
                        } else if (model.getMatingType() != null && model.getMatingType().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            selection.add(model);
                        } else if (model.getShift() != null && model.getShift().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            selection.add(model);
                        }
                    }
                    // A new list is assigned instead of changing the old one, so initialList stays
                    // whole for later searches.
                    list = selection;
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
        recyclerView = findViewById(2131362340);
        mAdapter = new SelectionAdapter(context, list, new SelectionAdapter.SelectionAdapterInterface() {
            @Override
            public void onItemClick(int pos) {
                // pos is an index into the displayed list. After filtering to 3 matches, pos 2
                // returns the third match, not the third item of the original list. The dialog
                // stays open, so the caller dismisses it.
                listener.onItemClick(list.get(pos));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Implemented by the caller to receive the chosen model.
     */
    public interface SelectionDialogInterface {
        void onItemClick(SelectionModel model);
    }
}
