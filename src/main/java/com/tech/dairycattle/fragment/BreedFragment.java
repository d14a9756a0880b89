/*
 * Shows the breed list from the server in a swipe-to-refresh RecyclerView. The add button opens
 * NewBreedActivity with no extra, and a row tap opens it with that breed serialized as JSON under
 * "breed_model". onCreateView runs init only once, and init wires views, listeners and the adapter
 * before the first getBreedListAPI call. Each successful fetch does four things: it replaces the
 * list field, caches the list as JSON in AppPreferences, sets the static
 * AppConstant.IS_BREED_ADDED flag and switches between the list and the empty-state layout.
 * onResume fetches again only when AppConstant.IS_LOADING has been set.
 */
package com.tech.dairycattle.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.NewBreedActivity;
import com.tech.dairycattle.adapter.BreedsAdapter;
import com.tech.dairycattle.model.BreedModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;

import java.util.ArrayList;

public class BreedFragment extends Fragment {
    private View view;
    private Context context;
    private Button btnAddNewB;
    private RelativeLayout rlNoBreedData;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BreedsAdapter mAdapter;
    /**
     * Holds the last fetched breeds and is reassigned, not mutated, on each successful fetch; row
     * taps index into it, so positions line up only while the adapter shows this same list.
     */
    private ArrayList<BreedModel> list;
    /**
     * Public search text; when it is non-empty it is URL-encoded into the searchText query
     * parameter, otherwise the request carries only lang.
     */
    public String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping the inflated view means a recreated fragment view reuses the same hierarchy and
        // does not repeat init or the initial fetch.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_breed, container, false);
            init();
        }
        return view;
    }

    /**
     * The order matters: views must be found before listeners and the adapter use them, and the
     * adapter must exist before getBreedListAPI, whose success callback calls
     * mAdapter.updateAdapter.
     */
    private void init() {
        context = getActivity();
        list = new ArrayList<>();
        btnAddNewB = view.findViewById(R.id.btn_add);
        rlNoBreedData = view.findViewById(R.id.rl_no_breed_data_found);
        mRecyclerView = view.findViewById(R.id.recycle);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe);
        setListeners();
        setUpRecyclerView();
        getBreedListAPI();
    }

    private void setListeners() {
        btnAddNewB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, NewBreedActivity.class));
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBreedListAPI();
            }
        });
    }

    private void setUpRecyclerView() {
        mAdapter = new BreedsAdapter(context, list, new BreedsAdapter.BreedAdapterInterface() {
            @Override
            public void itemClick(int position) {
                // list.get(position) assumes list matches the rows the adapter currently shows;
                // the breed goes to the next screen as a Gson JSON string.
                startActivity(new Intent(context, NewBreedActivity.class)
                        .putExtra("breed_model", new Gson().toJson(list.get(position))));
            }

            @Override
            public void onDelete(int position) {
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Only the Yes button calls deleteBreedAPI for the captured position, and setCancelable(false)
     * means the dialog closes only through one of the two buttons.
     */
    private void confirmationDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.msg_delete_breed));
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                deleteBreedAPI(position);
            }
        });
        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * With keyword "Jersey" and stored language "en", the URL becomes GET_BREED_LIST_API +
     * "?searchText=Jersey&lang=en"; with an empty keyword it is GET_BREED_LIST_API + "?lang=en".
     */
    public void getBreedListAPI() {
        String url;
        if (!keyword.equalsIgnoreCase(""))
            url = AppConstant.GET_BREED_LIST_API + "?searchText=" + Uri.encode(keyword) + "&lang=" +
                    new AppPreferences(context).getAppLanguage();
        else
            url = AppConstant.GET_BREED_LIST_API + "?lang=" +
                    new AppPreferences(context).getAppLanguage();

        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);

        APIManager.getInstance(context).getJSONArrayAPI(url, null, BreedModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
                // This is an unchecked cast to a list, matching the BreedModel.class passed to
                // getJSONArrayAPI.
                list = (ArrayList<BreedModel>) resultObj;

                // The breed JSON is cached even when the list is empty, so the stored preference
                // follows the latest successful fetch.
                new AppPreferences(context).setAnimalBreedList(new Gson().toJson(list));

                if (list.size() > 0) {
                    // IS_BREED_ADDED is a static flag shared through AppConstant and is true only
                    // when the latest fetch returned at least one breed.
                    AppConstant.IS_BREED_ADDED = true;
                    mRecyclerView.setVisibility(View.VISIBLE);
                    rlNoBreedData.setVisibility(View.GONE);
                } else {
                    AppConstant.IS_BREED_ADDED = false;
                    mRecyclerView.setVisibility(View.GONE);
                    rlNoBreedData.setVisibility(View.VISIBLE);
                }
                mAdapter.updateAdapter(list);
            }

            @Override
            public void onError(String error) {
                if (error != null && !error.equalsIgnoreCase(""))
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);

                // On failure the list and the adapter keep their previous contents but are hidden
                // behind the empty-state layout.
                mRecyclerView.setVisibility(View.GONE);
                rlNoBreedData.setVisibility(View.VISIBLE);
            }
        });
    }

    private void deleteBreedAPI(int position) {
        // The delete uses the same endpoint as the list, picking the breed by the BreedId query
        // parameter of the item at position.
        String url = AppConstant.GET_BREED_LIST_API + "?BreedId=" + list.get(position).getBreedId() +
                "&lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).deleteAPI(url, null, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                // After a successful delete the whole list is fetched again instead of removing
                // the row locally.
                getBreedListAPI();
            }

            @Override
            public void onError(String error) {
                if (error != null && !error.equalsIgnoreCase(""))
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // IS_LOADING is a static flag also read by EmployeeFragment, and each fragment resets it
        // after use, so only the first of them to resume after it is set reloads.
        if (AppConstant.IS_LOADING) {
            getBreedListAPI();
            AppConstant.IS_LOADING = false;
        }
    }
}
