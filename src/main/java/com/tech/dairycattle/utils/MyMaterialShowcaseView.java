/*
 * Draws a coach-mark overlay. show adds this view to the decor view after mDelay. onSizeChanged
 * then schedules updateTarget, which measures the target relative to this view and places the text
 * box, and onDraw paints the mask in four bands around the target so it stays visible. A
 * qualifying touch calls hide, which notifies the showcase listeners and removes the view on a
 * later loop pass. onDetachedFromWindow then tells the detach listener whether it was dismissed
 * and whether the target was touched. Configure it through Builder before show.
 */
package com.tech.dairycattle.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen overlay on the activity's decor view: a mask with a rectangular hole over the
 * target, and a box with the title and content text next to it. A touch, or a touch on the target,
 * dismisses it when enabled.
 */
public class MyMaterialShowcaseView extends FrameLayout implements View.OnTouchListener {

    private View mTarget;
    /**
     * Target bounds in this view's coordinates; empty until updateTarget runs, and empty means no
     * hole and a centred text box.
     */
    private final Rect mTargetRect = new Rect();
    private final Paint mMaskPaint = new Paint();
    private final LinearLayout mContentBox;
    private final TextView mTitleTextView, mContentTextView;
    private boolean mDismissOnTouch, mDismissOnTargetTouch;
    /**
     * mWasDismissed blocks further dismissals and is the dismissed flag sent on detach;
     * mTargetTouched records that the dismissal came from a touch inside the target.
     */
    private boolean mWasDismissed, mTargetTouched;
    private long mDelay;
    /**
     * Main-looper handler for the delayed show and the deferred removal.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<MyIShowcaseListener> mListeners = new ArrayList<>();
    private MyIDetachedListener mDetachedListener;

    public MyMaterialShowcaseView(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default; this turns drawing on so the mask is painted.
        setWillNotDraw(false);
        // Default mask colour, which Builder.setMaskColour replaces.
        mMaskPaint.setColor(Color.parseColor("#dd335075"));
        // 16dp in pixels, for example 48 on a density 3 screen, used as the box padding and side
        // margins.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        mContentBox = new LinearLayout(context);
        mContentBox.setOrientation(LinearLayout.VERTICAL);
        mContentBox.setBackgroundColor(Color.WHITE);
        mContentBox.setPadding(pad, pad, pad, pad);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextSize(18);
        mTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleTextView.setTextColor(Color.parseColor("#212121"));
        mContentTextView = new TextView(context);
        mContentTextView.setTextSize(15);
        mContentTextView.setTextColor(Color.parseColor("#212121"));
        mContentBox.addView(mTitleTextView);
        mContentBox.addView(mContentTextView);
        // The box spans the width minus the side margins; updateTarget sets its gravity and
        // vertical margins later.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = pad;
        addView(mContentBox, lp);
        // The view listens to its own touches, and onTouch consumes them all.
        setOnTouchListener(this);
    }

    public void addShowcaseListener(MyIShowcaseListener listener) {
        mListeners.add(listener);
    }

    public void setDetachedListener(MyIDetachedListener listener) {
        mDetachedListener = listener;
    }

    public void setDelay(long delay) {
        mDelay = delay;
    }

    /**
     * Adds the overlay to the activity after the delay and reports it displayed. If the activity
     * is finishing or gone by then, only the detach listener hears of it, as not dismissed.
     */
    public void show(final Activity activity) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the delay ends, since the user may have left meanwhile; the
                // listener then hears not dismissed, so a sequence keeps this item for next time.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    if (mDetachedListener != null)
                        mDetachedListener.onShowcaseDetached(MyMaterialShowcaseView.this, false, false);
                    return;
                }
                ((ViewGroup) activity.getWindow().getDecorView()).addView(MyMaterialShowcaseView.this,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Displayed listeners run in the same call as addView, before this view has been
                // laid out.
                for (MyIShowcaseListener listener : mListeners)
                    listener.onShowcaseDisplayed(MyMaterialShowcaseView.this);
            }
        }, mDelay);
    }

    public void hide() {
        // Set before the listeners run, so further touches while removal waits are ignored by
        // onTouch.
        mWasDismissed = true;
        for (MyIShowcaseListener listener : mListeners)
            listener.onShowcaseDismissed(this);
        // Removed after the current touch dispatch has finished.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the view has already been removed by other means.
                if (getParent() != null)
                    ((ViewGroup) getParent()).removeView(MyMaterialShowcaseView.this);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs for any removal, by hide or by the activity going away; the two flags tell the
        // listener which.
        if (mDetachedListener != null)
            mDetachedListener.onShowcaseDetached(this, mWasDismissed, mTargetTouched);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so both window positions are read after the layout pass that changed the size.
        post(new Runnable() {
            @Override
            public void run() {
                updateTarget();
            }
        });
    }

    /**
     * Finds the target in this view's coordinates and puts the text box below it, or above it when
     * the target is in the lower half.
     */
    private void updateTarget() {
        // Without a target the rectangle stays empty, so the box is centred and the whole view is
        // masked.
        if (mTarget != null) {
            int[] target = new int[2], self = new int[2];
            mTarget.getLocationInWindow(target);
            getLocationInWindow(self);
            // Both locations are window coordinates, so the difference is the target's offset
            // inside the overlay; a target at (100, 400) with the overlay at (0, 0) gives a
            // rectangle from (100, 400).
            int left = target[0] - self[0], top = target[1] - self[1];
            mTargetRect.set(left, top, left + mTarget.getWidth(), top + mTarget.getHeight());
        }
        LayoutParams lp = (LayoutParams) mContentBox.getLayoutParams();
        if (mTargetRect.isEmpty()) {
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.topMargin = lp.bottomMargin = 0;
        } else if (mTargetRect.centerY() < getHeight() / 2) {
            lp.gravity = Gravity.TOP;
            lp.topMargin = mTargetRect.bottom;
            lp.bottomMargin = 0;
        } else {
            // Lower-half target: a target from 1500 to 1600 in 2000px gives a bottom margin of
            // 500, so the box ends at the target's top edge.
            lp.gravity = Gravity.BOTTOM;
            lp.topMargin = 0;
            lp.bottomMargin = getHeight() - mTargetRect.top;
        }
        // New params trigger a relayout; invalidate redraws the mask around the new hole.
        mContentBox.setLayoutParams(lp);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        Rect r = mTargetRect;
        if (r.isEmpty()) {
            canvas.drawRect(0, 0, w, h, mMaskPaint);
            return;
        }
        // Four bands above, below, left and right of the target leave its rectangle unpainted, so
        // the screen shows through there.
        canvas.drawRect(0, 0, w, r.top, mMaskPaint);
        canvas.drawRect(0, r.bottom, w, h, mMaskPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, mMaskPaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, mMaskPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only when the finger lifts, and only once per view.
        if (event.getAction() == MotionEvent.ACTION_UP && !mWasDismissed) {
            // A target touch comes first; a touch inside the target with target dismissal off
            // falls through to the general dismissOnTouch rule.
            if (mDismissOnTargetTouch && mTargetRect.contains((int) event.getX(), (int) event.getY())) {
                mTargetTouched = true;
                hide();
            } else if (mDismissOnTouch) {
                hide();
            }
        }
        // The overlay takes every touch, so the screen below cannot be used while it shows.
        return true;
    }

    public static class Builder {
        /**
         * Builder writes into a view made at construction, and build returns that same view, so
         * each Builder yields one overlay.
         */
        private final MyMaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            showcaseView = new MyMaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            // The target's position is read at layout time, not here, so it may be set before the
            // target is laid out.
            showcaseView.mTarget = target;
            return this;
        }

        /**
         * The highlight is always the target's rectangle.
         */
        public Builder withRectangleShape() {
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            showcaseView.mTitleTextView.setText(text);
            // Empty or null text hides the TextView, so the box keeps no blank line for it.
            showcaseView.mTitleTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.mContentTextView.setText(text);
            showcaseView.mContentTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            return this;
        }

        public Builder setContentTextColor(int colour) {
            showcaseView.mContentTextView.setTextColor(colour);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            // Both dismissal flags default to false; a view with neither set ignores touches, and
            // only hide removes it.
            showcaseView.mDismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            showcaseView.mMaskPaint.setColor(maskColour);
            return this;
        }

        public Builder setDismissOnTargetTouch(boolean dismissOnTargetTouch) {
            showcaseView.mDismissOnTargetTouch = dismissOnTargetTouch;
            return this;
        }

        public MyMaterialShowcaseView build() {
            return showcaseView;
        }
    }
}
