// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views draw the data they are given plainly: bars, a line,
// pie slices and the x labels, with no axes styling, grid, legend, animation, highlighting or touch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

/**
 * 柱状图：每个值一根柱，高度按最大值的比例
 */
public class BarChart extends BarLineChartBase<BarData> {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarPaint.setColor(ColorTemplate.getHoloBlue());
    }

    @Override
    protected void drawData(Canvas canvas, float left, float top, float step, float bottom, float max) {
        if (max <= 0) {
            return;
        }
        for (BarDataSet set : getData().getDataSets()) {
            for (BarEntry e : set.getYVals()) {
                float center = left + step * (e.getXIndex() + 0.5f);
                float height = (bottom - top) * e.getVal() / max;
                canvas.drawRect(center - step * 0.3f, bottom - height, center + step * 0.3f, bottom, mBarPaint);
            }
        }
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void set3DEnabled(boolean enabled) {
    }
}
