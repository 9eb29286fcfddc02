// Stand-in for MPAndroidChart v3 LineChart: a plain view that draws its data sets as (filled) lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private final Path fillPath = new Path();
    private LineData data;
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewX;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    /**
     * Touch, drag, scale and pinch flags are stored but never read: this stub handles no gestures,
     * whereas MPAndroidChart's chart pans and zooms by them.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /**
     * Fixed offsets in px between the view's edges and the drawing area.
     */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * Widest x span shown at once; older entries scroll out on the left.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /**
     * Moves the left edge of the shown span to xValue, kept within the data.
     */
    public void moveViewToX(float xValue) {
        viewX = xValue;
        invalidate();
    }

    /**
     * Removes all data sets and keeps the (now empty) LineData.
     */
    public void clearValues() {
        if (data != null) {
            data.clearValues();
        }
        invalidate();
    }

    /**
     * Draws only the grey grid background and each set's line and fill. Unlike MPAndroidChart, it
     * draws no axes, axis labels, legend, description, point circles or value texts, and never
     * reads the components' enabled flags.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = offsetLeft;
        float top = offsetTop;
        float right = getWidth() - offsetRight;
        float bottom = getHeight() - offsetBottom;
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (data == null || data.getEntryCount() == 0 || right <= left || bottom <= top) {
            return;
        }
        float span = Math.min(visibleXRangeMaximum, data.getXMax() - data.getXMin());
        float fromX = Math.max(data.getXMin(), Math.min(viewX, data.getXMax() - span));
        float xScale = (right - left) / Math.max(span, 1f);
        float yMin = Math.min(0f, data.getYMin());
        // 10% headroom above the highest value, as the library's default axis spacing.
        float yRange = Math.max((data.getYMax() - yMin) * 1.1f, 1f);
        float yScale = (bottom - top) / yRange;

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            linePath.reset();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (e.getX() - fromX) * xScale;
                float y = bottom - (e.getY() - yMin) * yScale;
                if (i == 0) {
                    linePath.moveTo(x, y);
                } else {
                    linePath.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                fillPath.set(linePath);
                fillPath.lineTo(left + (set.getEntryForIndex(set.getEntryCount() - 1).getX() - fromX) * xScale, bottom);
                fillPath.lineTo(left + (set.getEntryForIndex(0).getX() - fromX) * xScale, bottom);
                fillPath.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fillPath, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            canvas.drawPath(linePath, paint);
        }
        canvas.restore();
    }
}
