/*
 * Shows a vaccine report split into three tabs, overdue, next week and next month, each backed by
 * its own VaccineReportFragment inside a ViewPager. The animal type, the vaccine and the tab to
 * open come from intent extras. init reads them, loads the allowed animal type list from
 * preferences, wires the clicks and then builds the pager. The three fragment fields are the
 * shared state: both setTabWithPager and the animal type dialog push the current animalTypeID and
 * vaccineID into them through setRefreshData, each with its own report constant. For that reason
 * the fields must point at the fragments the pager really displays.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import com.tech.dairycattle.dialog.SelectionDialog;
import com.tech.dairycattle.fragment.VaccineReportFragment;
import com.tech.dairycattle.model.SelectionModel;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VaccineReportListActivity extends AppCompatActivity {
    private Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter mAdapter;
    private ImageView imgBack;
    private RelativeLayout rlAnimalType;
    private TextView txtAnimalType;

    /**
     * animalTypeID starts from the intent and is replaced when the user picks another type;
     * vaccineID and searchBy are read once in init and never change afterwards.
     */
    private String animalTypeID, vaccineID, searchBy;

    private SelectionDialog selectionDialog;

    //list
    private ArrayList<SelectionModel> animalTypeList;

    /**
     * These are fresh instances for a first launch; setTabWithPager may swap them for the
     * fragments the FragmentManager restored after recreation.
     */
    private VaccineReportFragment overdueFragment = new VaccineReportFragment();
    private VaccineReportFragment nextWeekFragment = new VaccineReportFragment();
    private VaccineReportFragment nextMonthFragment = new VaccineReportFragment();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_report_list);
        init();
    }

    /**
     * Order matters here: the extras must be read before setTabWithPager, which uses searchBy to
     * choose the tab and passes animalTypeID and vaccineID to the fragments.
     */
    private void init() {
        context = this;
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        txtAnimalType = findViewById(R.id.txtAnimalType);
        rlAnimalType = findViewById(R.id.rlAnimalType);

        animalTypeID = getIntent().getStringExtra("animal_type_id");
        searchBy = getIntent().getStringExtra("search_by");
        vaccineID = getIntent().getStringExtra("vaccine_id");
        txtAnimalType.setText(getIntent().getStringExtra("animal_type_name"));
        animalTypeList = new ArrayList<>();

        checkMasterPresent();
        setClickListener();
        setTabWithPager();
    }

    /**
     * Returns whichever fragment ViewPagerAdapter.restoredItem yields for this position of
     * R.id.viewPager from the support FragmentManager, passing the given instance as the fallback.
     */
    private VaccineReportFragment restoredFragment(int position, VaccineReportFragment fallback) {
        return ViewPagerAdapter.restoredItem(getSupportFragmentManager(), R.id.viewPager, position, fallback);
    }

    /**
     * Deserialises the stored JSON list of allowed animal types; when nothing is stored Gson
     * returns null, which the click handler checks before opening the picker.
     */
    private void checkMasterPresent() {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<SelectionModel>>() {
        }.getType();

        animalTypeList = gson.fromJson(new AppPreferences(context).getAllowedAnimalTypeList(), type);
    }

    private void setClickListener() {
        imgBack.setOnClickListener(view -> finish());

        // The picker opens only when at least one animal type is available; otherwise a tap does
        // nothing.
        rlAnimalType.setOnClickListener(view -> {
            if (animalTypeList != null && animalTypeList.size() > 0)
                openSelectionDialog(getString(R.string.select_animal_type), animalTypeList);
        });
    }

    private void openSelectionDialog(String title, ArrayList<SelectionModel> animalTypeList) {
        selectionDialog = new SelectionDialog(context, title, animalTypeList, new SelectionDialog.SelectionDialogInterface() {
            @Override
            public void onItemClick(SelectionModel selectionModel) {
                txtAnimalType.setText(selectionModel.getAnimalType());

                // Storing the new id keeps the fragments' filter in step with the label just
                // shown.
                animalTypeID = selectionModel.getAnimalTypeId();

                // All three tabs are refreshed, not only the visible one, so switching tabs
                // afterwards still shows the chosen animal type.
                overdueFragment.setRefreshData(animalTypeID, vaccineID, AppConstant.VACCINE_REPORT_OVERDUE);
                nextWeekFragment.setRefreshData(animalTypeID, vaccineID, AppConstant.VACCINE_REPORT_NEXT_WEEK);
                nextMonthFragment.setRefreshData(animalTypeID, vaccineID, AppConstant.VACCINE_REPORT_NEXT_MONTH);

                selectionDialog.dismiss();
            }
        });

        selectionDialog.show();
    }

    private void setTabWithPager() {
        // Child 0 of the TabLayout is taken as the LinearLayout holding the tab views; showing
        // middle dividers draws a 1-pixel-wide gray line, padded by 15 pixels, between
        // neighbouring tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        drawable.setSize(1, 1);
        linearLayout.setDividerPadding(15);
        linearLayout.setDividerDrawable(drawable);

        // After recreation the pager shows the fragments restored by the FragmentManager, so the
        // fields point at the instances the adapter actually uses.
        overdueFragment = restoredFragment(0, overdueFragment);
        nextWeekFragment = restoredFragment(1, nextWeekFragment);
        nextMonthFragment = restoredFragment(2, nextMonthFragment);
        // Tabs are added as 0 overdue, 1 next week, 2 next month; the indices used by
        // restoredFragment above and by the searchBy selection below depend on this order.
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mAdapter.addFragment(overdueFragment, getString(R.string.tab_overdue));
        mAdapter.addFragment(nextWeekFragment, getString(R.string.tab_next_week));
        mAdapter.addFragment(nextMonthFragment, getString(R.string.tab_next_month));
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // searchBy is matched case-insensitively against the three report constants; a null or
        // unmatched value selects no tab and leaves the pager's current page as it is.
        if (searchBy != null && searchBy.equalsIgnoreCase(AppConstant.VACCINE_REPORT_OVERDUE)) {
            tabLayout.getTabAt(0).select();
        } else if (searchBy != null && searchBy.equalsIgnoreCase(AppConstant.VACCINE_REPORT_NEXT_WEEK)) {
            tabLayout.getTabAt(1).select();
        } else if (searchBy != null && searchBy.equalsIgnoreCase(AppConstant.VACCINE_REPORT_NEXT_MONTH)) {
            tabLayout.getTabAt(2).select();
        }

        // This runs after the restored instances were assigned, so the filter reaches the
        // fragments the pager actually shows.
        overdueFragment.setRefreshData(animalTypeID, vaccineID, AppConstant.VACCINE_REPORT_OVERDUE);
        nextWeekFragment.setRefreshData(animalTypeID, vaccineID, AppConstant.VACCINE_REPORT_NEXT_WEEK);
        nextMonthFragment.setRefreshData(animalTypeID, vaccineID, AppConstant.VACCINE_REPORT_NEXT_MONTH);
    }
}
