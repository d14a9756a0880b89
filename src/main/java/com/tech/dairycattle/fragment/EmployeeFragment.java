/*
 * Lists employees from the server in a swipe-to-refresh RecyclerView, with a button that opens
 * AddNewEmployeeActivity. onCreateView initializes once, and init finds the views, wires listeners
 * and creates the adapter before the first getEmployeeListAPI call. Each fetch sends keyword, page
 * and the app language and keeps the refresh spinner on until a callback runs. On success it
 * replaces mList and switches between the list and the no-data text. onResume fetches again only
 * when the static AppConstant.IS_LOADING flag is set.
 */
package com.tech.dairycattle.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.AddNewEmployeeActivity;
import com.tech.dairycattle.adapter.EmployeeAdapter;
import com.tech.dairycattle.model.EmployeeModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;

import java.util.ArrayList;

public class EmployeeFragment extends Fragment {

    View view;
    Context context;
    RecyclerView mRecyclerView;
    Button btnAddEmployee;
    SwipeRefreshLayout mSwipeRefreshLayout;
    EmployeeAdapter mAdapter;
    /**
     * Public search text, URL-encoded into search_text on every request even when empty; for
     * example "north shed" is sent as north%20shed.
     */
    public String keyword = "";
    TextView txtNoData;
    ProgressBar progressBar;
    ArrayList<EmployeeModel> mList;
    /**
     * Sent as page_no on each request, starting from 1.
     */
    int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_employee, container, false);
            init();
        }
        return view;
    }

    private void init() {
        context = getActivity();
        mRecyclerView = view.findViewById(2131362339);
        btnAddEmployee = view.findViewById(R.id.btn_add);
        mSwipeRefreshLayout = view.findViewById(2131362466);
        txtNoData = view.findViewById(R.id.txt_no_data);
        progressBar = view.findViewById(R.id.progress);

        mList = new ArrayList<>();

        setListeners();
        setUpRecyclerView();
        // Called last so that the adapter used in the success callback already exists.
        getEmployeeListAPI();
    }

    private void setUpRecyclerView() {
        mAdapter = new EmployeeAdapter(context, mList, new EmployeeAdapter.EmployeeAdapterInterface() {
            @Override
            public void onDelete(int position) {

            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListeners() {
        btnAddEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, AddNewEmployeeActivity.class));
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getEmployeeListAPI();
            }
        });
    }

    public void getEmployeeListAPI() {
        // The spinner is turned on before the request and turned off in both the success and error
        // callbacks.
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(true);

        String url = AppConstant.GET_EMPLOYEE_LIST_API + "?search_text=" + Uri.encode(keyword) + "&page_no=" + page +
                "&lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null, EmployeeModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
                // An unchecked cast to an EmployeeModel list that replaces mList, which is then
                // passed to updateAdapter.
                mList = (ArrayList<EmployeeModel>) resultObj;
                if (mList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    txtNoData.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                }
                mAdapter.updateAdapter(mList);
            }

            @Override
            public void onError(String error) {
                if (error != null && !error.equalsIgnoreCase(""))
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);

                // On error the earlier rows stay in the adapter but are hidden behind the no-data
                // text.
                mRecyclerView.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppConstant.IS_LOADING) {
            // The shared flag is reset before fetching, and BreedFragment resets it too, so only
            // whichever of them resumes first after it is set reloads.
            AppConstant.IS_LOADING = false;
            getEmployeeListAPI();
        }
    }
}
