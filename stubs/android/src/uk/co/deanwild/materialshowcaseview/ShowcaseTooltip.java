// Stand-in for uk.co.deanwild.materialshowcaseview.ShowcaseTooltip (MaterialShowcaseView), which no
// reachable registry serves. It takes the builder calls the app makes; no tooltip is drawn.
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;

public class ShowcaseTooltip {

    private ShowcaseTooltip() {
    }

    public static ShowcaseTooltip build(Context context) {
        return new ShowcaseTooltip();
    }

    /**
     * Arguments are dropped here, while the library applies corner, text size and colour.
     */
    public ShowcaseTooltip corner(int corner) {
        return this;
    }

    public ShowcaseTooltip textSize(int unit, float textSize) {
        return this;
    }

    public ShowcaseTooltip color(int color) {
        return this;
    }
}
