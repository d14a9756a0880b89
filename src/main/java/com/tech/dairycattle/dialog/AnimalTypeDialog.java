/*
 * Shows the animal types in a list and hands the tapped type to a callback, closing itself first.
 * onCreate builds the views, the adapter, the close button and the card size in that order. The
 * card takes a fixed height once the list has more than 8 entries, and wraps its content
 * otherwise. A null list is treated as empty.
 */
package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.AnimalTypeAdapter;
import com.tech.dairycattle.model.AnimalTypeModel;

import java.util.ArrayList;

public class AnimalTypeDialog extends Dialog {
    private Context context;
    private ArrayList<AnimalTypeModel> list;
    /**
     * Receives the tapped AnimalTypeModel; it is called only from the adapter's click callback.
     */
    private AnimalDialogInterface listener;
    private TextView txtTitle,txtNoDataF;
    private ImageView imgClose;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private AnimalTypeAdapter adapter;
    private LinearLayoutManager layoutManager;
    CardView crdMain;

    public interface AnimalDialogInterface {
        void itemClicked(AnimalTypeModel animalType);
    }

    public AnimalTypeDialog(Context c, ArrayList<AnimalTypeModel> mList, AnimalDialogInterface filterDialogInterface) {
        super(c);
        this.context = c;
        list = mList;
        listener = filterDialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_animal_type);
        init();
        // The window is made full width with a transparent background after init, so only the card
        // inside is visible.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void init(){
        recyclerView = findViewById(R.id.recycle);
        progressBar = findViewById(R.id.pb);
        txtNoDataF = findViewById(R.id.txt_no_data_f);
        txtTitle = findViewById(R.id.txt_title);
        imgClose = findViewById(R.id.img_close);
        crdMain = findViewById(R.id.crd_main);
        txtTitle.setText(R.string.title_animal_type);
        // Replacing a null list with an empty one gives the adapter, the click handler and setData
        // a non-null list.
        if(list == null) {
            list = new ArrayList<>();
        }
        setUpRecyclerView();
        setListeners();
        setData();
    }

    private void setListeners() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimalTypeDialog.this.dismiss();
            }
        });
    }

    private void setUpRecyclerView(){
        adapter = new AnimalTypeAdapter(context, list, new AnimalTypeAdapter.AnimalTypeAdapterInterface() {
            @Override
            public void itemClick(int position) {
                // The dialog closes before the callback runs. list.get reads the same list object
                // the adapter was built with, so the position matches the tapped row.
                dismiss();
                listener.itemClicked(list.get(position));
            }
        },0);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setData(){
        // With more than 8 types, the card height is fixed at 300 pixels, so the list scrolls
        // inside it. Otherwise the card wraps its rows. Both cases use 20-pixel side margins.
        if(list!=null && list.size()>8) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300);
            params.setMargins(20,0,20,0);
            crdMain.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(20,0,20,0);
            crdMain.setLayoutParams(params);
        }
    }

}
