// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views draw the data they are given plainly: bars, a line,
// pie slices and the x labels, with no axes styling, grid, legend, animation, highlighting or touch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

/**
 * 柱状图和折线图共有的部分：在画图区画出 x 轴标签，数据交给子类去画；样式设置不保存
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XLabels mXLabels = new XLabels();
    private final YLabels mYLabels = new YLabels();
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabelPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 画图区四边留白，底部再留出一行 x 轴标签；第 i 个 x 值占一格，标签写在格子中间
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        T data = getData();
        if (data == null || data.getXVals().isEmpty()) {
            return;
        }
        float textSize = mLabelPaint.getTextSize();
        mLabelPaint.setColor(mXLabels.getTextColor());
        float left = textSize;
        float top = textSize;
        float bottom = getHeight() - textSize * 2.5f;
        float step = (getWidth() - 2 * textSize) / data.getXVals().size();
        for (int i = 0; i < data.getXVals().size(); i++) {
            canvas.drawText(data.getXVals().get(i), left + step * (i + 0.5f), getHeight() - textSize, mLabelPaint);
        }
        float max = 0;
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                max = Math.max(max, e.getVal());
            }
        }
        drawData(canvas, left, top, step, bottom, max);
    }

    /**
     * 在画图区里画出数据：序号 i 的中心在 left + step * (i + 0.5)，值 0 在 bottom，最大值 max 在 top
     */
    protected abstract void drawData(Canvas canvas, float left, float top, float step, float bottom, float max);

    public XLabels getXLabels() {
        return mXLabels;
    }

    public YLabels getYLabels() {
        return mYLabels;
    }

    public void setUnit(String unit) {
    }

    public void setDrawBorder(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawHorizontalGrid(boolean enabled) {
    }

    public void setDrawVerticalGrid(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /** 动画：不做动画，故无动作 */
    public void animateX(int durationMillis) {
    }
}
