/*
 * Shows a paged, pull-to-refresh list of income and expense entries fetched by POST from the
 * server, filtered by a date range, category arrays and a filter type. The host activity pushes
 * filters through setRefreshData, which restarts from page one once the view exists. Scrolling to
 * the bottom asks for the next page after a one-second delay, and swipe refresh or onResume (when
 * a global reload flag is set) start over. Each response goes to IncomeExpenseActivity.setData and
 * its rows are appended to the adapter. The paging fields isLoading, isLastPage and currentPage
 * are shared between the scroll listener and the API callbacks.
 */
package com.tech.dairycattle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.IncomeExpenseActivity;
import com.tech.dairycattle.adapter.IncomeExpenseAdapter;
import com.tech.dairycattle.model.DateRangeFilterModel;
import com.tech.dairycattle.model.IncomeExpenseModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.PaginationScrollListener;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeExpenseFragment extends Fragment {

    /**
     * Cached so onCreateView inflates and runs init only once; later calls return the same view,
     * keeping the list and the paging state.
     */
    View view;

    Context context;
    RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private TextView txtNoData;
    /**
     * Sent unchanged in the request body as categorynames and categoryId.
     */
    private JSONArray categoryNames, categoryIDS;
    private String filterType = "";

    private IncomeExpenseAdapter mAdapter;
    private ArrayList<IncomeExpenseModel> list;
    /**
     * Lets setRefreshData tell whether the adapter exists; filters that arrive earlier are only
     * stored, and the first load in setAdapter uses them.
     */
    private boolean isViewCreated = false;

    private DateRangeFilterModel dateRangeFilterModel;
    /*
        true while a page is being loaded
     */
    private boolean isLoading = false;

    /*
       If current page is last page than set this to true
    */
    private boolean isLastPage = false;

    /*
       set current page = 1. This variable is used to send current page number to API
    */
    private int currentPage = PAGE_START;

    /**
     * When currentPage equals this value, a request counts as a fresh load: it shows the refresh
     * spinner and clears rows already shown.
     */
    private static final int PAGE_START = 1;
    /**
     * Holds the latest response, which is also handed to the activity.
     */
    private IncomeExpenseModel incomeExpenseModel;
    AppPreferences appPreferences;

    public IncomeExpenseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_income_expense, container, false);
            init();
            isViewCreated = true;
        }
        return view;
    }

    private void init() {
        context = getActivity();
        list = new ArrayList<>();

        mRecyclerView = view.findViewById(R.id.recycle);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        txtNoData = view.findViewById(R.id.txt_no_data);
        appPreferences = new AppPreferences(context);

        setAdapter();
    }

    /**
     * Stores the filters for every later request and reloads from page one only if the view exists
     * and a date range was given; otherwise the first load in setAdapter picks them up.
     */
    public void setRefreshData(JSONArray categoryNames, JSONArray categoryIDS, DateRangeFilterModel dateRangeFilterModel, String filterType) {
        this.categoryNames = categoryNames;
        this.categoryIDS = categoryIDS;
        this.dateRangeFilterModel = dateRangeFilterModel;
        this.filterType = filterType;

        if (isViewCreated && dateRangeFilterModel != null) {
            resetAPI();
        }
    }

    /**
     * Wires the adapter, paging listener and refresh listener, then starts the first load; this
     * runs inside init, so the views and list must already be set.
     */
    private void setAdapter() {
        mAdapter = new IncomeExpenseAdapter(context, list);
        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);

        // add scroll listener while user reach in bottom load more will call
        mRecyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the 1000 ms delay so the scroll listener does not queue another page
                // while waiting. It is cleared when a page arrives or the request fails.
                isLoading = true;
                // Advanced before the request so the body carries the new page number; onError
                // steps it back if the request fails.
                currentPage += 1;
                // load next page data after 1 second of delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 1000);
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public int getTotalPageCount() {
                return 99;
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAPI();
            }
        });

        // Shows the spinner for the first load, which loadNextPage skips while no date range has
        // been set.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
        loadNextPage();
    }

    /**
     * Clears the rows and paging state, then requests page one directly; swipe refresh,
     * setRefreshData and onResume all come through here.
     */
    public void resetAPI() {
        swipeRefresh.setRefreshing(true);
        mAdapter.clear();
        currentPage = PAGE_START;
        isLastPage = false;
        getIncomeExpenseListAPI();
    }

    /*
     * Load next pagination data with filter
     * */
    private void loadNextPage() {
        // get income expense list data with date range, category, filter type, and
        // pagination.
        if (dateRangeFilterModel != null)
            getIncomeExpenseListAPI();
    }

    /**
     * Builds the request body from the current page and stored filters, posts it, and merges the
     * result into the adapter in onSuccess.
     */
    private void getIncomeExpenseListAPI() {
        if (currentPage == PAGE_START) {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
        }

        // The app language from preferences goes in the query string, while the filters go in the
        // JSON body.
        String URL = AppConstant.GET_INCOME_EXPENSE_LIST_API + "?lang=" + appPreferences.getAppLanguage();
        JSONObject obj = new JSONObject();
        try {
            obj.put("page_no", currentPage);
            obj.put("DateType", dateRangeFilterModel.getDateType());
            obj.put("FilterType", filterType);
            obj.put("Days", dateRangeFilterModel.getDays());
            obj.put("ToDate", dateRangeFilterModel.getEndDate());
            obj.put("FromDate", dateRangeFilterModel.getStartDate());
            obj.put("categorynames", categoryNames);
            obj.put("categoryId", categoryIDS);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postAPI(URL, obj, IncomeExpenseModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                incomeExpenseModel = (IncomeExpenseModel) resultObj;
                ((IncomeExpenseActivity) Objects.requireNonNull(getActivity())).setData(incomeExpenseModel);

                // Clears again when the response for page one arrives, so rows added before this
                // response do not remain ahead of the new first page.
                if (currentPage == PAGE_START) {
                    mAdapter.clear();
                    list.clear();
                }

                swipeRefresh.setRefreshing(false);
                // The loading footer is removed before new rows are appended so they land after
                // the existing rows rather than after the spinner; it is added back below if more
                // pages remain.
                mAdapter.removeLoadingFooter();
                isLoading = false;

                // The field now holds only this page's rows from the response.
                list = incomeExpenseModel.getIncomeExpense();

                // A page shorter than the page limit ends paging; for example, if the limit were
                // 10, a page of 7 rows sets isLastPage and the scroll listener stops asking for
                // more.
                if (list.size() < AppConstant.PAGE_LIMIT) {
                    isLastPage = true;
                }

                if (list.size() > 0) {
                    mAdapter.addAll(list);
                }

                // Visibility depends on the adapter's total rows, not on this page, so an empty
                // later page keeps the list visible and the no-data text hidden.
                if (mAdapter.list.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    txtNoData.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                }

                if (!isLastPage) {
                    mAdapter.addLoadingFooter();
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("TAG", msg);
                swipeRefresh.setRefreshing(false);
                // Rolls back the page advanced in loadMoreItems; for example, a failed request for
                // page 3 resets currentPage to 2, so the next scroll asks for page 3 again.
                if (currentPage > PAGE_START) {
                    currentPage -= 1;
                }
                isLoading = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page one on resume only while the shared reload flag is set.
        if (AppConstant.IS_FRAGMENT_RELOAD)
            resetAPI();
    }
}
