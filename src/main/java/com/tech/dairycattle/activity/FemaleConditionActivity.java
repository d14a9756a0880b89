/*
 * Shows female animals in three tabs, pregnant, mated and empty, each backed by its own
 * PregnantFragment instance that is given a different condition key. It keeps
 * currentVisibleFragment in step with the selected tab, so the animal type picker refreshes just
 * the visible list. It shares state with other screens through static AppConstant fields: the
 * selected tab name, the selected animal type id and the filter type. The back arrow and the back
 * key both reset these to the pregnant tab and the overdue filter. Allowed animal types are read
 * from preferences as JSON and passed to AppUtils together with the animal type label.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.ViewPagerAdapter;
import com.tech.dairycattle.dialog.AnimalTypeDialog;
import com.tech.dairycattle.fragment.PregnantFragment;
import com.tech.dairycattle.model.AnimalTypeModel;
import com.tech.dairycattle.model.FemaleConditionModel;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FemaleConditionActivity extends AppCompatActivity {
    private Context context;
    private ImageView imgBack;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter mAdapter;
    private RelativeLayout rlAnimalType;
    private TextView txtAnimalType;
    private ArrayList<AnimalTypeModel> list;
    private AnimalTypeDialog dialogAnimalType;
    /**
     * These are three instances of one fragment class. What each one shows depends only on the key
     * passed to showSearchView and setRefreshData.
     */
    private PregnantFragment pregnantFragment, matedFragment, emptyFragment;
    /**
     * Compared by reference in the animal type dialog callback to decide which tab's list to
     * reload.
     */
    PregnantFragment currentVisibleFragment;
    private ArrayList<FemaleConditionModel> mlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_female_condition);
        init();
    }

    private void init() {
        context = FemaleConditionActivity.this;
        imgBack = findViewById(R.id.img_back);
        rlAnimalType = findViewById(R.id.rl_animal_type);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.view_pager);
        txtAnimalType = findViewById(R.id.txt_animal_type);
        list = new ArrayList<>();
        mlist = new ArrayList<>();
        pregnantFragment = new PregnantFragment();
        matedFragment = new PregnantFragment();
        emptyFragment = new PregnantFragment();
        // setTabWithPager may replace these fragment fields with restored instances, so it must
        // run before anything else uses them.
        currentVisibleFragment = pregnantFragment;

        setClickListener();
        setTabWithPager();
        checkIfListPresent();
    }

    private void setClickListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the shared filter and tab name to their defaults before leaving, as
                // onBackPressed does for the system back key.
                AppConstant.FILTER_TYPE_LABEL = getResources().getString(R.string.str_overdue);
                AppConstant.FILTER_TYPE = getResources().getString(R.string.str_overdue);
                AppConstant.SELECTED_TAB_NAME = "pregnant";
                finish();
            }
        });

        rlAnimalType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAnimalTypeDialog();
            }
        });
    }

    private PregnantFragment restoredFragment(int position, PregnantFragment fallback) {
        return ViewPagerAdapter.restoredItem(getSupportFragmentManager(), R.id.view_pager, position, fallback);
    }

    private void setTabWithPager() {
        // After recreation the pager shows the fragments restored by the FragmentManager, so the
        // fields point at the instances the adapter actually uses.
        pregnantFragment = restoredFragment(0, pregnantFragment);
        matedFragment = restoredFragment(1, matedFragment);
        emptyFragment = restoredFragment(2, emptyFragment);
        currentVisibleFragment = pregnantFragment;
        // The pager opens on tab 0, and the tab listener is added only afterwards. Tab 0's first
        // setup is therefore done here by hand; its onTabSelected runs only when the user returns
        // to it from another tab.
        pregnantFragment.showSearchView("pregnant");

        //Tabs
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        drawable.setSize(1, 1);
        linearLayout.setDividerPadding(15);
        linearLayout.setDividerDrawable(drawable);

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Pages are added in the order the listener's indices assume: 0 pregnant, 1 mated, 2
        // empty.
        mAdapter.addFragment(pregnantFragment, getString(R.string.tab_pregnant));
        mAdapter.addFragment(matedFragment, getString(R.string.tab_mated));
        mAdapter.addFragment(emptyFragment, getString(R.string.tab_empty));

        viewPager.setAdapter(mAdapter);
        // Must follow setAdapter, because the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each branch writes the tab key to SELECTED_TAB_NAME and points
                // currentVisibleFragment at that tab's fragment. It then shows the fragment's
                // search view and reloads its data with the same key. For example, selecting index
                // 1 reloads matedFragment with "mated".
                int tabIndex = tab.getPosition();
                if (tabIndex == 0) {
                    AppConstant.SELECTED_TAB_NAME = "pregnant";
                    currentVisibleFragment = pregnantFragment;
                    currentVisibleFragment.showSearchView("pregnant");
                    pregnantFragment.setRefreshData("pregnant");
                } else if (tabIndex == 1) {
                    AppConstant.SELECTED_TAB_NAME = "mated";
                    currentVisibleFragment = matedFragment;
                    currentVisibleFragment.showSearchView("mated");
                    matedFragment.setRefreshData("mated");
                } else if (tabIndex == 2) {
                    AppConstant.SELECTED_TAB_NAME = "empty";
                    currentVisibleFragment = emptyFragment;
                    currentVisibleFragment.showSearchView("empty");
                    emptyFragment.setRefreshData("empty");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void checkIfListPresent() {
        Type type = new TypeToken<ArrayList<AnimalTypeModel>>() {
        }.getType();
        AppPreferences preferences = new AppPreferences(context);
        // A missing stored value makes Gson return null, so list may be null when it is passed to
        // AppUtils and later to the dialog.
        list = new Gson().fromJson(preferences.getAllowedAnimalTypeList(), type);
        AppUtils.checkSetIfAllowedAnimal(context, list, txtAnimalType);
    }

    private void openAnimalTypeDialog() {
        dialogAnimalType = new AnimalTypeDialog(context, list, new AnimalTypeDialog.AnimalDialogInterface() {
            @Override
            public void itemClicked(AnimalTypeModel animalTypeModel) {
                // The chosen type's id is stored in the shared SELECTED_ANIMAL_TYPE_ID first. Then
                // only the visible tab's fragment is reloaded; the other two reload when they are
                // next selected.
                txtAnimalType.setText(animalTypeModel.getAnimalType());
                AppConstant.SELECTED_ANIMAL_TYPE_ID = animalTypeModel.getAnimalTypeId();

                if (currentVisibleFragment == pregnantFragment) {
                    pregnantFragment.setRefreshData("pregnant");
                } else if (currentVisibleFragment == matedFragment) {
                    matedFragment.setRefreshData("mated");
                } else if (currentVisibleFragment == emptyFragment) {
                    emptyFragment.setRefreshData("empty");
                }
            }
        });
        dialogAnimalType.setCancelable(true);
        dialogAnimalType.show();
    }

    @Override
    public void onBackPressed() {
        // The shared fields are reset after super.onBackPressed has begun finishing the activity;
        // the reset still runs within this call.
        super.onBackPressed();
        AppConstant.FILTER_TYPE_LABEL = getResources().getString(R.string.str_overdue);
        AppConstant.FILTER_TYPE = getResources().getString(R.string.str_overdue);
        AppConstant.SELECTED_TAB_NAME = "pregnant";
    }
}
