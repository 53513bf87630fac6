// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views keep the data they are given and draw no chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * 饼图的数据；以下设置只管样式
 */
public class PieDataSet extends DataSet<Entry> {

    public PieDataSet(ArrayList<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float space) {
    }

    public void setColors(ArrayList<Integer> colors) {
    }
}
