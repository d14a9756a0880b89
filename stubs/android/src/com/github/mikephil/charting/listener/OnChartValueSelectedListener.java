// Stand-in for com.github.mikephil.charting.listener.OnChartValueSelectedListener (MPAndroidChart),
// which no reachable registry serves.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
