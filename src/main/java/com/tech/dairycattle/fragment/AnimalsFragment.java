/*
 * Shows animals as a paged list fetched from the server, with pull-to-refresh, keyword search,
 * selection of several animals for deletion and an add button that opens AddAnimalActivity. Each
 * fetch goes through getAnimalListAPI, which builds the URL from currentPage and keyword; on
 * success page one clears the adapter, later pages append, and the scroll listener asks for the
 * next page until a short page marks the end. Selected animal ids are gathered in animalIds and
 * their count is reported to the AnimalsFragmentInterface on each change. resetAPI clears that
 * selection and restarts from page one, and runs after a pull, a successful delete and a resume
 * with AppConstant.IS_LOADING set.
 */
package com.tech.dairycattle.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.google.gson.reflect.TypeToken;
import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.AddAnimalActivity;
import com.tech.dairycattle.adapter.AnimalAdapter;
import com.tech.dairycattle.model.AnimalModel;
import com.tech.dairycattle.model.SelectionModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;
import com.tech.dairycattle.utils.PaginationScrollListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimalsFragment extends Fragment {
    private RecyclerView recyclerView;
    private RelativeLayout rlNoData;
    private ArrayList<AnimalModel> list, tempList;
    private Context context;
    private AnimalAdapter adapter;
    private View view;
    private Button btnAdd;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Search text used by getAnimalListAPI; when not empty it is sent URI-encoded as search_text,
     * otherwise the parameter is left out.
     */
    public String keyword = "";

    private static final int PAGE_START = 1;
    /**
     * isLoading is raised when the scroll listener asks for more and cleared when a page arrives,
     * so the listener does not request again meanwhile; isLastPage stops further requests once a
     * short page is seen.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;
    private LinearLayoutManager layoutManager;

    AnimalsFragmentInterface mListener;
    ArrayList<String> animalIds;

    public AnimalsFragment(AnimalsFragmentInterface mListener) {
        this.mListener = mListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so returning to this fragment reuses it and init,
        // with its first fetch, runs only once per instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_animals, container, false);
            init();
        }
        return view;
    }

    private void init() {
        context = getActivity();

        btnAdd = view.findViewById(R.id.btn_add);
        rlNoData = view.findViewById(R.id.rl_no_data);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);

        list = new ArrayList<>();
        tempList = new ArrayList<>();
        animalIds = new ArrayList<>();
        appPreferences = new AppPreferences(context);

        // Must run before setOnAdapter, because the adapter receives isMultipleAllowedType when it
        // is constructed.
        checkIfPresent();

        setListeners();
        setOnAdapter();
        getAnimalListAPI();
    }

    AppPreferences appPreferences;
    ArrayList<SelectionModel> animalTypeList;
    boolean isMultipleAllowedType;

    private void checkIfPresent() {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<SelectionModel>>() {
        }.getType();
        animalTypeList = gson.fromJson(appPreferences.getAllowedAnimalTypeList(), type);
        // Multiple types count as allowed only with two or more stored entries; null or a single
        // entry leaves the flag false.
        if (animalTypeList != null && animalTypeList.size() > 1) {
            isMultipleAllowedType = true;
        }
    }

    private void setListeners() {
        btnAdd.setOnClickListener(view -> {
            // Adding is allowed only after at least one breed exists, as tracked by the static
            // flag in AppConstant; otherwise an alert is shown instead.
            if (AppConstant.IS_BREED_ADDED)
                startActivity(new Intent(context, AddAnimalActivity.class));
            else
                AppUtils.showAlertMessage(context, getString(R.string.err_add_atleast_breed));
        });
    }

    private void setOnAdapter() {
        adapter = new AnimalAdapter(context, list, new AnimalAdapter.AnimalAdapterInterface() {
            @Override
            public void onItemClick(int position) {
                // Reads from adapter.list, the adapter's own rows accumulated across pages, since
                // the list field holds only the latest page.
                startActivity(new Intent(context, AddAnimalActivity.class).putExtra("animal_id", adapter.list.get(position).getAnimalId()));
            }

            @Override
            public void onChecked(int position, boolean isChecked) {
                // A check on an id already selected acts as a toggle: checking animal A adds it
                // (count 1), a second check event for A unmarks and removes it (count 0). An
                // uncheck always unmarks and removes, and the new count is reported either way.
                if (isChecked) {
                    if (!animalIds.contains(adapter.list.get(position).getAnimalId())) {
                        adapter.list.get(position).setChecked(true);
                        animalIds.add(adapter.list.get(position).getAnimalId());
                    } else {
                        adapter.list.get(position).setChecked(false);
                        animalIds.remove(adapter.list.get(position).getAnimalId());
                    }
                } else {
                    adapter.list.get(position).setChecked(false);
                    animalIds.remove(adapter.list.get(position).getAnimalId());
                }

                mListener.onChecked(animalIds.size());
            }

            @Override
            public void onDeleteClick(int position) {
            }
        }, isMultipleAllowedType);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                // The page number is advanced before the one-second delayed fetch, so
                // getAnimalListAPI reads the new value when it runs.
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

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh discards the selection and reloads from page one.
                resetAPI();
            }
        });
        // Shows the spinner straight away while the first page is requested.
        refreshLayout.setRefreshing(true);
        loadNextPage();
    }

    public void resetAPI() {
        // Selection is cleared and reported first, so the host sees zero before the list is
        // emptied.
        animalIds.clear();
        mListener.onChecked(animalIds.size());

        refreshLayout.setRefreshing(true);
        // Empties the shown rows immediately instead of waiting for the response.
        adapter.clear();
        currentPage = PAGE_START;
        isLastPage = false;
        getAnimalListAPI();
    }

    private void loadNextPage() {
        getAnimalListAPI();
    }

    /** A new search starts again from page one, keeping the selection and the search bar. */
    public void searchAPI() {
        currentPage = PAGE_START;
        isLastPage = false;
        // The old rows stay visible until the response arrives, because only onSuccess clears the
        // adapter when currentPage is PAGE_START.
        getAnimalListAPI();
    }

    private void confirmationDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(context.getString(R.string.msg_delete_animal));

        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public void getAnimalListAPI() {
        if (currentPage == PAGE_START) {
            refreshLayout.setRefreshing(true);
        }
        String url;
        // Example: keyword "red cow" on page 2 gives
        // ?search_text=red%20cow&page_no=2&lang=...&isLatestApp=true; an empty keyword drops
        // search_text.
        if (!keyword.equalsIgnoreCase("")) {
            url = AppConstant.GET_ANIMAL_LIST_API + "?search_text=" + Uri.encode(keyword) + "&page_no=" + currentPage + "&lang=" + new AppPreferences(context).getAppLanguage() + "&isLatestApp=true";
        } else {
            url = AppConstant.GET_ANIMAL_LIST_API + "?page_no=" + currentPage + "&lang=" + new AppPreferences(context).getAppLanguage() + "&isLatestApp=true";
        }
        APIManager.getInstance(context).getJSONArrayAPI(url, null, AnimalModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object arrayObj, String msg) {
                // Page one replaces everything shown, so a refresh or new search does not mix old
                // and new rows.
                if (currentPage == PAGE_START) {
                    adapter.clear();
                    tempList.clear();
                }

                refreshLayout.setRefreshing(false);
                // The loading footer is removed before new rows are appended and added back at the
                // end only while more pages may exist, so it ends up after the new rows.
                adapter.removeLoadingFooter();
                isLoading = false;
                list = (ArrayList<AnimalModel>) arrayObj;
                // A page with fewer than 10 items is the last one
                if (list.size() < 10) {
                    isLastPage = true;
                    // tempList collects only the rows of the final, short page, and is cleared at
                    // page one.
                    tempList.addAll(list);
                }
                if (list.size() > 0) {
                    adapter.addAll(list);
                }

                // Visibility follows the adapter's total rows, not this page: an empty page 3
                // after two full pages still shows the list.
                if (adapter.list.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    rlNoData.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    rlNoData.setVisibility(View.VISIBLE);
                }
                if (!isLastPage) adapter.addLoadingFooter();

            }

            @Override
            public void onError(String error) {
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }

                refreshLayout.setRefreshing(false);
                // Any failed request, including one for a later page, hides the list and shows the
                // no-data view.
                recyclerView.setVisibility(View.GONE);
                rlNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    public void deleteAnimalAPI() {
        String url = AppConstant.DELETE_ANIMAL_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        // The request body is {"Ids": [...]} built from the selected animal ids.
        JSONArray array = new JSONArray(animalIds);

        JSONObject object = new JSONObject();
        try {
            object.put("Ids", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postAPI(url, object, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object arrayObj, String msg) {
                // After a successful delete, resetAPI clears the selection and reloads from page
                // one so removed animals disappear.
                resetAPI();
            }

            @Override
            public void onError(String error) {
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public interface AnimalsFragmentInterface {
        void onChecked(int count);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is consumed here so a pending reload happens once, on the next resume.
        if (AppConstant.IS_LOADING) {
            AppConstant.IS_LOADING = false;
            resetAPI();
        }
    }
}
