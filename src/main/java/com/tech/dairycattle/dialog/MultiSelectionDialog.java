/*
 * Lets the user tick any number of SelectionModel entries, with a text search for long lists, and
 * reports when Submit is pressed. init looks up the views and keeps the starting list in
 * initialList, then runs setData, setRecyclerView and setListener in that order. Ticks are stored
 * on the SelectionModel objects themselves, and filtered lists reuse those same objects, so ticks
 * survive a search. Submit passes no data, so the caller reads the checked flags from its own
 * models.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.MultiSelectionAdapter;
import com.tech.dairycattle.model.SelectionModel;

import java.util.ArrayList;

public class MultiSelectionDialog extends Dialog {
    private Context context;
    /**
     * The list currently shown. A search replaces it with a filtered list, and clearing the search
     * restores initialList.
     */
    private ArrayList<SelectionModel> list;
    /**
     * The unfiltered list, the same reference the constructor received. Every search filters from
     * it, so narrowing or widening the query never loses entries.
     */
    private ArrayList<SelectionModel> initialList;
    private String title;
    private MultiSelectionDialogInterface listener;

    // recyclerview
    private MultiSelectionAdapter mAdapter;
    private RecyclerView recyclerView;
    private TextView txtTitle;
    private EditText edtSearch;
    private RelativeLayout rlSearch;
    private CardView crdMain;
    private Button btnSubmit;

    public MultiSelectionDialog(@NonNull Context context, String title, ArrayList<SelectionModel> list, MultiSelectionDialogInterface listener) {
        super(context);
        this.context = context;
        this.list = list;
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multi_selection);
        init();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void init() {
        btnSubmit = findViewById(R.id.btn_submit);
        txtTitle = findViewById(R.id.txt_title);
        rlSearch = findViewById(R.id.rl_search);
        edtSearch = findViewById(R.id.edt_search);
        crdMain = findViewById(R.id.crd_main);

        // Captured before any search can run, so it holds the constructor's list rather than a
        // filtered one.
        initialList = list;
        setData();
        setRecyclerView();
        setListener();
    }

    private void setData() {
        txtTitle.setText(title);

        // The search bar appears only for more than 8 items: 8 items hide it and 9 show it. A null
        // list also takes the else branch.
        if (list != null && list.size() > 8) {
            rlSearch.setVisibility(View.VISIBLE);
        } else {
            rlSearch.setVisibility(View.GONE);
            // With no search bar, the card gets 30-pixel side margins. setMargins works in pixels,
            // so the visible gap changes with screen density.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(30, 0, 30, 0);
            crdMain.setLayoutParams(params);
        }
    }

    private void setRecyclerView() {
        recyclerView = findViewById(2131362340);
        // A tap flips the model's checked flag and redraws from the current list, so the tick
        // shows at once, even while a filter is active.
        mAdapter = new MultiSelectionAdapter(context, list, new MultiSelectionAdapter.MultiSelectionAdapterInterface() {
            @Override
            public void onItemClick(SelectionModel selectionModel) {
                selectionModel.setChecked(!selectionModel.isChecked());
                mAdapter.updateAdapter(list);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
    }

    private void setListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit only notifies the caller and does not dismiss, so the caller closes the
                // dialog after reading the ticks.
                if (listener != null) {
                    listener.onSubmitClicked();
                }
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering starts at two characters: typing "a" shows the full list, while "ab"
                // filters it. Both sides are uppercased, so matching ignores case. Fields are
                // checked in order, and the else-if chain adds each model at most once even when
                // several fields match.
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
                        }
                    }
                    // list is replaced, not changed in place, which keeps initialList whole for
                    // the next query.
                    list = selection;
                    mAdapter.updateAdapter(list);
                } else {
                    // With zero or one character, the full unfiltered list comes back, ticks
                    // included.
                    list = initialList;
                    mAdapter.updateAdapter(list);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Implemented by the caller and called once for each Submit tap.
     */
    public interface MultiSelectionDialogInterface {
        void onSubmitClicked();
    }
}
