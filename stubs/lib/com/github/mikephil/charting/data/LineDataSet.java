// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views keep the data they are given and draw no chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * 折线的数据；以下设置只管样式
 */
public class LineDataSet extends DataSet<Entry> {

    public LineDataSet(ArrayList<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setLineWidth(float width) {
    }

    public void setCircleSize(float size) {
    }

    public void setColor(int color) {
    }

    public void setCircleColor(int color) {
    }

    public void setHighLightColor(int color) {
    }
}
