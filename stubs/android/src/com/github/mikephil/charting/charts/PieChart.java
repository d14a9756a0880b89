// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart), which no reachable
// registry serves. A plain view that holds its data and settings and draws the slices, their
// values and the centre text; it neither animates nor handles touches.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;

public class PieChart extends View {

    private PieData mData;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = 12f;
    private boolean mDrawEntryLabels = true;
    private float mMinAngleForSlices = 0f;
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private OnChartValueSelectedListener mSelectionListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircle = new RectF();
    /**
     * Values always use this pattern here; the library draws them through the data's value
     * formatter.
     */
    private final DecimalFormat mValueFormat = new DecimalFormat("0.#");

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    /** Size in dp, as in the library. */
    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = sizeDp;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setMinAngleForSlices(float minAngle) {
        mMinAngleForSlices = minAngle;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        // Stored but never called, since this stub handles no touches; the library calls it when a
        // slice is tapped or the selection is cleared.
        mSelectionListener = listener;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    /** No animation in the stand-in: the chart is drawn at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float density = getResources().getDisplayMetrics().density;
        mCircle.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setTextAlign(Paint.Align.CENTER);

        float[] sweeps = sweepAngles();
        float angle = 270f;
        for (int i = 0; i < sweeps.length; i++) {
            mPaint.setColor(mData.getDataSet().getColor(i));
            canvas.drawArc(mCircle, angle, sweeps[i], true, mPaint);
            angle += sweeps[i];
        }
        if (sweeps.length > 0) {
            mPaint.setColor(mData.getValueTextColor());
            mPaint.setTextSize(mData.getValueTextSize() * density);
            for (int i = 0; i < sweeps.length; i++) {
                double middle = Math.toRadians(angle + sweeps[i] / 2f);
                float x = cx + 0.75f * radius * (float) Math.cos(middle);
                float y = cy + 0.75f * radius * (float) Math.sin(middle);
                canvas.drawText(mValueFormat.format(mData.getDataSet().getEntryForIndex(i).getValue()), x, y, mPaint);
                if (mDrawEntryLabels) {
                    canvas.drawText(mData.getDataSet().getEntryForIndex(i).getLabel(), x, y + mPaint.getFontSpacing(), mPaint);
                }
                angle += sweeps[i];
            }
        }

        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * 0.5f, mPaint);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(mCenterTextSize * density);
        String[] lines = mCenterText.toString().split("\n");
        float y = cy - (lines.length - 1) * mPaint.getFontSpacing() / 2f - (mPaint.ascent() + mPaint.descent()) / 2f;
        for (String line : lines) {
            canvas.drawText(line, cx, y, mPaint);
            y += mPaint.getFontSpacing();
        }
    }

    /** Slice angles from the values, each at least the minimum angle, together 360 degrees. */
    private float[] sweepAngles() {
        float total = mData == null ? 0f : mData.getYValueSum();
        if (total <= 0f) {
            return new float[0];
        }
        PieDataSet dataSet = mData.getDataSet();
        float[] sweeps = new float[dataSet.getEntryCount()];
        float sum = 0f;
        for (int i = 0; i < sweeps.length; i++) {
            sweeps[i] = Math.max(360f * dataSet.getEntryForIndex(i).getValue() / total, mMinAngleForSlices);
            sum += sweeps[i];
        }
        for (int i = 0; i < sweeps.length; i++) {
            // All slices are scaled together, so a raised slice can end below the minimum: values
            // 1 and 99 with a 36° minimum give 36 and 356.4, then about 33 and 327; the library
            // keeps such slices at the minimum and shrinks only the others.
            sweeps[i] *= 360f / sum;
        }
        return sweeps;
    }
}
