package com.tech.dairycattle.utils;

/**
 * <p>Interface definition for a callback to be invoked when
 * a {@link MyMaterialShowcaseView} dissapear from the screen.</p>
 */
public interface MyIDetachedListener {

    /**
     * callback after the view dissapear from the screen.
     *
     * @param materialShowcaseView dismissed MyMaterialShowcaseView.
     */
    void onShowcaseDetached(MyMaterialShowcaseView materialShowcaseView, boolean wasDismissedByUser, boolean wasTargetTouched);
}
