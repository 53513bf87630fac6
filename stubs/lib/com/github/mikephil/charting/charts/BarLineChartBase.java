// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views keep the data they are given and draw no chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

/**
 * 柱状图和折线图共有的坐标轴、网格和触摸设置；样式设置不保存
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XLabels mXLabels = new XLabels();
    private final YLabels mYLabels = new YLabels();

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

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

    /** 动画：不绘制，故无动作 */
    public void animateX(int durationMillis) {
    }
}
