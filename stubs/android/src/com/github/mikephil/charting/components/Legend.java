// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart), which no reachable
// registry serves. Holds the settings the app makes; the stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    /**
     * Only CIRCLE here; the library's enum has more forms.
     */
    public enum LegendForm {
        CIRCLE
    }

    private LegendForm mForm;
    private float mTextSize;
    private float mFormSize;
    private float mFormToTextSpace;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public void setFormToTextSpace(float space) {
        mFormToTextSpace = space;
    }
}
