/*
 * Lets the user pick one animal from a list, with a search box when the list is long. The
 * constructor stores the list and a callback, and onCreate fills the title, decides the layout by
 * list size, wires the search box and builds the adapter. Typing two or more characters narrows
 * the shown list to animals whose source, status, gender or breed type contains the text, ignoring
 * case. A tap returns the animal at that position in whichever list is shown at that moment.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.AnimalSelectionAdapter;
import com.tech.dairycattle.model.AnimalModel;

import java.util.ArrayList;

public class AnimalSelectionDialog extends Dialog {

    private Context context;
    private TextView txtTitle;
    private CardView crdMain;
    private RelativeLayout rlSearch;
    private EditText edtSearch;
    private RecyclerView recyclerView;
    private AnimalSelectionAdapter mAdapter;
    /**
     * list is what the adapter shows, either the full list or a filter result; initialList holds
     * the full list and is the same object that was passed in.
     */
    private ArrayList<AnimalModel> list,initialList;
    private String title;
    private AnimalSelectionDialogInterface listener;


    public interface AnimalSelectionDialogInterface{
        void onItemClick(AnimalModel model);
    }

    public AnimalSelectionDialog(Context c, String title, ArrayList<AnimalModel> list, AnimalSelectionDialogInterface filterDialogInterface) {
        super(c);
        this.context = c;
        this.list = list;
        this.listener = filterDialogInterface;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selection);
        init();
        // The window is sized after init, so the card margins set in setData apply inside a
        // full-width window whose height wraps the content.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void init() {
        crdMain = findViewById(R.id.crd_main);
        txtTitle = findViewById(R.id.txt_title);
        rlSearch = findViewById(R.id.rl_search);
        edtSearch = findViewById(R.id.edt_search);
        // This copies the reference, not the list. Filtering builds a new ArrayList each time, so
        // initialList is never modified.
        initialList = list;
        setData();
        setListener();
        setRecyclerView();
    }

    private void setData(){
        txtTitle.setText(title);
        // The search row appears only for more than 8 animals. With 8 or fewer, or a null list, it
        // is hidden and the card gets 30-pixel side margins.
        if(list!=null && list.size()>8) {
            rlSearch.setVisibility(View.VISIBLE);
        } else {
            rlSearch.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(30,0,30,0);
            crdMain.setLayoutParams(params);
        }
    }

    private void setListener(){
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering starts at two characters; one character or an empty box restores the
                // full list. The else-if chain adds each animal at most once, even when several
                // fields match. For example, "al" keeps an animal whose gender is "Female",
                // because "FEMALE" contains "AL".
                if(charSequence.length() > 1){
                    ArrayList<AnimalModel> tempList = new ArrayList<>();
                    for (AnimalModel mItem : initialList) {
                        if(mItem.getSource()!=null && mItem.getSource().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            tempList.add(mItem);
                        } else if(mItem.getStatus() != null && mItem.getStatus().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            tempList.add(mItem);
                        } else if(mItem.getGender() !=null && mItem.getGender().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            tempList.add(mItem);
                        } else if(mItem.getBreedType() !=null && mItem.getBreedType().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            tempList.add(mItem);
                        }
                    }
                    // Reassigning list, rather than only updating the adapter, keeps click
                    // positions aligned with the filtered rows.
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

    private void setRecyclerView(){
        recyclerView = findViewById(R.id.recycle);
        mAdapter = new AnimalSelectionAdapter(context,list, new AnimalSelectionAdapter.AnimalSelectionAdapterInterface() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the current list, so after a search it picks from the
                // filtered results.
                if(list!=null && list.size()>0) {
                    listener.onItemClick(list.get(position));
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
    }
}
