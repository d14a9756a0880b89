// Stand-in for uk.co.deanwild.materialshowcaseview.ShowcaseConfig (MaterialShowcaseView), which no
// reachable registry serves. A plain holder of the members the app uses.
package uk.co.deanwild.materialshowcaseview;

/**
 * Lacks the library's colour, shape and fade settings.
 */
public class ShowcaseConfig {

    private long mDelay = 0;

    public long getDelay() {
        return mDelay;
    }

    public void setDelay(long delay) {
        mDelay = delay;
    }
}
