// Stand-in for uk.co.deanwild.materialshowcaseview.ShowcaseTooltip (MaterialShowcaseView), which no
// reachable registry serves. A plain holder of the builder calls the app makes.
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;

public class ShowcaseTooltip {

    private int mCorner;
    private int mTextSizeUnit;
    private float mTextSize;
    private int mColor;

    private ShowcaseTooltip() {
    }

    public static ShowcaseTooltip build(Context context) {
        return new ShowcaseTooltip();
    }

    public ShowcaseTooltip corner(int corner) {
        mCorner = corner;
        return this;
    }

    public ShowcaseTooltip textSize(int unit, float textSize) {
        mTextSizeUnit = unit;
        mTextSize = textSize;
        return this;
    }

    public ShowcaseTooltip color(int color) {
        mColor = color;
        return this;
    }
}
