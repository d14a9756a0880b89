/*
 * Lists the states or cities stored in app preferences, filters them as the user types, and
 * returns the tapped entry to a callback. num selects the data: 0 loads the state list and other
 * values load the city list, and the title follows the same choice. The adapter is created on an
 * empty list and then filled from the stored JSON, with a not-found message shown when the stored
 * list is empty. Each keystroke rebuilds tempList from mList by case-insensitive substring match
 * on state or city, and a click reads from tempList while the search box has text.
 */
package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.AreaAdapter;
import com.tech.dairycattle.model.AreaModel;
import com.tech.dairycattle.utils.AppPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AreaDialog extends Dialog {

    private Context context;
    private TextView txtTitle,txtNotFound;
    private ImageView imgClose;
    private EditText edtSearch;
    private RecyclerView mRecyclerView;
    private AreaAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ProgressBar progressBar;
    /**
     * 0 selects states; any other value selects cities for loading and the title. Searching runs
     * only when num is 0 or 1.
     */
    private int num;
    private AreaDialogInterface mListener;
    /**
     * mList holds every loaded entry. tempList is cleared and refilled in place for each search,
     * so it always holds the latest matches.
     */
    private ArrayList<AreaModel> mList,tempList;

    public interface AreaDialogInterface{
        void onItemClicked(AreaModel model);
    }

    public AreaDialog(Context c, int num, AreaDialogInterface mListener) {
        super(c);
        this.context = c;
        this.num = num;
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area);
        // Unlike the other selection dialogs, the window keeps the default dialog size and
        // background.
        init();
    }

    private void init() {
        txtTitle = findViewById(R.id.txt_title);
        imgClose = findViewById(R.id.img_close);
        edtSearch = findViewById(R.id.edt_search);
        mRecyclerView = findViewById(R.id.recycle);
        progressBar = findViewById(R.id.pb);
        txtNotFound = findViewById(R.id.txt_no_data_f);
        mList = new ArrayList<>();
        tempList = new ArrayList<>();
        // setAdapter must run before checkListIfPresent, which calls mAdapter.updateAdapter. The
        // adapter therefore starts on the empty mList created above, and the stored list replaces
        // it.
        setListeners();
        setAdapter();
        checkListIfPresent();
        setData();
    }

    private void setAdapter() {
        mAdapter = new AreaAdapter(context, mList,num, new AreaAdapter.AreaAdapterInterface() {
            @Override
            public void onItemClicked(int position) {
                // Positions index the list shown: the search matches while text is typed.
                mListener.onItemClicked((edtSearch.getText().length() > 0 ? tempList : mList).get(position));
            }
        });
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListeners() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaDialog.this.dismiss();
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole search reruns from the box's current text on every change, so deleting
                // characters widens the results again.
                if(num == 0) {
                    searchState();
                }
                if(num == 1) {
                    searchCity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void checkListIfPresent() {
        Type type = new TypeToken<ArrayList<AreaModel>>() {
        }.getType();
        // Gson returns null when nothing is stored; mList then falls back to an empty list below.
        if (num == 0) {
            // The stored JSON text is parsed into a list of AreaModel through the TypeToken's
            // generic type.
            mList = (new Gson()).fromJson(new AppPreferences(context).getStateList(), type);
        } else {
            mList = (new Gson()).fromJson(new AppPreferences(context).getCityList(), type);
        }
        // An empty stored list hides the list and shows the not-found text. A null result skips
        // this block, leaving the views as the layout defines them.
        if(mList != null) {
            if (mList.size() > 0) {
                mRecyclerView.setVisibility(android.view.View.VISIBLE);
                txtNotFound.setVisibility(android.view.View.GONE);
            } else {
                mRecyclerView.setVisibility(android.view.View.GONE);
                txtNotFound.setVisibility(android.view.View.VISIBLE);
            }
            mAdapter.updateAdapter(mList);
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
    }

    private void searchCity() {
        if (edtSearch.getText().toString().length() > 0) {
            // Both sides are lowercased before the contains check, so typing "NO" matches a city
            // "North" just as "no" does.
            tempList.clear();
            for (AreaModel model : mList)
                if (model.getCity().toLowerCase().contains(edtSearch.getText().toString().toLowerCase()))
                    tempList.add(model);
            mAdapter.updateAdapter(tempList);
        } else {
            // An empty box clears tempList and shows the full list again, so the click handler,
            // which then reads mList, stays aligned.
            tempList.clear();
            mAdapter.updateAdapter(mList);
        }
    }

    private void searchState() {
        if (edtSearch.getText().toString().length() > 0) {
            tempList.clear();
            // Same matching as searchCity, but on the state name.
            for (AreaModel model : mList)
                if (model.getState().toLowerCase().contains(edtSearch.getText().toString().toLowerCase()))
                    tempList.add(model);
            mAdapter.updateAdapter(tempList);
        } else {
            tempList.clear();
            mAdapter.updateAdapter(mList);
        }
    }

    private void setData() {
        // The title follows the same num test as the data source: 0 shows the state title and any
        // other value the city title.
        if (num == 0) {
            txtTitle.setText(context.getResources().getString(R.string.title_state));
        } else {
            txtTitle.setText(context.getResources().getString(R.string.title_city));
        }
    }
}
