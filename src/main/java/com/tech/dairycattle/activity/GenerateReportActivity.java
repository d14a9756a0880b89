/*
 * Builds a two-tab report screen: a ViewPager holds the report builders fragment and the by-tag-id
 * fragment, and a TabLayout mirrors the pager.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.ViewPagerAdapter;
import com.tech.dairycattle.fragment.ByTagIdFragment;
import com.tech.dairycattle.fragment.ReportBuildersFragment;

public class GenerateReportActivity extends BaseActivity {

    private Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ViewPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_report);
        init();
    }

    private void init() {
        context = this;

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        setTitleWithBAck(getString(R.string.title_generate_report));

        setTabWithPager();
    }

    /**
     * Fragments are added in tab order, so index 0 is report builders and index 1 is by tag id.
     * The titles passed to addFragment become the tab labels.
     */
    private void setTabWithPager() {

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        ReportBuildersFragment reportBuildersFragment = new ReportBuildersFragment();
        ByTagIdFragment byTagIdFragment = new ByTagIdFragment();

        mAdapter.addFragment(reportBuildersFragment, getString(R.string.str_report_builders));
        mAdapter.addFragment(byTagIdFragment, getString(R.string.str_by_tag_id));

        // The adapter is set first because setupWithViewPager builds its tabs from the pager's
        // current adapter.
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

    }

}
