// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views draw the data they are given plainly: bars, a line,
// pie slices and the x labels, with no axes styling, grid, legend, animation, highlighting or touch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;

/**
 * 折线图：每组数据一条线，依次连起各点，高度按最大值的比例，颜色取自数据组
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void drawData(Canvas canvas, float left, float top, float step, float bottom, float max) {
        for (LineDataSet set : getData().getDataSets()) {
            mPath.reset();
            for (Entry e : set.getYVals()) {
                float x = left + step * (e.getXIndex() + 0.5f);
                float y = max > 0 ? bottom - (bottom - top) * e.getVal() / max : bottom;
                if (mPath.isEmpty()) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            mLinePaint.setColor(set.getColor());
            canvas.drawPath(mPath, mLinePaint);
        }
    }

    public ValueFormatter customValueFormatter() {
        return new ValueFormatter() {
        };
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }

    public void setStartAtZero(boolean enabled) {
    }

    public void setNoDataTextDescription(String text) {
    }

    public void setGridColor(int color) {
    }

    public void setGridWidth(float width) {
    }
}
