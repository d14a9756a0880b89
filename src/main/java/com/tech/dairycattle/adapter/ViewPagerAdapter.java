/*
 * Feeds a FragmentPagerAdapter from two parallel lists filled by addFragment, so index i of one
 * always matches index i of the other. getItem, getCount and getPageTitle all read them by
 * position. restoredItem lets a screen pass addFragment the fragment the FragmentManager brought
 * back after recreation instead of a new one.
 */
package com.tech.dairycattle.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab pages: each added fragment with the title its tab shows.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Pages and titles are only appended together, which keeps the two lists the same length.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * No removal exists; pages added after the adapter is attached need notifyDataSetChanged from
     * the caller.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    /**
     * The page fragment the FragmentManager restored for this pager position (FragmentPagerAdapter
     * tags it "android:switcher:<pager id>:<position>"), or fallback when none was restored.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T restoredItem(FragmentManager manager, int pagerId, int position, T fallback) {
        Fragment fragment = manager.findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        // isInstance is false for null, so a missing tag or a fragment of another class returns
        // fallback; the class compared is fallback's runtime class.
        return fallback.getClass().isInstance(fragment) ? (T) fragment : fallback;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
