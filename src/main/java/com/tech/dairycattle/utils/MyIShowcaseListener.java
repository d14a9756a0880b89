package com.tech.dairycattle.utils;

/**
 * <p>Interface definition for a callback to be invoked when
 * a {@link MyMaterialShowcaseView} appear or dismiss from the screen.</p>
 */
public interface MyIShowcaseListener {

    /**
     * callback after the view appear from the screen.
     *
     * @param materialShowcaseView displayed MyMaterialShowcaseView.
     */
    void onShowcaseDisplayed(MyMaterialShowcaseView materialShowcaseView);

    /**
     * callback after the view dismiss from the screen.
     *
     * @param materialShowcaseView dismissed MyMaterialShowcaseView.
     */
    void onShowcaseDismissed(MyMaterialShowcaseView materialShowcaseView);
}
