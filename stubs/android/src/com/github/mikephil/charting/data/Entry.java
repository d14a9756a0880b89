// Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart), which no reachable
// registry serves.
package com.github.mikephil.charting.data;

public class Entry {

    private final float mY;

    /**
     * x is dropped here; the library stores it.
     */
    public Entry(float x, float y) {
        mY = y;
    }

    public float getY() {
        return mY;
    }
}
