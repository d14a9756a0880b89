// Stand-in for com.github.mikephil.charting.data.PieEntry (MPAndroidChart), which no reachable
// registry serves.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String mLabel;

    public PieEntry(float value, String label) {
        super(0f, value);
        mLabel = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return mLabel;
    }
}
