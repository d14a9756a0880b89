/*
 * Shows a list of languages in a dialog and hands the tapped entry to the caller. onCreate
 * inflates the layout, and init builds the RecyclerView. The adapter takes its items from
 * DataSet.getLanguageList and forwards each tap to the LanguageDialogInterface given in the
 * constructor.
 */
package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.LanguageAdapter;
import com.tech.dairycattle.model.LanguageModel;
import com.tech.dairycattle.utils.DataSet;

import java.util.ArrayList;

public class LanguageDialog extends Dialog {
    private Context context;
    private int num;

    // recyclerview
    private LanguageAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LanguageDialogInterface listener;
    private LinearLayoutManager layoutManager;
    private ArrayList<LanguageModel> list;

    public LanguageDialog(@NonNull Context context, int num, LanguageDialogInterface listener) {
        super(context);
        this.context = context;
        this.num = num;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_language);
        init();
        // The transparent background is set after the content, so the layout's own styling
        // replaces the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void init() {
        recyclerView = findViewById(R.id.recycle_lang);
        progressBar = findViewById(R.id.progressBar);
        setOnAdapter();
    }

    private void setOnAdapter() {
        // The adapter's own callback is wrapped so that each tap reaches the caller's listener.
        // The dialog does not dismiss itself, so the caller decides when to close it.
        adapter = new LanguageAdapter(context, DataSet.getLanguageList(context), new LanguageAdapter.LanguageDialogInterface() {
            @Override
            public void itemOnClick(LanguageModel model) {
                listener.itemOnClick(model);
            }
        });

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Implemented by the caller to receive the LanguageModel the user tapped.
     */
    public interface LanguageDialogInterface {
        void itemOnClick(LanguageModel model);
    }
}
