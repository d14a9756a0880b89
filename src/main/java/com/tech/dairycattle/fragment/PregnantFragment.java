/*
 * Shows a paged list of female animals in one condition (pregnant, mated or empty), fetched ten
 * rows at a time from the female condition list API, with pull-to-refresh and a date filter
 * dialog. onCreateView inflates once and init wires the views, the filter click and the adapter,
 * and setAdapter starts the first load. Scrolling raises currentPage and later calls loadNextPage,
 * while refresh, setRefreshData and a submitted filter go through resetAPI, which restarts at page
 * 1. Every path reaches conditionAsPerTab, which reads AppConstant.SELECTED_TAB_NAME, and the
 * request takes its animal type, filter type and dates from shared AppConstant fields that the
 * filter dialog writes.
 */
package com.tech.dairycattle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.PregnantAdapter;
import com.tech.dairycattle.dialog.FemaleConditionFilterDialog;
import com.tech.dairycattle.model.FemaleConditionModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppUtils;
import com.tech.dairycattle.utils.PaginationScrollListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PregnantFragment extends Fragment {

    View view;
    RecyclerView mRecyclerView;
    Context context;
    private TextView edtSearch, txtNodata, txtStartDate, txtEndDate;
    private TextView txtOptions;
    LinearLayoutManager layoutManager;
    PregnantAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The success callback tests currentPage against the literal 1, so this start value must stay
     * 1 or first-page clearing stops working.
     */
    private static final int PAGE_START = 1;
    private String selectedTab;
    /**
     * Both flags are read by the scroll listener to decide whether another page may be requested.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;
    /**
     * list is handed to the adapter at setup and then reassigned to each page the server returns.
     */
    private ArrayList<FemaleConditionModel> list, tempList;
    RadioButton rdBtnNextweek,rdBtnNextMonth,rdBtnCustomRange;
    RadioGroup radioGroup;
    public LinearLayout llSearch;
    LinearLayout ll_note;
    TextView txt_empty_note;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so returning to this fragment
        // reuses it without running init or loading again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_pregnant, container, false);
            init();
        }
        return view;
    }

    private void init() {
        context = getActivity();
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        edtSearch = view.findViewById(R.id.edt_search);
        txtOptions = view.findViewById(R.id.txt_options);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        txtNodata = view.findViewById(R.id.txt_nodata);
        llSearch = view.findViewById(R.id.ll_search);
        ll_note = view.findViewById(R.id.ll_note);
        txt_empty_note = view.findViewById(R.id.txt_empty_note);
        list = new ArrayList<>();
        tempList = new ArrayList<>();
        // The options label starts from the shared FILTER_TYPE value, which the filter dialog also
        // writes.
        txtOptions.setText(AppConstant.FILTER_TYPE);
        txt_empty_note.setText(AppUtils.spannableRed(getResources().getString(R.string.pregnant_empty_note)));
        setClickListener();
        setAdapter();
    }

    private void setClickListener() {
        txtOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });
    }

    private void setAdapter() {
        mAdapter = new PregnantAdapter(context, list);
        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // loadMoreItems marks loading and raises currentPage before the delayed call, so the
        // request one second later asks for the new page number.
        mRecyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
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

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The gesture's spinner is stopped here, and resetAPI turns it on again while the
                // first page loads.
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
                resetAPI();
            }
        });

        // First load at page 1; if no tab name matches, conditionAsPerTab sends nothing.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
        loadNextPage();
    }


    /**
     * selectedTab is only stored, and the list reloads once the view exists; before that, init
     * loads it. The request picks its condition from AppConstant.SELECTED_TAB_NAME.
     */
    public void setRefreshData(String selectedTab) {
        this.selectedTab = selectedTab;
        if (view != null)
            resetAPI();
    }

    /**
     * Clears the rows and resets the page and last-page flag before fetching, so the response
     * replaces the list instead of extending it.
     */
    public void resetAPI() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
        if (mAdapter != null)
            mAdapter.clear();
        currentPage = PAGE_START;
        isLastPage = false;
        conditionAsPerTab();
    }

    private void loadNextPage() {
        conditionAsPerTab();
    }

    /**
     * Tab names are compared ignoring case, and the lower-case name is what gets sent; a null or
     * unknown name sends no request.
     */
    private void conditionAsPerTab() {
        if (AppConstant.SELECTED_TAB_NAME != null && AppConstant.SELECTED_TAB_NAME.equalsIgnoreCase("pregnant"))
            getFemaleConditionPregnantListAPI("pregnant");
        else if (AppConstant.SELECTED_TAB_NAME != null && AppConstant.SELECTED_TAB_NAME.equalsIgnoreCase("mated"))
            getFemaleConditionPregnantListAPI("mated");
        else if (AppConstant.SELECTED_TAB_NAME != null && AppConstant.SELECTED_TAB_NAME.equalsIgnoreCase("empty"))
            getFemaleConditionPregnantListAPI("empty");
    }


    /**
     * Builds, but does not show, a popup from date_range_popup and stores its radio buttons and
     * date fields in this fragment's fields; the caller must show it.
     */
    public PopupWindow popupDisplay() {

        final PopupWindow popupWindow = new PopupWindow(context);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popLayout = inflater.inflate(R.layout.date_range_popup, null);

        rdBtnNextweek = popLayout.findViewById(R.id.rd_next_week);
        rdBtnNextMonth = popLayout.findViewById(R.id.rd_next_month);
        rdBtnCustomRange = popLayout.findViewById(R.id.rd_custom_range);
        radioGroup = popLayout.findViewById(R.id.radio_grp);
        txtStartDate = popLayout.findViewById(R.id.txt_start_date);
        txtEndDate = popLayout.findViewById(R.id.txt_end_date);

        // Focusable lets the popup take key and touch input ahead of the window beneath it.
        popupWindow.setFocusable(true);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(null);
        popupWindow.setContentView(popLayout);

        return popupWindow;
    }


    public void showFilterDialog() {
        FemaleConditionFilterDialog dialog = new FemaleConditionFilterDialog(context, new FemaleConditionFilterDialog.FemaleConditionFilterDialogInterface() {
            @Override
            public void onSubmitClicked(String strSelectedFilter, String strStartDate, String strEndDate) {
                // With both dates present the label has two lines, the filter name, then start and
                // end joined by " - ", and is aligned to the vertical centre; otherwise it shows
                // only the filter name, centred.
                if (strSelectedFilter != null && strStartDate != null && strEndDate != null && !strStartDate.equalsIgnoreCase("") && !strEndDate.equalsIgnoreCase("")) {
                    String dateFilterValue = strSelectedFilter + "\n" + strStartDate + " - " + strEndDate;
                    txtOptions.setText(dateFilterValue);
                    txtOptions.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    txtOptions.setText(strSelectedFilter);
                    txtOptions.setGravity(Gravity.CENTER);
                }
                // The next 7 days, next 30 days and date range choices map to "range", and any
                // other choice maps to "overdue"; the request sends this value in lower case.
                AppConstant.FILTER_TYPE = (strSelectedFilter.equalsIgnoreCase(context.getResources().getString(R.string.str_next_7_days)) ||
                        strSelectedFilter.equalsIgnoreCase(context.getResources().getString(R.string.str_next_30_days)) ||
                        strSelectedFilter.equalsIgnoreCase(context.getResources().getString(R.string.str_date_range))) ? "range" : "overdue";
                // Dates are stored in shared fields, so later pages, and any later request that
                // reads them, use the same range until the next submit.
                AppConstant.STR_DATE = AppUtils.dateFormat(strStartDate);
                AppConstant.END_DATE = AppUtils.dateFormat(strEndDate);
                // A new filter starts again from page 1.
                resetAPI();
            }
        });
        dialog.show();
    }

    /**
     * The search bar is shown only for the pregnant condition and the note only for empty; the
     * checks ignore case.
     */
    public void showSearchView(String strCondition) {
        if (llSearch != null) {
            if (strCondition.equalsIgnoreCase("pregnant"))
                llSearch.setVisibility(View.VISIBLE);
            else
                llSearch.setVisibility(View.GONE);
        }
        if (ll_note != null) {
            if (strCondition.equalsIgnoreCase("empty"))
                ll_note.setVisibility(View.VISIBLE);
            else
                ll_note.setVisibility(View.GONE);
        }
    }

    public void getFemaleConditionPregnantListAPI(String conditionType) {
        // Null shared dates are sent as empty strings.
        String endDate = "";
        String startDate = "";
        if (AppConstant.END_DATE != null)
            endDate = AppConstant.END_DATE;
        if (AppConstant.STR_DATE != null)
            startDate = AppConstant.STR_DATE;

        showSearchView(conditionType);
        // Only the first page shows the pull spinner; later pages rely on the adapter's loading
        // footer.
        if (swipeRefreshLayout != null && currentPage == 1)
            swipeRefreshLayout.setRefreshing(true);

        JSONObject object = new JSONObject();
        try {
            object.put("AnimalTypeId", AppConstant.SELECTED_ANIMAL_TYPE_ID);
            object.put("Condition", conditionType);
            // Page size 10 must match the less-than-10 check in onSuccess that detects the last
            // page.
            object.put("PageSize", 10);
            object.put("PageNo", currentPage);
            object.put("FilterType", AppConstant.FILTER_TYPE.toLowerCase());
            object.put("FilterValue", "");
            object.put("FromDate", startDate);
            object.put("ToDate", endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIManager.getInstance(context).postJSONArrayAPI(AppConstant.FEMALE_CONDITION_LIST_API, object, FemaleConditionModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object object, String message) {
                // A first-page response clears the existing rows, so a reset replaces them rather
                // than appending to stale data.
                if (currentPage == 1) {
                    mAdapter.clear();
                    tempList.clear();
                }
                swipeRefreshLayout.setRefreshing(false);
                // The footer is removed before new rows are added and put back at the end unless
                // this was the last page, so it stays below the final row.
                mAdapter.removeLoadingFooter();
                isLoading = false;
                list = (ArrayList<FemaleConditionModel>) object;
                // A short page ends paging. Example: 23 records arrive as 10, 10 and 3, and the
                // third sets isLastPage; with exactly 20, page 3 comes back empty, which also ends
                // paging.
                if (list.size() < 10) {
                    isLastPage = true;
                    tempList.addAll(list);
                }
                if (list.size() > 0)
                    mAdapter.addAll(list);
                // The count shown is the adapter's total of loaded rows.
                if (mAdapter.list.size() > 0) {
                    // One row reads "entry" and more read "entries"; zero rows take the else
                    // branch, which also uses "entry".
                    if (mAdapter.list.size() > 1)
                        edtSearch.setText(mAdapter.list.size() + " " + getResources().getString(R.string.str_entries));
                    else
                        edtSearch.setText(mAdapter.list.size() + " " + getResources().getString(R.string.str_entry));
                    mRecyclerView.setVisibility(View.VISIBLE);
                    txtNodata.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    txtNodata.setVisibility(View.VISIBLE);
                    edtSearch.setText(mAdapter.list.size() + " " + getResources().getString(R.string.str_entry));
                }
                // Adding the footer only while more pages may exist keeps the spinner row off a
                // finished list.
                if (!isLastPage) {
                    mAdapter.addLoadingFooter();
                }
            }

            @Override
            public void onError(String message) {
                // Any error hides the list and shows the no-data text, even when earlier pages
                // were loaded; a toast appears only for a non-empty message.
                swipeRefreshLayout.setRefreshing(false);
                if (message != null && !message.equalsIgnoreCase(""))
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                mRecyclerView.setVisibility(View.GONE);
                txtNodata.setVisibility(View.VISIBLE);
            }
        });
    }

}
