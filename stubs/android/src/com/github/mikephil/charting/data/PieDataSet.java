// Stand-in for com.github.mikephil.charting.data.PieDataSet (MPAndroidChart), which no reachable
// registry serves. Holds the slices and their colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> mEntries;
    /**
     * Empty until setColors, so getColor fails; the library starts with one default colour.
     */
    private List<Integer> mColors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        mEntries = entries != null ? entries : new ArrayList<PieEntry>();
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    /** The colour of slice index, repeating the list when it is shorter. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }
}
