// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart), which no reachable
// registry serves. Holds the settings the app makes; the stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    private LegendForm mForm = LegendForm.SQUARE;
    private float mTextSize = 10f;
    private float mFormSize = 8f;
    private float mFormToTextSpace = 5f;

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
