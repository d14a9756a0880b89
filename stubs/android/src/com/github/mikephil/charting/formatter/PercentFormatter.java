// Stand-in for com.github.mikephil.charting.formatter.PercentFormatter (MPAndroidChart), which no
// reachable registry serves. The app's DecimalRemover gives the formatting.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Abstract here; the library's class formats percentages itself.
 */
public abstract class PercentFormatter {

    public abstract String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
