/*
 * Runs a guided tour. start reads the saved position, showNextItem shows one
 * MyMaterialShowcaseView with this sequence as its detach listener, and onShowcaseDetached
 * advances, saves the position and shows the next item, so one item is on screen at a time. The
 * saved position survives app restarts. sRunning, shared by all instances, is entered in start and
 * left when the tour ends or its screen goes away. Items and config must be added before start.
 */
package com.tech.dairycattle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Shows its MyMaterialShowcaseViews one after another. The index of the next item is kept per
 * showcase id in SharedPreferences (-1 once all were dismissed), so each item is shown once.
 */
public class MyMaterialShowcaseSequence implements MyIDetachedListener {

    /**
     * The preference file holds one int per showcase id.
     */
    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final int SEQUENCE_FINISHED = -1;
    // The sequences on screen, by id and screen, so a second start of the same id on the same
    // screen does not stack overlays.
    private static final Set<String> sRunning = new HashSet<>();

    private final Activity mActivity;
    private final String mShowcaseId;
    private final String mRunningKey;
    private final SharedPreferences mPrefs;
    private final List<MyMaterialShowcaseView> mItems = new ArrayList<>();
    private ShowcaseConfig mConfig;
    private int mSequencePosition;
    private OnSequenceItemShownListener mOnItemShownListener;
    private OnSequenceItemDismissedListener mOnItemDismissedListener;

    public MyMaterialShowcaseSequence(Activity activity, String showcaseId) {
        mActivity = activity;
        mShowcaseId = showcaseId;
        // Keyed by the id and the activity's identity hash, so one tour may run on two activity
        // instances but not twice on one.
        mRunningKey = showcaseId + "@" + System.identityHashCode(activity);
        mPrefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setConfig(ShowcaseConfig config) {
        mConfig = config;
    }

    public MyMaterialShowcaseSequence addSequenceItem(MyMaterialShowcaseView view) {
        mItems.add(view);
        return this;
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        mOnItemShownListener = listener;
    }

    public void setOnItemDismissedListener(OnSequenceItemDismissedListener listener) {
        mOnItemDismissedListener = listener;
    }

    /**
     * Continues from the first item not yet dismissed; does nothing once the sequence is finished.
     */
    public void start() {
        // For example, with three items and a stored 1, the first item was dismissed earlier and
        // the tour resumes at the second.
        mSequencePosition = mPrefs.getInt(mShowcaseId, 0);
        // sRunning.add returns false when this id already runs on this activity, so a repeated
        // start shows nothing.
        if (mSequencePosition == SEQUENCE_FINISHED || !sRunning.add(mRunningKey))
            return;
        showNextItem();
    }

    private void showNextItem() {
        // Past the last item, including a stored position beyond a shortened item list, the tour
        // is marked finished for good and leaves sRunning.
        if (mSequencePosition >= mItems.size()) {
            mPrefs.edit().putInt(mShowcaseId, SEQUENCE_FINISHED).apply();
            sRunning.remove(mRunningKey);
            return;
        }
        // Copied into a final local so the shown callback reports this item's index even after
        // mSequencePosition moves on.
        final int position = mSequencePosition;
        MyMaterialShowcaseView item = mItems.get(position);
        // Without a config the item keeps its own delay, 0 unless set.
        if (mConfig != null)
            item.setDelay(mConfig.getDelay());
        // Detach, not dismissal, drives the tour: the next item is shown only after this view has
        // left the window.
        item.setDetachedListener(this);
        item.addShowcaseListener(new MyIShowcaseListener() {
            @Override
            public void onShowcaseDisplayed(MyMaterialShowcaseView materialShowcaseView) {
                if (mOnItemShownListener != null)
                    mOnItemShownListener.onShow(materialShowcaseView, position);
            }

            @Override
            public void onShowcaseDismissed(MyMaterialShowcaseView materialShowcaseView) {
            }
        });
        item.show(mActivity);
    }

    @Override
    public void onShowcaseDetached(MyMaterialShowcaseView materialShowcaseView, boolean wasDismissedByUser, boolean wasTargetTouched) {
        // Cleared first, so a later detach of the same view cannot advance the tour a second time.
        materialShowcaseView.setDetachedListener(null);
        if (!wasDismissedByUser) {
            // Left without a dismissal (the screen closed): the same item shows next time.
            sRunning.remove(mRunningKey);
            return;
        }
        // The dismissed listener gets the index before the increment, the same index the shown
        // listener received.
        if (mOnItemDismissedListener != null)
            mOnItemDismissedListener.onDismiss(materialShowcaseView, mSequencePosition);
        mSequencePosition++;
        // Saved before the next item is shown, so a tour cut short by process death resumes at the
        // next item.
        mPrefs.edit().putInt(mShowcaseId, mSequencePosition).apply();
        showNextItem();
    }

    public interface OnSequenceItemShownListener {
        void onShow(MyMaterialShowcaseView itemView, int position);
    }

    public interface OnSequenceItemDismissedListener {
        void onDismiss(MyMaterialShowcaseView itemView, int position);
    }
}
