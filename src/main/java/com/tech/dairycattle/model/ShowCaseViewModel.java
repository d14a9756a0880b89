/*
 * Bundles an Android View with a tip string and an int step. The fields are package-private, so
 * code in the same package can reach them without the getters.
 */
package com.tech.dairycattle.model;

import android.view.View;

public class ShowCaseViewModel {

    View itemview;
    String tip;
    /**
     * Defaults to 0 until setStep is called.
     */
    int step;

    public View getItemview() {
        return itemview;
    }

    public void setItemview(View itemview) {
        this.itemview = itemview;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
