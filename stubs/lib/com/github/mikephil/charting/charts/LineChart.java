// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views keep the data they are given and draw no chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.ValueFormatter;

/**
 * 折线图
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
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
