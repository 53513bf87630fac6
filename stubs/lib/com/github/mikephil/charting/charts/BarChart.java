// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views keep the data they are given and draw no chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

/**
 * 柱状图
 */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void set3DEnabled(boolean enabled) {
    }
}
