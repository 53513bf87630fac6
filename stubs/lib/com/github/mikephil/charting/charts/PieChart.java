// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views draw the data they are given plainly: bars, a line,
// pie slices and the x labels, with no axes styling, grid, legend, animation, highlighting or touch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

/**
 * 饼图：从正上方起顺时针，每个值一块，大小按它在总和中的比例，颜色依次取自数据组
 */
public class PieChart extends Chart<PieData> {

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getData() == null) {
            return;
        }
        PieDataSet set = getData().getDataSets().get(0);
        float sum = 0;
        for (Entry e : set.getYVals()) {
            sum += e.getVal();
        }
        ArrayList<Integer> colors = set.getColors();
        if (sum <= 0 || colors.isEmpty()) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) * 0.4f;
        mOval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        float start = -90;
        for (int i = 0; i < set.getYVals().size(); i++) {
            float sweep = 360 * set.getYVals().get(i).getVal() / sum;
            mSlicePaint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(mOval, start, sweep, true, mSlicePaint);
            start += sweep;
        }
    }

    public void setHoleColor(int color) {
    }

    public void setCenterText(String text) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawXValues(boolean enabled) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setUsePercentValues(boolean enabled) {
    }

    /** 动画：不做动画，故无动作 */
    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    /** 高亮所给的点（null 为全部取消）；不画高亮，故无动作 */
    public void highlightValues(Entry[] highs) {
    }
}
